package com.baidu.navisdk.pronavi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * A guidance page button with an icon and a text on the given background. The icon and text views
 * exist from construction; they are put into the button, through [inflateAndInitView], when it is
 * first attached.
 */
open class RGImageTextBtn(context: Context, attrs: AttributeSet?, defStyleAttr: Int, bgRes: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    val icon = ImageView(context)

    val text = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }

    private var inflated = false

    init {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(bgRes)
    }

    /** Puts the icon and the text into the button. */
    protected open fun inflateAndInitView(context: Context) {
        addView(icon)
        addView(text)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!inflated) {
            inflated = true
            inflateAndInitView(context)
        }
    }

    fun setTextContent(content: CharSequence?) {
        text.text = content
    }

    /** Sets the text colour from a colour resource. */
    fun setTextColor(colorRes: Int) {
        text.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setIcon(resId: Int) {
        icon.setImageResource(resId)
    }

    /** Sets the width and the start and end paddings, in dp. */
    fun setSizeAndPadding(widthDp: Int, startPadDp: Int, endPadDp: Int) {
        layoutParams = (layoutParams ?: LayoutParams(0, LayoutParams.WRAP_CONTENT)).apply {
            width = dp(widthDp)
        }
        setPaddingRelative(dp(startPadDp), paddingTop,
            dp(endPadDp), paddingBottom)
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
