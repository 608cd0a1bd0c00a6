/*
 * Provides a RecyclerView view holder that writes a tab title string into one TextView of its item
 * view.
 */
package com.telvoro.winery.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.winery.R

class TabAdapter {

    class SlidingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Found on the first setText call and then reused, so rebinding the holder skips
         * findViewById.
         */
        private val tvTab by lazy { itemView.findViewById<TextView>(R.id.tv_tab_sliding_title) }

        fun setText(content: String) {
            tvTab.text = content
        }

    }

}
