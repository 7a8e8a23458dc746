package com.baidu.navisdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewTreeObserver

/**
 * A panel container whose rounded corners come from its background; holders follow its size
 * through its layout passes.
 */
open class BNCommonCornerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BNRelativeLayout(context, attrs, defStyleAttr) {

    init {
        clipToOutline = true
    }

    fun addOnGlobalLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        viewTreeObserver.addOnGlobalLayoutListener(listener)
    }
}
