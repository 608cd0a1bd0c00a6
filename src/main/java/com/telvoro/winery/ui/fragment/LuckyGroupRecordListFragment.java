/*
 * Loads pages of lucky-group join records for one type, read from the "type" argument, and feeds
 * the rows to the AppListFragment list through LuckyGroupRecordAdapter. When page 1 arrives, it
 * also passes the response's info summary to an enclosing LuckyGroupRecordFragment. Every sibling
 * list does this on its own first page, so the parent's counters show whichever page-1 response
 * came back last.
 */
package com.telvoro.winery.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.app.AppListFragment;
import com.telvoro.winery.http.api.GroupJoinListApi;
import com.telvoro.winery.http.model.HttpData;
import com.telvoro.winery.http.model.LuckyGroupMy;
import com.telvoro.winery.ui.adapter.LuckyGroupRecordAdapter;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import org.jetbrains.annotations.NotNull;

public final class LuckyGroupRecordListFragment extends AppListFragment<LuckyGroupRecordAdapter, LuckyGroupMy> {
    /**
     * Bundle key for the record type; the literal "type" used in initData and in Factory must stay
     * equal to it.
     */
    @NotNull
    public static final String typeKey = "type";
    @NotNull
    public static final LuckyGroupRecordListFragment.Factory factory = new LuckyGroupRecordListFragment.Factory();

    @Override
    public void initData() {
        // Type, the base list's current page and its page size go into GroupJoinListApi, so each
        // request fetches one page of one type.
        EasyHttp.get(this).api(new GroupJoinListApi(getInt("type"), getPage(), getSize()))
                .request(new HttpCallback<HttpData<LuckyGroupMy>>(this) {
                    @Override
                    public void onSucceed(@NotNull HttpData<LuckyGroupMy> data) {
                        LuckyGroupMy my = data.getData();
                        // Only the first page updates the summary shown by the parent fragment.
                        if (LuckyGroupRecordListFragment.this.getPage() == 1) {
                            Fragment parent = LuckyGroupRecordListFragment.this.getParentFragment();
                            // Only a parent of exactly this class gets the summary; when hosted
                            // elsewhere the summary is skipped and the list still loads.
                            LuckyGroupRecordFragment fragment = parent instanceof LuckyGroupRecordFragment ?(LuckyGroupRecordFragment)parent:null;
                            if(fragment != null) {
                                fragment.setData(my == null?null:my.getInfo());
                            }
                        }
                        // A missing body passes null as the rows, with an empty string as the
                        // second setData argument.
                        LuckyGroupRecordListFragment.this.setData(my != null? my.getList():null, "");
                    }
                });
    }

    @Override
    @NotNull
    public AppAdapter<LuckyGroupMy> initAdapter() {
        Context context = this.requireContext();
        return new LuckyGroupRecordAdapter(context);
    }

    public static final class Factory {
        @NotNull
        public final LuckyGroupRecordListFragment newInstance(int type) {
            LuckyGroupRecordListFragment fragment = new LuckyGroupRecordListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Factory() {
        }
    }
}
