/*
 * Lists the user's reward records page by page and shows a total count above the list. initData
 * requests one page using the current page number and size from the list base class. The callback
 * passes the returned list to setData. The count text is written only when page 1 arrives, so
 * later pages add rows without touching it.
 */
package com.telvoro.winery.ui.activity;

import android.widget.TextView;

import com.telvoro.winery.R;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListActivity;
import com.telvoro.winery.http.api.MeRewardApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.member.Integral;
import com.telvoro.winery.ui.adapter.MineWineryAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MineRewardActivity extends AppListActivity<MineWineryAdapter, Integral> {

    @NotNull
    public final Lazy numViewLazy = LazyKt.lazy(new Function0<TextView>() {
        @Nullable
        @Override
        public final TextView invoke() {
            return findViewById(R.id.tv_num);
        }
    });


    @Nullable
    private final TextView getNumView() {
        return (TextView) this.numViewLazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_reward_activity;
    }

    @Override
    public void initData() {
        EasyHttp.get(this).api(new MeRewardApi(getPage(), getSize())).request(new HttpCallback<HttpData<Integral>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<Integral> data) {
                // Only the first page's response updates the count, so loading further pages
                // leaves the shown number unchanged.
                if (MineRewardActivity.this.getPage() == 1) {
                    TextView view = MineRewardActivity.this.getNumView();
                    if (view != null) {
                        Integral integral = data.getData();
                        // Falls back to "0" when the response has no data object or no num. A
                        // first page with a null body therefore shows 0 rather than stale text.
                        String num = "0";
                        if (integral != null) {
                            String value = integral.getNum();
                            if (value != null) {
                                num = value;
                            }
                        }
                        view.setText(num);
                    }
                }
                AppListActivity activity = MineRewardActivity.this;
                Integral integral = data.getData();
                // A missing data object sends null to setData. The empty string is passed
                // unchanged as setData's second argument.
                activity.setData(integral == null ? null : integral.getList(), "");
            }
        });
    }

    @NotNull
    @Override
    public AppAdapter<Integral> initAdapter() {
        // Rows are drawn by MineWineryAdapter, bound to this activity.
        return new MineWineryAdapter(this);
    }
}
