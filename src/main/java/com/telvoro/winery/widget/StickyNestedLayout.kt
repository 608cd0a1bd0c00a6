/*
 * A vertical layout of three children: header, sticky bar and content. It takes nested vertical
 * scroll from the content and scrolls itself, clamped between 0 and the header height minus the
 * sticky offset. The header therefore leaves first while the bar stops at the offset. onMeasure
 * makes the content exactly fill the space under the bar, and the scroll callbacks decide when the
 * header moves and report what they used.
 */
package com.telvoro.winery.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat

/**
 *  粘性嵌套布局：竖直排列的头部、吸顶栏和内容；内容往上滚时先把头部滚走，吸顶栏停在顶部
 *  （顶部留出 [showBelowView] 给的距离）
 */
class StickyNestedLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), NestedScrollingParent3 {

    private val parentHelper = NestedScrollingParentHelper(this)

    /** 吸顶时离顶部的距离 */
    private var stickyOffset = 0

    init {
        orientation = VERTICAL
    }

    /**
     * 吸顶栏停在离顶部 offset 像素的位置（例如状态栏的高度）
     */
    fun showBelowView(offset: Int) {
        stickyOffset = offset
        requestLayout()
    }

    /** 头部能滚走的最大距离 */
    private fun maxScroll(): Int {
        // With fewer than two children there is nothing to scroll.
        if (childCount < 2) return 0
        // For example, a 300 px header with offset 50 gives 250; a header shorter than the offset
        // gives 0.
        return (getChildAt(0).measuredHeight - stickyOffset).coerceAtLeast(0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount < 3) return
        // 内容的高度 = 本布局高度 - 吸顶栏高度 - 顶部距离，头部滚走后内容刚好占满剩下的空间
        val content = getChildAt(2)
        // For example, a height spec of 1000, a 100 px bar and offset 50 give content of 850.
        val height = MeasureSpec.getSize(heightMeasureSpec) - getChildAt(1).measuredHeight - stickyOffset
        if (height > 0) {
            content.measure(
                getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, content.layoutParams.width),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
            // With a 300 px header the layout becomes 300 + 100 + 850 plus padding, taller than
            // its spec, which leaves room to scroll the header off.
            setMeasuredDimension(measuredWidth,
                getChildAt(0).measuredHeight + getChildAt(1).measuredHeight + height + paddingTop + paddingBottom)
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // Every scroll, scrollBy included, passes through here and is clamped.
        super.scrollTo(x, y.coerceIn(0, maxScroll()))
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        // Only vertical nested scrolls are accepted.
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // 上滑时先滚走头部；下滑时内容已到顶才拉回头部
        val hideHeader = dy > 0 && scrollY < maxScroll()
        // Needs the content to be at its top; otherwise the content scrolls back first.
        val showHeader = dy < 0 && scrollY > 0 && !target.canScrollVertically(-1)
        if (hideHeader || showHeader) {
            val before = scrollY
            // Because scrollBy is clamped, consumed holds only the part used: at scrollY 240 with
            // max 250, dy 40 moves 10 and the content gets 30.
            scrollBy(0, dy)
            consumed[1] = scrollY - before
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
                                type: Int, consumed: IntArray) {
        // 内容滚到顶还在下拉时，把头部拉回来
        if (dyUnconsumed < 0) {
            val before = scrollY
            // consumed is added to, not overwritten, so the child's report is kept.
            scrollBy(0, dyUnconsumed)
            consumed[1] += scrollY - before
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        // The older callback forwards with a scratch array whose result is dropped.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, IntArray(2))
    }

    override fun getNestedScrollAxes(): Int {
        return parentHelper.nestedScrollAxes
    }
}
