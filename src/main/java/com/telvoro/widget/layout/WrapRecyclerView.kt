/*
 * RecyclerView that always hands the list a private WrapAdapter, which shows header views first
 * and then the real adapter's items. setAdapter only swaps the inner adapter, so headers survive
 * the change. WrapAdapter shifts the real adapter's change events by the header count and keeps
 * header view types negative. It also delegates creation, binding and recycling to the real
 * adapter. findRelativeAdapterPositionIn makes a holder's bindingAdapterPosition relative to the
 * real adapter.
 */
package com.telvoro.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 *  支持添加头部 View 的 RecyclerView：头部排在适配器的条目前面，换适配器时保留
 */
class WrapRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /** 包装用的适配器 */
    private val wrapAdapter = WrapAdapter()

    /** 真实的适配器 */
    private var realAdapter: Adapter<*>? = null

    override fun setAdapter(adapter: Adapter<*>?) {
        realAdapter = adapter
        wrapAdapter.setRealAdapter(adapter)
        // The list gets null only when there is neither a real adapter nor a header; otherwise it
        // is always the same wrapAdapter.
        super.setAdapter(if (adapter == null && wrapAdapter.headerViews.isEmpty()) null else wrapAdapter)
        // 包装适配器没变，旧适配器的条目不能留在复用池里给新适配器用
        recycledViewPool.clear()
    }

    /** 头部 View 的数量 */
    val headerCount: Int
        get() = wrapAdapter.headerViews.size

    /**
     * 添加头部 View
     */
    fun addHeaderView(view: View) {
        // Adding the same view again is ignored.
        if (wrapAdapter.headerViews.contains(view)) {
            return
        }
        wrapAdapter.headerViews.add(view)
        wrapAdapter.notifyDataSetChanged()
        // Attaches the wrapper when no adapter is set yet, so headers show even without a real
        // adapter.
        if (super.getAdapter() == null) {
            super.setAdapter(wrapAdapter)
        }
    }

    /**
     * 加载一个布局作为头部 View
     */
    fun <V : View> inflateHeader(@LayoutRes id: Int): V {
        @Suppress("UNCHECKED_CAST")
        val headerView = LayoutInflater.from(context).inflate(id, this, false) as V
        addHeaderView(headerView)
        return headerView
    }

    /**
     * 移除头部 View
     */
    fun removeHeaderView(view: View) {
        // Notifies only when the view was actually present.
        if (wrapAdapter.headerViews.remove(view)) {
            wrapAdapter.notifyDataSetChanged()
        }
    }

    /**
     *  包装适配器：先是头部 View，再是真实适配器的条目
     */
    private class WrapAdapter : Adapter<ViewHolder>() {

        /**
         * The order of this list is the order in which headers are shown.
         */
        val headerViews: MutableList<View> = ArrayList()

        private var realAdapter: Adapter<ViewHolder>? = null

        private var recyclerView: RecyclerView? = null

        /** 真实适配器的数据变化，挪过头部的位置后转发 */
        private val observer = object : AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                // With 2 headers, a change at real position 3 is reported at position 5.
                notifyItemRangeChanged(headerViews.size + positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                notifyItemRangeChanged(headerViews.size + positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(headerViews.size + positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyItemRangeRemoved(headerViews.size + positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // Moves are reported as a full change, not as shifted moves.
                notifyDataSetChanged()
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun setRealAdapter(adapter: Adapter<*>?) {
            val old = realAdapter
            // Returning early for the same adapter keeps the observer from being registered twice.
            if (old === adapter) {
                return
            }
            old?.unregisterAdapterDataObserver(observer)
            // The old adapter is detached and the new one attached, so adapters that track their
            // list, such as BaseAdapter, stay in step.
            recyclerView?.let { old?.onDetachedFromRecyclerView(it) }
            realAdapter = adapter as Adapter<ViewHolder>?
            realAdapter?.registerAdapterDataObserver(observer)
            recyclerView?.let { realAdapter?.onAttachedToRecyclerView(it) }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return headerViews.size + (realAdapter?.itemCount ?: 0)
        }

        override fun getItemViewType(position: Int): Int {
            if (position < headerViews.size) {
                // 头部 View 用负数作类型，和真实适配器的类型分开
                return HEADER_VIEW_TYPE - position
            }
            return realAdapter!!.getItemViewType(position - headerViews.size)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Reverses the mapping above: type -1002 gives index 2.
            val index = HEADER_VIEW_TYPE - viewType
            if (index >= 0 && index < headerViews.size) {
                val view = headerViews[index]
                (view.parent as ViewGroup?)?.removeView(view)
                return HeaderHolder(view)
            }
            // createViewHolder rather than onCreateViewHolder, so the real adapter's own setup for
            // new holders runs.
            return realAdapter!!.createViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder is HeaderHolder) {
                // Header holders have nothing to bind.
                return
            }
            // 由真实适配器绑定，条目的 bindingAdapter 就是真实适配器
            realAdapter!!.bindViewHolder(holder, position - headerViews.size)
        }

        override fun findRelativeAdapterPositionIn(
            adapter: Adapter<out ViewHolder>, viewHolder: ViewHolder, localPosition: Int
        ): Int {
            if (adapter === realAdapter) {
                // With 2 headers, local position 5 becomes real position 3, which is what
                // BaseAdapter.getViewHolderPosition receives.
                return localPosition - headerViews.size
            }
            return super.findRelativeAdapterPositionIn(adapter, viewHolder, localPosition)
        }

        override fun onViewRecycled(holder: ViewHolder) {
            // Header holders are never handed to the real adapter.
            if (holder !is HeaderHolder) {
                realAdapter?.onViewRecycled(holder)
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = recyclerView
            realAdapter?.onAttachedToRecyclerView(recyclerView)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = null
            realAdapter?.onDetachedFromRecyclerView(recyclerView)
        }
    }

    private class HeaderHolder(view: View) : ViewHolder(view)

    private companion object {
        /**
         * Header types count down from this value, one per header.
         */
        const val HEADER_VIEW_TYPE = -1000
    }
}
