/*
 * Also a no-op BaseAdapter.OnItemClickListener, whose onItemClick ignores all of its arguments.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.base.BaseAdapter

class EmptyItemLongClickListener : BaseAdapter.OnItemClickListener {
    override fun onItemClick(
        recyclerView: RecyclerView?,
        itemView: View?,
        position: Int
    ) {
    }

}
