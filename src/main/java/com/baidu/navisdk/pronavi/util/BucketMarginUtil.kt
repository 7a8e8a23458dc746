package com.baidu.navisdk.pronavi.util

import android.view.View
import android.view.ViewGroup

/**
 * Sets the top or bottom margin of a bucket's view; a view without margin layout params is left
 * as it is.
 */
object BucketMarginUtil {

    @JvmStatic
    fun setMarginBottom(view: View?, newMarginBottom: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.bottomMargin == newMarginBottom) return
        params.bottomMargin = newMarginBottom
        view.layoutParams = params
    }

    @JvmStatic
    fun setMarginTop(view: View?, newMarginTop: Int) {
        val params = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.topMargin == newMarginTop) return
        params.topMargin = newMarginTop
        view.layoutParams = params
    }
}
