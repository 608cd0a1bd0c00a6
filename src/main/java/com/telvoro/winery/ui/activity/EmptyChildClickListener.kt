/*
 * A child click listener with an empty body, for a row child whose click should trigger nothing.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.base.BaseAdapter

/**
 * 空的点击事件
 */
class EmptyChildClickListener : BaseAdapter.OnChildClickListener {

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
    }
}
