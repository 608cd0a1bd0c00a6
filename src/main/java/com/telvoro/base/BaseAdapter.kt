/*
 * Base class for RecyclerView adapters that gives binding to each ViewHolder through onBindView
 * and handles clicks on rows and on child views. Listeners are stored on the adapter but read only
 * in a ViewHolder's init block, so they must be set before the list creates its rows.
 * ViewHolder.onClick works out the row's current position and hands the click to the item listener
 * or to the child listener registered for that view id. The attached RecyclerView is tracked
 * through the attach and detach callbacks, used as the parent when inflating and passed on to
 * listeners.
 */
package com.telvoro.base

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 *  RecyclerView 适配器技术基类：条目和子控件的点击
 */
abstract class BaseAdapter<VH : BaseAdapter<VH>.ViewHolder>(context: Context) :
    RecyclerView.Adapter<VH>() {

    /** 上下文（Kotlin 里 context 和 getContext() 两种写法都有，Java 只看到 getContext()） */
    @get:JvmName("context")
    val context: Context = context

    /** 所在的列表 */
    private var recyclerView: RecyclerView? = null

    /** 条目点击监听器 */
    private var itemClickListener: OnItemClickListener? = null

    /** 条目子 View 点击监听器，以 View id 为键 */
    private var childClickListeners: SparseArray<OnChildClickListener>? = null

    /**
     * Binding is left entirely to the holder, so the adapter needs no per-type binding code.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.onBindView(position)
    }

    fun getContext(): Context {
        return context
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Stored so ViewHolder can inflate against the list and listeners receive it; it is null
        // again after detach.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * 设置条目点击监听，需在列表创建条目之前设置
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        // Holders created before this call are not wired for row clicks.
        itemClickListener = listener
    }

    /**
     * 设置条目子 View 点击监听
     *
     * @param id              子 View 的 id
     */
    fun setOnChildClickListener(@IdRes id: Int, listener: OnChildClickListener?) {
        // The map is created on first use; a second listener for the same id replaces the first,
        // and a null listener leaves the id wired but makes its clicks do nothing.
        val listeners = childClickListeners ?: SparseArray<OnChildClickListener>().also { childClickListeners = it }
        listeners.put(id, listener)
    }

    /**
     * 条目的 ViewHolder
     */
    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * attachToRoot is false, so the parent only supplies layout params; a throwaway
         * FrameLayout stands in before the adapter is attached so the root's layout attributes
         * still apply.
         */
        constructor(@LayoutRes id: Int) : this(
            LayoutInflater.from(context).inflate(id, recyclerView ?: FrameLayout(context), false))

        /**
         * Runs once per holder, so it sees only the listeners present when the holder is created.
         */
        init {
            // 有条目点击监听时整个条目可以点击，子 View 按登记的 id 分别监听
            if (itemClickListener != null) {
                itemView.setOnClickListener(this)
            }
            val listeners = childClickListeners
            if (listeners != null) {
                for (i in 0 until listeners.size()) {
                    // Child ids are looked up in this row; ids missing from the layout are
                    // skipped.
                    findViewById<View>(listeners.keyAt(i))?.setOnClickListener(this)
                }
            }
        }

        /**
         * 绑定第 position 个条目的数据
         */
        abstract fun onBindView(position: Int)

        /**
         * 当前条目在适配器数据里的位置
         */
        fun getViewHolderPosition(): Int {
            val position = bindingAdapterPosition
            // bindingAdapterPosition is NO_POSITION (-1) while an update is pending or the holder
            // is unbound; layoutPosition is then used instead.
            return if (position != RecyclerView.NO_POSITION) position else layoutPosition
        }

        fun getItemView(): View {
            return itemView
        }

        @Suppress("UNCHECKED_CAST")
        fun <V : View?> findViewById(@IdRes id: Int): V? {
            return itemView.findViewById<View>(id) as V?
        }

        override fun onClick(view: View) {
            val position = getViewHolderPosition()
            // Drops stale clicks, for example position 5 when itemCount has already dropped to 5
            // after a removal.
            if (position < 0 || position >= itemCount) {
                return
            }
            // The identity check separates a click on the whole row from clicks on children, which
            // are matched by view id.
            if (view === itemView) {
                itemClickListener?.onItemClick(recyclerView, view, position)
                return
            }
            childClickListeners?.get(view.id)?.onChildClick(recyclerView, view, position)
        }
    }

    /**
     * 条目点击监听
     */
    fun interface OnItemClickListener {

        /**
         * @param recyclerView      列表
         * @param itemView          被点击的条目
         * @param position          被点击的位置
         */
        fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int)
    }

    /**
     * 条目子 View 点击监听
     */
    fun interface OnChildClickListener {

        /**
         * @param recyclerView      列表
         * @param childView         被点击的子 View
         * @param position          被点击的位置
         */
        fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int)
    }
}
