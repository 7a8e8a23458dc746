package com.baidu.navisdk.pronavi.smallscreen.utils

import com.baidu.navisdk.pageframe.ui.PageUiContext

/**
 * Dimensions of the page's screen: a dimension resource in pixels of the page's activity, 0
 * without a page.
 */
object ScreenDimens {

    @JvmStatic
    fun getDimension(context: PageUiContext?, resId: Int): Int =
        context?.activity?.resources?.getDimensionPixelSize(resId) ?: 0

    @JvmStatic
    fun getDimenPx(context: PageUiContext?, resId: Int): Int = getDimension(context, resId)

    @JvmStatic
    fun dimenPx(context: PageUiContext?, resId: Int): Int = getDimension(context, resId)
}
