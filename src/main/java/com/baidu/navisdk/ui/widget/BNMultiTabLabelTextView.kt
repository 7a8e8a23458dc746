package com.baidu.navisdk.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * A label on a route tab: its text, an optional icon url, an optional tag icon with a tint, and a
 * thin separator line drawn on its right edge.
 */
class BNMultiTabLabelTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs) {

    private val linePaint = Paint().apply { color = Color.parseColor("#33000000") }
    private var lineVisible = false

    /** Url of the icon before the text; empty for none. */
    private var labelIconUrl: String = ""

    /** Resource id (or -1), url and tint of the tag icon. */
    private var tagIconRes: Int = -1
    private var tagIconUrl: String? = null
    private var tagIconTint: Int = 0

    init {
        maxLines = 1
        gravity = android.view.Gravity.CENTER_VERTICAL
    }

    fun setLabelLineVisible(visible: Boolean) {
        lineVisible = visible
        invalidate()
    }

    fun setLabelIcon(url: String?) {
        labelIconUrl = url ?: ""
    }

    fun setLabelTagIcon(resId: Int, url: String?) {
        tagIconRes = resId
        tagIconUrl = url
    }

    fun setLabelTagIconTintColor(color: Int) {
        tagIconTint = color
    }

    /**
     * Width the label needs for the text with its padding, at least minWidth pixels; the width is
     * set on the view and returned.
     */
    fun getLabelWidth(text: String?, minWidth: Int): Int {
        val width = maxOf(paint.measureText(text ?: "").toInt() + paddingLeft + paddingRight, minWidth)
        minimumWidth = width
        return width
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lineVisible) {
            val x = width - 1f
            canvas.drawLine(x, height / 4f, x, height * 3 / 4f, linePaint)
        }
    }
}
