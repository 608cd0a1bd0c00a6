/*
 * Shows one page-loaded list of refunds of a single type, where the type is an int argument that
 * Companion.newInstance stores and lazyLoad reads on each load. lazyLoad fetches a page through
 * RefundListApi and hands its list to the base class's setData. init attaches two row-button
 * handlers to the adapter. One undoes a refund after a confirmation dialog, then refreshes the
 * list and switches the host to tab 1. The other opens the express-input screen and refreshes when
 * it returns RESULT_OK. Tapping a row opens the details screen. Both the undo path and the details
 * path cast the host activity to RefundListActivity, so this fragment must be hosted by it.
 */
package com.telvoro.winery.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.telvoro.base.BaseActivity;
import com.telvoro.base.BaseAdapter;
import com.telvoro.base.BaseDialog;
import com.telvoro.winery.R;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.RefundListApi;
import com.telvoro.winery.http.api.RefundUndoApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.shop.Refund;
import com.telvoro.winery.http.model.shop.RefundList;
import com.telvoro.winery.ui.activity.RefundDetailsActivity;
import com.telvoro.winery.ui.activity.RefundInputExpressActivity;
import com.telvoro.winery.ui.activity.RefundListActivity;
import com.telvoro.winery.ui.adapter.RefundListAdapter;

import app.ui.dialog.MessageDialog;

public final class RefundListFragment extends AppListFragment<RefundListAdapter, Refund> {

    public static final String TYPE_KEY = "type";
    /**
     * Shared factory instance, so callers write RefundListFragment.Companion.newInstance(type).
     */
    public static final Companion Companion = new Companion();

    @Override
    public AppAdapter<Refund> initAdapter() {
        // requireContext throws if the fragment is not attached, so the adapter can only be built
        // while attached.
        Context context = requireContext();
        return new RefundListAdapter(context);
    }

    @Override
    public void lazyLoad() {
        // The type argument and the current page are read anew on every call, so a refresh or a
        // next-page load keeps the same type filter with whatever page the base class holds at
        // that moment.
        EasyHttp.get(this)
                .api(new RefundListApi().setType(getInt(TYPE_KEY)).setPage(getPage()))
                .request(new HttpCallback<HttpData<RefundList>>(this) {

                    @Override
                    public void onSucceed(HttpData<RefundList> data) {
                        RefundList list = data.getData();
                        // A response with no body passes null on to setData rather than an
                        // empty list.
                        RefundListFragment.this.setData(list == null ? null : list.getList(), "");
                    }
                });
    }

    @Override
    public void init() {
        AppAdapter<Refund> adapter = getAdapter();
        if (adapter != null) {
            // The position is captured at click time, but the item is looked up only when the user
            // confirms.
            adapter.setOnChildClickListener(R.id.tv_repeal, new BaseAdapter.OnChildClickListener() {

                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, final int position) {
                    Context context = RefundListFragment.this.requireContext();
                    MessageDialog.Builder builder = new MessageDialog.Builder(context)
                            .setTitle("撤销申请")
                            .setMessageText("确定撤销申请吗？");
                    builder.setListener(new MessageDialog.Listener() {

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // Delegates to the listener interface's default cancel handling;
                            // cancelling sends no request.
                            MessageDialog.Listener.DefaultImpls.onCancel(this, dialog);
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            AppAdapter<Refund> adapter = RefundListFragment.this.getAdapter();
                            // If the adapter or the item is missing, id stays null and the undo
                            // request is still sent with a null id.
                            String id = null;
                            if (adapter != null) {
                                Refund item = adapter.getItem(position);
                                if (item != null) {
                                    id = item.getId();
                                }
                            }
                            EasyHttp.post(RefundListFragment.this)
                                    .api(new RefundUndoApi().setId(id))
                                    .request(new HttpCallback<HttpData<Object>>(RefundListFragment.this) {

                                        @Override
                                        public void onSucceed(HttpData<Object> data) {
                                            // Reloads this list, then casts the host to
                                            // RefundListActivity to select tab 1; any other host
                                            // activity would throw ClassCastException here.
                                            RefundListFragment.this.refreshData();
                                            ((RefundListActivity) RefundListFragment.this.requireActivity()).selectTab(1);
                                        }
                                    });
                        }
                    }).show();
                }
            });
        }
        // The adapter is fetched and null-checked again, so this registration does not depend on
        // the one above.
        AppAdapter<Refund> inputAdapter = getAdapter();
        if (inputAdapter != null) {
            inputAdapter.setOnChildClickListener(R.id.tv_input, new BaseAdapter.OnChildClickListener() {

                @Override
                public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                    RefundInputExpressActivity.Companion companion = RefundInputExpressActivity.Companion;
                    Context context = RefundListFragment.this.requireContext();
                    AppAdapter<Refund> adapter = RefundListFragment.this.getAdapter();
                    String id = null;
                    if (adapter != null) {
                        Refund item = adapter.getItem(position);
                        if (item != null) {
                            id = item.getId();
                        }
                    }
                    // The callback runs when the express-input screen finishes and receives its
                    // result code.
                    RefundListFragment.this.startActivityForResult(companion.newIntent(context, id), new BaseActivity.OnActivityCallback() {

                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            // Any other result, including back, leaves
                            // the list as it is.
                            if (resultCode == Activity.RESULT_OK) {
                                RefundListFragment.this.refreshData();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The id is resolved the same way as in the row-button handlers and may be null if no item
        // is at that position.
        RefundDetailsActivity.Companion companion = RefundDetailsActivity.Companion;
        Context context = requireContext();
        AppAdapter<Refund> adapter = getAdapter();
        String id = null;
        if (adapter != null) {
            Refund item = adapter.getItem(position);
            if (item != null) {
                id = item.getId();
            }
        }
        startActivityForResult(companion.newIntent(context, id), new BaseActivity.OnActivityCallback() {

            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // Passes RESULT_OK on to the host's own result, so whatever opened the refund
                    // list also sees that something changed.
                    RefundListFragment.this.requireActivity().setResult(Activity.RESULT_OK);
                    RefundListFragment.this.refreshData();
                    // The details page reports an undone refund; switch the list activity to its tab
                    if (data != null && data.getIntExtra("refund_undo", 0) == 1) {
                        ((RefundListActivity) RefundListFragment.this.requireActivity()).selectTab(1);
                    }
                }
            }
        });
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * For example, newInstance(2) stores 2 under "type", and every lazyLoad of that fragment
         * then requests type 2 refunds.
         */
        public final RefundListFragment newInstance(int type) {
            RefundListFragment refundListFragment = new RefundListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(RefundListFragment.TYPE_KEY, type);
            refundListFragment.setArguments(bundle);
            return refundListFragment;
        }
    }
}
