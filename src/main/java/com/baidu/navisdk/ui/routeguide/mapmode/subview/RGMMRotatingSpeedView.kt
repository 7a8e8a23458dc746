package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.util.jar.JarUtils

/**
 * The car's speed over the guidance map, as a page's screen lays it out: the layout of
 * [getLayoutId] (its speed text `bnav_rg_cp_cur_car_speed`), sized and styled through
 * [adjustView] and [adjustTextView]; a screen's variant may hand these to its UI adapter.
 */
open class RGMMRotatingSpeedView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    /** The page context whose services the view may use; null outside a page. */
    protected val uiContext: BaseContext?
) : FrameLayout(context, attrs, defStyleAttr) {

    private var speedView: TextView? = null

    init {
        setupLayout(context, uiContext)
        speedView = findViewById(R.id.bnav_rg_cp_cur_car_speed)
    }

    open fun getLayoutId(): Int = R.layout.nsdk_layout_rg_dash_board_green_light_top_speed_part

    open fun setupLayout(context: Context, uiContext: BaseContext?) {
        JarUtils.inflate(context, getLayoutId(), this, true)
    }

    /** The text size of [speed], in pixels. */
    open fun getSpeedTextSize(speed: String): Int =
        context.resources.getDimensionPixelOffset(R.dimen.nsdk_rg_dash_board_green_speed_speed_text_size)

    /** Gives [view] the size of the dimension [resId]. */
    open fun adjustView(view: View, resId: Int) {
        val size = context.resources.getDimensionPixelSize(resId)
        view.layoutParams = (view.layoutParams ?: LayoutParams(size, size)).apply {
            width = size
            height = size
        }
    }

    /** Gives [textView] the text size of the dimension [resId]. */
    open fun adjustTextView(textView: TextView, resId: Int) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(resId))
    }

    /** Shows [speed]. */
    fun setSpeed(speed: String) {
        val view = speedView ?: return
        view.text = speed
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSpeedTextSize(speed).toFloat())
    }
}
