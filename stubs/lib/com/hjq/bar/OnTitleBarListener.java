// Stand-in for TitleBar's OnTitleBarListener (com.hjq.bar, served only by JitPack): the clicks on the
// three parts of a TitleBar.
package com.hjq.bar;

public interface OnTitleBarListener {

    /** 左项被点击 */
    default void onLeftClick(TitleBar titleBar) {}

    /** 标题被点击 */
    default void onTitleClick(TitleBar titleBar) {}

    /** 右项被点击 */
    default void onRightClick(TitleBar titleBar) {}
}
