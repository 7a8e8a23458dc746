/*
 * Maps a numeric show style to the DestRecElement view that renders it. Each view gets the shared
 * text key, the scaling wrapper and the context. Only some element types also take the light-theme
 * flag or the style itself.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import com.baidu.navisdk.ui.adapter.ScaledViewFactory

/**
 * Creates the element view matching the given show style.
 */
fun createElement(
    context: Context,
    text: String?,
    wrapper: ScaledViewFactory,
    showStyle: Int,
    isLightTheme: Boolean
): DestRecElement = when (showStyle) {
    1, 2, 3, 16 -> {
        DestRecElementB(text, wrapper, showStyle, isLightTheme, context)
    }
    4 -> {
        DestRecElementC(text, wrapper, isLightTheme, context)
    }
    5, 6, 7 -> {
        DestRecElementI(text, wrapper, showStyle, isLightTheme, context)
    }
    8, 9, 10, 13, 14, 18, 19, 24 -> {
        DestRecElementH(text, wrapper, showStyle, context)
    }
    11, 32, 33, 34, 35 -> {
        DestRecElementG(text, wrapper, showStyle, context)
    }
    12 -> {
        SpannableTextElement(text, wrapper, showStyle, context)
    }
    17, 21, 27, 28, 31 -> {
        DestRecElementA(text, wrapper, showStyle, context)
    }
    26 -> {
        DestRecElementF(text, wrapper, showStyle, context)
    }
    20, 25 -> {
        DestRecElementE(text, wrapper, showStyle, context)
    }
    37 -> {
        DestRecElementD(text, wrapper, showStyle, context)
    }
    101 -> {
        ImageTextElement(text, wrapper, showStyle, context)
    }
    // Style 22 builds the same ImageTextElement as style 101.
    22 -> {
        ImageTextElement(text, wrapper, showStyle, context)
    }
    23 -> {
        DestRecElementL(text, wrapper, showStyle, context)
    }
    29, 30 -> {
        DestRecElementK(text, wrapper, showStyle, context)
    }
    36 -> {
        RoundWhiteTextElement(text, wrapper, showStyle, context)
    }
    else -> {
        // Any style not listed, including unknown values, falls back to DestRecElementJ rather
        // than failing.
        DestRecElementJ(text, wrapper, showStyle, isLightTheme, context)
    }
}
