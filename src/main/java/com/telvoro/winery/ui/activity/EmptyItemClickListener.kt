/*
 * A no-op item click listener: onItemClick ignores the recycler view, the item view and the
 * position.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.base.BaseAdapter

class EmptyItemClickListener : BaseAdapter.OnItemClickListener {
    override fun onItemClick(
        recyclerView: RecyclerView?,
        itemView: View?,
        position: Int
    ) {
    }
}
