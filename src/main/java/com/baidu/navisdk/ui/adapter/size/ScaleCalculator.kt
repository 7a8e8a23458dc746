package com.baidu.navisdk.ui.adapter.size

import android.content.Context
import android.content.res.Configuration

/**
 * Turns design sizes into pixels for the current screen with one scale factor.
 */
interface ScaleCalculator {
    /** The scale factor. */
    fun value(): Float

    /** A dp size in pixels, scaled. */
    fun scaleFloat(value: Float): Float

    fun scaleInt(value: Int): Int

    fun configuration(): Configuration

    fun updateConfiguration(context: Context, configuration: Configuration)

    /** A pixel size, scaled. */
    fun scaleIntByFactor(value: Int): Int

    /** A dimension resource in pixels, scaled. */
    fun scaleDimenPx(dimenId: Int): Int

    fun scaleDimenFloat(dimenId: Int): Float
}
