/*
 * Shows a short menu of sharing entries in a RecyclerView and routes each tap by the entry's id.
 * One lazily created adapter is shared by initView and initData. initView attaches the click
 * listener and sets the adapter on the list, and initData appends entries with ids 1 and 2 built
 * from string and drawable resources. A tap looks up the item at that position and opens the
 * invite-fans, reward or order-progress screen for id 1, 2 or 3.
 */
package com.telvoro.winery.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvoro.base.BaseAdapter;
import com.telvoro.winery.R;
import com.telvoro.winery.app.AppActivity;
import com.telvoro.winery.app.AppAdapter;
import com.telvoro.winery.ui.adapter.MineAdapter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MineShareActivity extends AppActivity {

    @NotNull
    public final Lazy recyclerViewLazy = LazyKt.lazy(new Function0<RecyclerView>() {
        @Nullable
        @Override
        public final RecyclerView invoke() {
            return findViewById(R.id.mRecyclerView);
        }
    });


    @NotNull
    public final Lazy adapterLazy = LazyKt.lazy(new Function0<MineAdapter>() {
        @NotNull
        @Override
        public final MineAdapter invoke() {
            // The adapter is built on first access, so every getAdapter call returns this same
            // instance. The listener, the list and the items all refer to one adapter.
            return new MineAdapter(MineShareActivity.this, 1);
        }
    });


    private final MineAdapter getAdapter() {
        return (MineAdapter) this.adapterLazy.getValue();
    }

    @Nullable
    private final RecyclerView getMRecyclerView() {
        return (RecyclerView) this.recyclerViewLazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_share_activity;
    }

    @Override
    public void initView() {
        BaseAdapter baseAdapter = getAdapter();
        if (baseAdapter != null) {
            baseAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(@Nullable RecyclerView recyclerView, @Nullable View itemView, int position) {
                    // id stays null when the position has no item, and the method then returns
                    // without opening anything.
                    Integer id = null;
                    AppAdapter instance = MineShareActivity.this.getAdapter();
                    if (instance != null) {
                        MineAdapter.Item item = (MineAdapter.Item) instance.getItem(position);
                        if (item != null) {
                            id = item.getId();
                        }
                    }
                    if (id == null) {
                        return;
                    }
                    // Ids are compared after unboxing, and any id other than 1, 2 or 3 does
                    // nothing.
                    if (id == 1) {
                        MineShareActivity.this.startActivity(InviteMyFansActivity.class);
                    } else if (id == 2) {
                        MineShareActivity.this.startActivity(MineRewardActivity.class);
                    } else if (id == 3) {
                        // Passes 0 as the order progress extra, which that screen uses as the page
                        // index, so its first tab opens.
                        MineOrderProgressActivity.companion.start(MineShareActivity.this.getContext(), 0);
                    }
                }
            });
        }
        RecyclerView mRecyclerView = getMRecyclerView();
        if (mRecyclerView != null) {
            // This is the same lazy adapter that received the listener above, so taps on its rows
            // reach that listener.
            mRecyclerView.setAdapter(getAdapter());
        }
    }

    @Override
    public void initData() {
        MineAdapter adapter = getAdapter();
        if (adapter != null) {
            String string = getString(R.string.mine_share_friend);
            // The first constructor argument is the id the click listener switches on. Changing it
            // here changes which screen the entry opens.
            adapter.addItem(new MineAdapter.Item(1, R.drawable.mine_share_friend, string));
        }
        MineAdapter adapter2 = getAdapter();
        if (adapter2 != null) {
            String string2 = getString(R.string.mine_share_award);
            adapter2.addItem(new MineAdapter.Item(2, R.drawable.mine_share_award, string2));
        }
    }
}
