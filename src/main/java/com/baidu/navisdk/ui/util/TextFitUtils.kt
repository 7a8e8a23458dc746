package com.baidu.navisdk.ui.util

import android.widget.TextView

/** Text sizes for fitting text into views. */
object TextFitUtils {

    /** The width in pixels [text] takes in [textView]'s paint; 0 without a view. */
    @JvmStatic
    fun measureTextWidth(textView: TextView?, text: String?): Int =
        if (textView == null || text.isNullOrEmpty()) 0 else Math.ceil(textView.paint.measureText(text).toDouble()).toInt()

    @JvmStatic
    fun getTextWidth(textView: TextView?, text: String?): Int = measureTextWidth(textView, text)

    /** Whether [text] fits in [availableWidth] pixels in [textView]'s style. */
    @JvmStatic
    fun canFitText(textView: TextView?, availableWidth: Int, text: String?): Boolean =
        measureTextWidth(textView, text) <= availableWidth
}
