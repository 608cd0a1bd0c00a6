/*
 * Base RecyclerView adapter that owns one mutable list and pairs each change with the matching
 * notify call, so the list and the RecyclerView stay in step. data and getData() both return that
 * same live list, so changes made through it are not announced. The resource helpers read from the
 * adapter's context.
 */
package com.telvoro.winery.app

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.telvoro.base.BaseAdapter

/**
 *  RecyclerView 适配器业务基类：持有一个数据列表
 */
abstract class AppAdapter<T>(context: Context) : BaseAdapter<AppAdapter<T>.AppViewHolder>(context) {

    /** 列表数据 */
    private val dataSet: MutableList<T> = ArrayList()

    /** 列表数据（Kotlin 里 data 和 getData() 两种写法都有） */
    @get:JvmName("data")
    val data: MutableList<T>
        get() = dataSet

    override fun getItemCount(): Int {
        return getCount()
    }

    /**
     * 获取数据总数
     */
    fun getCount(): Int {
        return dataSet.size
    }

    fun getData(): MutableList<T> {
        return dataSet
    }

    /**
     * 设置新的数据
     */
    open fun setData(data: List<T>?) {
        // Copies the items in, so later changes to the passed list do not reach the adapter.
        // Passing null just clears the list.
        dataSet.clear()
        if (data != null) {
            dataSet.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * 追加一些数据
     */
    open fun addData(data: List<T>?) {
        if (data.isNullOrEmpty()) {
            return
        }
        // Example: with 5 items and 3 added, rows 5 to 7 are announced as inserted.
        val start = dataSet.size
        dataSet.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    /**
     * 清空当前数据
     */
    open fun clearData() {
        dataSet.clear()
        notifyDataSetChanged()
    }

    /**
     * 获取某个位置上的数据
     */
    open fun getItem(position: Int): T {
        return dataSet[position]
    }

    /**
     * 添加单条数据
     */
    open fun addItem(item: T) {
        addItem(dataSet.size, item)
    }

    open fun addItem(position: Int, item: T) {
        // Clamps the position: -2 becomes 0, and 10 on a list of 4 becomes 4, which appends.
        val index = position.coerceIn(0, dataSet.size)
        dataSet.add(index, item)
        notifyItemInserted(index)
    }

    /**
     * 删除单条数据
     */
    open fun removeItem(item: T) {
        // Uses equals and removes only the first match. An absent item does nothing.
        val index = dataSet.indexOf(item)
        if (index != -1) {
            removeItem(index)
        }
    }

    open fun removeItem(position: Int) {
        // An index outside the list throws before any notification is sent.
        dataSet.removeAt(position)
        notifyItemRemoved(position)
    }

    @get:JvmName("resources")
    val resources: Resources
        get() = context.resources

    fun getResources(): Resources {
        return resources
    }

    fun getString(@StringRes id: Int): String {
        return context.getString(id)
    }

    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String {
        return context.getString(id, *formatArgs)
    }

    fun getDrawable(@DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    /**
     * 业务 ViewHolder
     */
    abstract inner class AppViewHolder : ViewHolder {

        /**
         * Holders are inner classes, so they can use the adapter's data and helpers.
         */
        constructor(@LayoutRes id: Int) : super(id)

        constructor(itemView: View) : super(itemView)
    }
}
