/*
 * Style ids for dialog window animations; ANIM_DEFAULT, -1, tells BaseDialog.Builder to choose one
 * from gravity.
 */
package com.telvoro.base.action

import com.telvoro.winery.R

/**
 *  动画样式
 */
interface AnimAction {

    companion object {

        /** 默认动画效果（由对话框的位置决定） */
        const val ANIM_DEFAULT: Int = -1

        /** 缩放动画 */
        const val ANIM_SCALE: Int = R.style.ScaleAnimStyle

        /** 底部弹出动画 */
        const val ANIM_BOTTOM: Int = R.style.BottomAnimStyle
    }
}
