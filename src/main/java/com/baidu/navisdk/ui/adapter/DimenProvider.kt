package com.baidu.navisdk.ui.adapter

import android.content.Context
import android.content.res.Configuration

/**
 * Scaled sizes for the views of a page; a template style adds its own factor.
 */
interface DimenProvider {
    fun scaleFloat(value: Float): Float

    fun scaleFloat(templateStyle: String?, value: Float): Float

    fun scaleInt(value: Int): Int

    /** A dimension resource in pixels, scaled for the style. */
    fun scaleInt(templateStyle: String?, value: Int): Int

    fun updateConfiguration(context: Context, configuration: Configuration)

    fun scaleIntByFactor(value: Int): Int

    /** A dp size in pixels, scaled for the style. */
    fun scaleIntByFactor(templateStyle: String?, value: Int): Int

    fun scaleDimenPx(value: Int): Int

    /** A pixel size, scaled for the style. */
    fun scaleDimenPx(styleKey: String?, value: Int): Int

    fun scaleDimenFloat(value: Int): Float

    /** [dp] in pixels, scaled. */
    fun dip2px(dp: Int): Int = scaleFloat(dp.toFloat()).toInt()

    /** The size of a dimension resource. */
    fun getDimenValueById(tag: String?, id: Int): Float = scaleInt(tag, id).toFloat()

    /** The dimension [dimenResId], scaled, in pixels. */
    fun getDimension(dimenResId: Int): Float = scaleDimenFloat(dimenResId)

    /** The dimension [dimenResId] scaled for the style [templateStyle], in whole pixels. */
    fun getDimension(templateStyle: String?, dimenResId: Int): Int = scaleInt(templateStyle, dimenResId)

    /** A size given in sp. */
    fun getSpCommonDimenValue(tag: String?, value: Int): Int = scaleIntByFactor(tag, value)

    /** A size given in dp. */
    fun getDpCommonDimenValue(tag: String?, value: Int): Int = scaleIntByFactor(tag, value)

    /** A size given in pixels. */
    fun getCommonDimenValue(tag: String?, value: Float): Float = scaleDimenPx(tag, value.toInt()).toFloat()
}
