package com.telvoro.winery.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.base.BaseActivity;
import com.telvoro.base.BaseAdapter;
import com.telvoro.base.BaseDialog;
import com.telvoro.winery.R;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.CommentDeleteApi;
import com.telvoro.winery.http.api.CommentListApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.shop.Comment;
import com.telvoro.winery.ui.activity.EvaluatePushActivity;
import com.telvoro.winery.ui.activity.GoodsDetailsActivity;
import com.telvoro.winery.ui.activity.MyEvaluationActivity;
import com.telvoro.winery.ui.adapter.MyEvaluationAdapter;

import app.ui.dialog.MessageDialog;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.DeleteRequest;
import com.hjq.http.request.GetRequest;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *    desc   : 我的评价
 */
public final class MyEvaluationFragment extends AppListFragment<MyEvaluationAdapter, Comment> {
    @NotNull
    public static final MyEvaluationFragment.Companion companion = new MyEvaluationFragment.Companion((DefaultConstructorMarker) null);
    @NotNull
    public static final String TYPE_KEY = "type";

    @Override
    public void init() {
        BaseAdapter adapter = this.getAdapter();
        if (adapter != null) {
            adapter.setOnChildClickListener(R.id.btn_delete, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(@Nullable RecyclerView recyclerView, @Nullable View itemView, int position) {
                    AppAdapter<Comment> itemAdapter = MyEvaluationFragment.this.getAdapter();
                    MyEvaluationFragment.this.deleteComment(itemAdapter == null ? null : itemAdapter.getItem(position));
                }
            });
        }

        adapter = this.getAdapter();
        if (adapter != null) {
            adapter.setOnChildClickListener(R.id.rl_goods_info, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(@Nullable RecyclerView recyclerView, @Nullable View itemView, int position) {
                    GoodsDetailsActivity.Companion goodsDetails = GoodsDetailsActivity.Companion;
                    Context context = MyEvaluationFragment.this.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    AppAdapter<Comment> itemAdapter = MyEvaluationFragment.this.getAdapter();
                    String goodsId = null;
                    if (itemAdapter != null) {
                        Comment item = itemAdapter.getItem(position);
                        if (item != null) {
                            goodsId = item.getGoods_id();
                        }
                    }

                    goodsDetails.start(context, goodsId);
                }
            });
        }

    }

    @Override
    @NotNull
    public AppAdapter<Comment> initAdapter() {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        return new MyEvaluationAdapter(context, this.getInt("type"));
    }

    @Override
    public void lazyLoad() {
        GetRequest request = EasyHttp.get(this);
        CommentListApi api = new CommentListApi();
        api.setPage(this.getPage());
        api.setType(this.getInt("type"));
        request.api(api).request(new HttpCallback<HttpData<List<Comment>>>(this) {
            @Override
            public void onSucceed(@NotNull HttpData<List<Comment>> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                List<Comment> allData = data.getData();
                MyEvaluationFragment.this.setData(allData, "");
            }
        });
    }

    @Override
    public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View itemView, int position) {
        if (this.getInt("type") == 1) {
            AppAdapter<Comment> adapter = this.getAdapter();
            Comment data = adapter != null ? adapter.getItem(position) : null;
            EvaluatePushActivity.Companion evaluatePush = EvaluatePushActivity.Companion;
            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            this.startActivityForResult(evaluatePush.newIntent(context, data != null ? data.getId() : null, data != null ? data.getGoods_image() : null, data != null ? data.getGoods_name() : null, data != null ? data.getGoods_sku_name() : null), new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        MyEvaluationFragment.this.requireActivity().setResult(Activity.RESULT_OK);
                        MyEvaluationFragment.this.refreshData();
                        ((MyEvaluationActivity) MyEvaluationFragment.this.requireActivity()).switchTab(1);
                    }

                }
            });
        }

    }

    private final void deleteComment(final Comment data) {
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        (new MessageDialog.Builder(context)).setTitle("确认删除评价？").setMessageText("删除之后无法恢复，请谨慎考虑。").setListener(new MessageDialog.Listener() {
            @Override
            public void onCancel(@Nullable BaseDialog dialog) {
                MessageDialog.Listener.DefaultImpls.onCancel(this, dialog);
            }

            @Override
            public void onConfirm(@Nullable BaseDialog dialog) {
                DeleteRequest request = EasyHttp.delete(MyEvaluationFragment.this);
                CommentDeleteApi api = new CommentDeleteApi();
                api.setId(data != null ? data.getId() : null);
                request.api(api).request(new HttpCallback<HttpData<Object>>(MyEvaluationFragment.this) {
                    @Override
                    public void onSucceed(@NotNull HttpData<Object> dataX) {
                        Intrinsics.checkNotNullParameter(dataX, "dataX");
                        MyEvaluationFragment fragment = MyEvaluationFragment.this;
                        fragment.requireActivity().setResult(Activity.RESULT_OK);
                        AppAdapter<Comment> adapter = fragment.getAdapter();
                        if (adapter != null) {
                            Intrinsics.checkNotNull(data);
                            adapter.removeItem(data);
                        }
                        adapter = fragment.getAdapter();
                        if (adapter != null && adapter.getCount() == 0) {
                            fragment.initStatus();
                        }

                    }
                });
            }
        }).show();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final MyEvaluationFragment newInstance(int type) {
            MyEvaluationFragment fragment = new MyEvaluationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
