package com.baidu.navisdk.ui.speed.interval

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * 区间测速背景: the background of the interval speed panel. It shows the day drawable, or the
 * night one while the night style is on and night mode is supported.
 */
class RGMMIntervalSpeedBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var dayResId = 0
    private var nightResId = 0
    private var supportNightMode = false

    fun setBgResIds(dayResId: Int, nightResId: Int) {
        this.dayResId = dayResId
        this.nightResId = nightResId
        applyBg()
    }

    fun setIsSupportNightMode(support: Boolean) {
        supportNightMode = support
        applyBg()
    }

    /** Asks no size of its own, so the panel wraps its texts and the background fills the panel. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(suggestedMinimumHeight, heightMeasureSpec)
        )
    }

    private fun applyBg() {
        val resId = if (supportNightMode && ViewUtils.isNightStyle()) nightResId else dayResId
        background = if (resId == 0) null else ViewUtils.getDrawable(resId)
    }
}
