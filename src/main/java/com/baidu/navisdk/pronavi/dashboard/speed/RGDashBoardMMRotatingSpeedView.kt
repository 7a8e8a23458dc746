/*
 * Dashboard form of the rotating speed view used in the green-light top part. It keeps the
 * parent's behaviour but sends inflation, view and text adaptation, and speed text size through a
 * UiStyleManager. That manager is fetched under the "ui_adapter_service" key whenever a uiContext
 * is available. Every override repeats the lookup on each call. When the lookup gives null, the
 * override falls back to the parent method or to plain resources.
 */
package com.baidu.navisdk.pronavi.dashboard.speed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.UiStyleManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGMMRotatingSpeedView

/**
 * The primary constructor takes an optional uiContext. The secondary constructors below only fill
 * in its defaults.
 */
class RGDashBoardMMRotatingSpeedView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    uiContext: BaseContext?
) : RGMMRotatingSpeedView(context, attrs, defStyleAttr, uiContext) {

    /**
     * For construction from Android alone, such as from XML: it passes null as uiContext, so the
     * adapter lookups have no context to use.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
            this(context, attrs, defStyleAttr, null)

    /**
     * Takes the Android Context from uiContext.applicationContext and uses 0 as the default style.
     */
    constructor(uiContext: BaseContext, attrs: AttributeSet?) :
            this(uiContext.applicationContext, attrs, 0, uiContext)

    /**
     * The speed string is ignored, so every speed gets the same size. The adapter's scaled
     * dimension is preferred; otherwise the raw pixel offset is read from resources.
     */
    override fun getSpeedTextSize(speed: String): Int {
        val resId = R.dimen.nsdk_rg_dash_board_green_speed_speed_text_size
        return (this.uiContext?.getService("ui_adapter_service") as UiStyleManager?)?.getDimensionSize(resId)
            ?: context.resources.getDimensionPixelOffset(resId)
    }

    override fun setupLayout(context: Context, uiContext: BaseContext?) {
        // Reads the service from the uiContext parameter passed in, not from the field used by the
        // other overrides.
        val translationService = uiContext?.getService("ui_adapter_service") as UiStyleManager?
        if (translationService != null) {
            // Inflates the dashboard layout straight into this view, attached as its child.
            translationService.inflate(
                context, getLayoutId(), this, true
            )
        } else {
            super.setupLayout(context, uiContext)
        }
    }

    override fun adjustView(view: View, resId: Int) {
        val translationService = uiContext?.getService("ui_adapter_service") as UiStyleManager?
        if (translationService != null) {
            // The adapter decides how resId is applied to the view; without it the parent's
            // handling is used.
            translationService.adaptView(view, resId)
        } else {
            super.adjustView(view, resId)
        }

    }

    override fun adjustTextView(textView: TextView, resId: Int) {
        val translationService = uiContext?.getService("ui_adapter_service") as UiStyleManager?
        if (translationService != null) {
            // The same adapter-or-parent choice as adjustView, applied to text views.
            translationService.adaptTextView(textView, resId)
        } else {
            super.adjustTextView(textView, resId)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.nsdk_layout_rg_dash_board_green_light_top_speed_part
    }
}
