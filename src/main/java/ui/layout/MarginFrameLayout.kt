/*
 * Stacks its children like a frame layout, placing each one at the top-left padding corner offset
 * by its own margins. onMeasure measures every non-GONE child with its margins and sizes the group
 * to the largest child plus margins plus padding. onLayout then places the children from those
 * measured sizes. The layout-params overrides make every child carry MarginLayoutParams, which
 * both passes cast to without checking.
 */
package ui.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

open class MarginFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Returning false tells the framework this group does not scroll, so child pressed states show
     * without delay.
     */
    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    override fun checkLayoutParams(p: LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    /**
     * Children added without params fill the parent in both directions.
     */
    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Converting plain params keeps width and height and leaves all margins at zero.
     */
    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * Right and bottom margins play no part in placement; a child with leftMargin 8 inside
     * paddingLeft 4 starts at x = 12 whatever the group's width.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams // 将布局按照对应的margin进行排布
            val left = paddingLeft + lp.leftMargin
            val top = paddingTop + lp.topMargin
            val right = left + child.measuredWidth
            val bottom = top + child.measuredHeight
            child.layout(left, top, right, bottom)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var measureWidth = 0
        var measureHeight = 0
        var childState = 0
        var child: View
        var marginLayoutParams: MarginLayoutParams

        // 该ViewGroup测量的大小是包含margin在内最宽/最高的child再加上它自己的内边距
        for (i in 0 until childCount) {
            child = getChildAt(i)
            if (child.visibility != View.GONE) {
                // 调用方法下面会进行每个Child的大小测量
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
                marginLayoutParams = child.layoutParams as MarginLayoutParams // 模拟FrameLayout的方式，以所有内容中最宽/高的Child作为基准，也就是它们的size都是这个组件的最小宽度
                // 这里计算的是所有childView的最宽高度
                measureWidth = max(
                    measureWidth,
                    child.measuredWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin
                )
                measureHeight = max(
                    measureHeight,
                    child.measuredHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin
                )
                // Collects the children's too-small flags so that they are reported upward.
                childState = combineMeasuredStates(childState, child.measuredState)
            }
        }
        val allWidth = measureWidth + paddingLeft + paddingRight
        val allHeight = measureHeight + paddingTop + paddingBottom
        // suggestedMinimumWidth comes from minWidth or the background, so the group never asks for
        // less than that.
        measureWidth = max(allWidth, suggestedMinimumWidth)
        measureHeight = max(allHeight, suggestedMinimumHeight)
        // resolveSizeAndState fits the wanted size to the spec: EXACTLY takes the spec size,
        // AT_MOST caps the size and flags it as too small, and UNSPECIFIED keeps it; the child
        // state is shifted into the height bits for the height.
        setMeasuredDimension(
            resolveSizeAndState(measureWidth, widthMeasureSpec, childState),
            resolveSizeAndState(measureHeight, heightMeasureSpec, childState shl MEASURED_HEIGHT_STATE_SHIFT)
        )
    }
}
