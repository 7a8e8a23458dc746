/*
 * Wraps a ScaleCalculator and multiplies its results by a per-style factor from scaleMap, taking
 * the landscape or portrait entry by the stored orientation. Unstyled methods, and styled ones
 * given a null or empty key, return the base result. The integer styled variants fall back to that
 * base result when the product truncates to 0. updateConfiguration keeps the base calculator and
 * the stored orientation current after a configuration change.
 */
package com.baidu.navisdk.ui.adapter

import android.content.Context
import android.content.res.Configuration
import com.baidu.navisdk.model.datastruct.ScaleFactors
import com.baidu.navisdk.ui.adapter.size.ScaleCalculator

/**
 * 按样式缩放的维度提供者
 */
class ScaledDimensionProvider : DimenProvider {
    private val baseSize: ScaleCalculator
    private val scaleMap: HashMap<String, ScaleFactors>?
    private var orientation: Int = 0

    constructor(orientation: Int, baseSize: ScaleCalculator, scaleMap: HashMap<String, ScaleFactors>?) {
        this.baseSize = baseSize
        this.scaleMap = scaleMap
        this.orientation = orientation
    }

    /**
     * Yields 1 for an empty key or map, an unknown key, or a factor outside (0, 10], so a
     * landscape entry of 1.2 gives 1.2 and one of 12 gives 1.
     */
    private fun scaleFactorFor(styleKey: String?, orientation: Int): Float {
        if (styleKey.isNullOrEmpty() || scaleMap.isNullOrEmpty()) return 1f
        val sf = scaleMap[styleKey]
        val factor = sf?.let { if (orientation == Configuration.ORIENTATION_LANDSCAPE) it.landscapeScale() else it.portraitScale() } ?: 1f
        return if (factor <= 0f || factor > 10f) 1f else factor
    }

    override fun scaleFloat(value: Float): Float {
        return baseSize.scaleFloat(value)
    }

    override fun scaleFloat(templateStyle: String?, value: Float): Float {
        var scaled = baseSize.scaleFloat(value)
        if (templateStyle.isNullOrEmpty()) {
            return scaled
        }

        // 获取对应样式的缩放因子
        val factor = getScaleFactor(templateStyle)
        scaled *= factor
        return scaled
    }

    override fun scaleInt(value: Int): Int {
        return baseSize.scaleInt(value)
    }

    override fun scaleInt(templateStyle: String?, value: Int): Int {
        // The base here comes from baseSize.scaleDimenPx, unlike the unstyled scaleInt, which
        // calls baseSize.scaleInt.
        val scaled = baseSize.scaleDimenPx(value)
        if (templateStyle.isNullOrEmpty()) {
            return scaled
        }

        // 获取对应样式的缩放因子
        val factor = getScaleFactor(templateStyle)
        
        // Example: a base of 3 with factor 0.3 gives 0.9, which truncates to 0, so 3 is returned
        // instead.
        val result = (scaled * factor).toInt()
        return if (result == 0) scaled else result
    }

    override fun updateConfiguration(context: Context, configuration: Configuration) {
        // The base calculator updates first because the new orientation is then read from its
        // configuration, not from the argument.
        baseSize.updateConfiguration(context, configuration)
        // 更新方向
        orientation = baseSize.configuration().orientation
    }

    fun getScaleFactor(templateStyle: String?): Float {
        return scaleFactorFor(templateStyle, orientation)
    }

    override fun scaleIntByFactor(value: Int): Int {
        return baseSize.scaleIntByFactor(value)
    }

    override fun scaleIntByFactor(templateStyle: String?, value: Int): Int {
        // The styled base uses baseSize.scaleInt, while the unstyled overload uses
        // baseSize.scaleIntByFactor.
        val scaled = baseSize.scaleInt(value)
        if (templateStyle.isNullOrEmpty()) {
            return scaled
        }

        // 获取对应样式的缩放因子
        val styleFactor = getScaleFactor(templateStyle)
        val result = (scaled * styleFactor).toInt()
        return if (result == 0) scaled else result
    }

    override fun scaleDimenPx(value: Int): Int {
        return baseSize.scaleDimenPx(value)
    }

    override fun scaleDimenPx(styleKey: String?, value: Int): Int {
        // The styled base uses baseSize.scaleIntByFactor, while the unstyled overload uses
        // baseSize.scaleDimenPx.
        val scaled = baseSize.scaleIntByFactor(value)
        if (styleKey.isNullOrEmpty()) {
            return scaled
        }

        // 获取对应样式的缩放因子
        val factor = getScaleFactor(styleKey)
        val result = (scaled * factor).toInt()
        return if (result == 0) scaled else result
    }

    fun getFactor(): Float {
        return baseSize.value()
    }

    override fun scaleDimenFloat(value: Int): Float {
        return baseSize.scaleDimenFloat(value)
    }
}
