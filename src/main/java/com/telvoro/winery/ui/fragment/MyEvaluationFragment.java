package com.telvoro.winery.ui.fragment;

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

import e.k.c.h_2;
import e.k.c.s.g_2;
import e.k.c.s.i_2;

import g.c3.w.k0;
import g.c3.w.w;
import g.h0;

import java.util.List;

import k.d.a.e_2;
import k.d.a.f_2;

/**
 *    desc   : 我的评价
 */
@h0(
        d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u0018\0 \u00132\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u0013B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\u0003H\u0002J\b\u0010\b\u001a\u00020\u0006H\u0014J\u000e\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00030\nH\u0016J\b\u0010\u000b\u001a\u00020\u0006H\u0016J$\u0010\f\u001a\u00020\u00062\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0016\u00a8\u0006\u0014"},
        d2 = {"Lcom/telvoro/winery/ui/fragment/MyEvaluationFragment;", "Lcom/telvoro/winery/app/AppListFragment;", "Lcom/telvoro/winery/ui/adapter/MyEvaluationAdapter;", "Lcom/telvoro/winery/http/model/shop/Comment;", "()V", "deleteComment", "", "data", "init", "initAdapter", "Lcom/telvoro/winery/app/AppAdapter;", "lazyLoad", "onItemClick", "recyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "itemView", "Landroid/view/View;", "position", "", "Companion", "app_release"},
        k = 1,
        mv = {1, 5, 1},
        xi = 48
)
public final class MyEvaluationFragment extends AppListFragment<MyEvaluationAdapter, Comment> {
    @e_2
    public static final MyEvaluationFragment.Companion companion = new MyEvaluationFragment.Companion((w) null);
    @e_2
    public static final String TYPE_KEY = "type";

    @Override
    public void init() {
        BaseAdapter adapter = this.getAdapter();
        if (adapter != null) {
            adapter.setOnChildClickListener(R.id.btn_delete, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(@f_2 RecyclerView recyclerView, @f_2 View itemView, int position) {
                    AppAdapter<Comment> itemAdapter = MyEvaluationFragment.this.getAdapter();
                    MyEvaluationFragment.this.deleteComment(itemAdapter == null ? null : itemAdapter.getItem(position));
                }
            });
        }

        adapter = this.getAdapter();
        if (adapter != null) {
            adapter.setOnChildClickListener(R.id.rl_goods_info, new BaseAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(@f_2 RecyclerView recyclerView, @f_2 View itemView, int position) {
                    GoodsDetailsActivity.Companion goodsDetails = GoodsDetailsActivity.companion;
                    Context context = MyEvaluationFragment.this.requireContext();
                    k0.o(context, "requireContext()");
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
    @e_2
    public AppAdapter<Comment> initAdapter() {
        Context context = this.requireContext();
        k0.o(context, "requireContext()");
        return new MyEvaluationAdapter(context, this.getInt("type"));
    }

    @Override
    public void lazyLoad() {
        i_2 request = h_2.g(this);
        CommentListApi api = new CommentListApi();
        api.setPage(this.getPage());
        api.setType(this.getInt("type"));
        g_2 getRequest = (g_2) request.e(api);
        getRequest.G(new e.k.c.q.a<HttpData<List<Comment>>>(this) {
            @Override
            public void I(@e_2 HttpData<List<Comment>> data) {
                k0.p(data, "data");
                List<Comment> allData = data.getData();
                MyEvaluationFragment.this.setData(allData, "");
            }
        });
    }

    @Override
    public void onItemClick(@f_2 RecyclerView recyclerView, @f_2 View itemView, int position) {
        if (this.getInt("type") == 1) {
            AppAdapter<Comment> adapter = this.getAdapter();
            Comment data = adapter != null ? adapter.getItem(position) : null;
            EvaluatePushActivity.Companion evaluatePush = EvaluatePushActivity.companion;
            Context context = this.requireContext();
            k0.o(context, "requireContext()");
            this.startActivityForResult(evaluatePush.newIntent(context, data != null ? data.getId() : null, data != null ? data.getGoods_image() : null, data != null ? data.getGoods_name() : null, data != null ? data.getGoods_sku_name() : null), new BaseActivity.OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @f_2 Intent data) {
                    if (resultCode == -1) {
                        MyEvaluationFragment.this.requireActivity().setResult(-1);
                        MyEvaluationFragment.this.refreshData();
                        ((MyEvaluationActivity) MyEvaluationFragment.this.requireActivity()).switchTab(1);
                    }

                }
            });
        }

    }

    private final void deleteComment(final Comment data) {
        Object builderCompanion = MessageDialog.Builder.companion;
        Context context = this.requireContext();
        k0.o(context, "requireContext()");
        (new MessageDialog.Builder(context)).setTitle("确认删除评价？").setMessageText("删除之后无法恢复，请谨慎考虑。").setListener(new MessageDialog.Listener() {
            @Override
            public void onCancel(@f_2 BaseDialog dialog) {
                MessageDialog.Listener.DefaultImpls.onCancel(this, dialog);
            }

            @Override
            public void onConfirm(@f_2 BaseDialog dialog) {
                i_2 request = h_2.d(MyEvaluationFragment.this);
                CommentDeleteApi api = new CommentDeleteApi();
                api.setId(data != null ? data.getId() : null);
                e.k.c.s.e_2 postRequest = (e.k.c.s.e_2) request.e(api);
                postRequest.G(new e.k.c.q.a<HttpData<Object>>(MyEvaluationFragment.this) {
                    @Override
                    public void I(@e_2 HttpData<Object> dataX) {
                        k0.p(dataX, "dataX");
                        MyEvaluationFragment fragment = MyEvaluationFragment.this;
                        fragment.requireActivity().setResult(-1);
                        AppAdapter<Comment> adapter = fragment.getAdapter();
                        if (adapter != null) {
                            k0.m(data);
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

        public Companion(w marker) {
            this();
        }

        @e_2
        public final MyEvaluationFragment newInstance(int type) {
            MyEvaluationFragment fragment = new MyEvaluationFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
