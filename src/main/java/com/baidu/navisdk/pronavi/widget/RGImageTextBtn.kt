package com.baidu.navisdk.pronavi.widget

import android.content.Context
import android.content.res.Configuration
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

    private var iconView = ImageView(context)

    private var textView = TextView(context).apply { gravity = Gravity.CENTER_VERTICAL }

    val icon: ImageView
        @JvmName("iconView") get() = iconView

    val text: TextView
        @JvmName("textView") get() = textView

    /** The icon resource last given to [setIcon]. */
    var iconResId = 0

    /** True on a car screen, where the button keeps its car sizes. */
    protected var isICar = false
        private set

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

    open fun setIcon(resId: Int) {
        iconResId = resId
        icon.setImageResource(resId)
    }

    /** Uses [view] (a view of the button's layout) as the icon view. */
    fun setIcon(view: ImageView?) {
        view?.let { iconView = it }
    }

    fun getIcon(): ImageView = iconView

    /** Uses [view] (a view of the button's layout) as the text view. */
    fun setText(view: TextView?) {
        view?.let { textView = it }
    }

    fun getText(): TextView = textView

    fun setICar(iCar: Boolean) {
        isICar = iCar
    }

    /** Sets the button's padding before its views are put in; none by default. */
    protected open fun initParams() {}

    /** Stops observing the button's data; a button with data overrides it. */
    open fun unBindData() {}

    /** Sets the width and the start and end paddings, in dp. */
    fun setSizeAndPadding(widthDp: Int, startPadDp: Int, endPadDp: Int) {
        layoutParams = (layoutParams ?: LayoutParams(0, LayoutParams.WRAP_CONTENT)).apply {
            width = dp(widthDp)
        }
        setPaddingRelative(dp(startPadDp), paddingTop,
            dp(endPadDp), paddingBottom)
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    companion object {
        /** The side margin and the size, in dp, of a page button for the orientation [mode]: smaller in landscape. */
        @JvmStatic
        fun getMarginAndSize(mode: Int): Pair<Int, Int> =
            if (mode == Configuration.ORIENTATION_LANDSCAPE) Pair(6, 40) else Pair(8, 48)
    }
}
