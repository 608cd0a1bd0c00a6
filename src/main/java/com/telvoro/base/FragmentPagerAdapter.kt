/*
 * Adapter for a ViewPager that serves fragment instances added in advance and keeps them in a list
 * whose order gives the page order. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible
 * page reach the resumed state.
 */
package com.telvoro.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 *  ViewPager 的 Fragment 适配器：持有页面的 Fragment 对象，只有当前页进入 resume 状态（懒加载靠它）
 */
open class FragmentPagerAdapter<F : Fragment>(manager: FragmentManager) :
    androidx.fragment.app.FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /** Fragment 集合 */
    private val fragmentSet: MutableList<F> = ArrayList()

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager)

    constructor(fragment: Fragment) : this(fragment.childFragmentManager)

    override fun getItem(position: Int): F {
        // Returns the stored instance; an index outside the list throws IndexOutOfBoundsException.
        return fragmentSet[position]
    }

    override fun getCount(): Int {
        return fragmentSet.size
    }

    fun addFragment(fragment: F) {
        fragmentSet.add(fragment)
        // Notifies so the ViewPager picks up the new page count.
        notifyDataSetChanged()
    }

    /**
     * 根据 Fragment Class 获取索引位置，没有时返回 -1
     */
    fun getFragmentIndex(fragmentClass: Class<out F>?): Int {
        if (fragmentClass == null) {
            return -1
        }
        for (i in fragmentSet.indices) {
            // Class names must match exactly, so a subclass does not match; the first match wins.
            if (fragmentClass.name == fragmentSet[i].javaClass.name) {
                return i
            }
        }
        return -1
    }
}
