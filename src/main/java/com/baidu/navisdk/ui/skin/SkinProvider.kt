package com.baidu.navisdk.ui.skin

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * Looks up the colours and drawables of the current skin by the slice's resource ids.
 */
interface SkinProvider {
    fun getColorStateList(resId: Int): ColorStateList?

    fun getColor(resId: Int): Int

    fun getDrawable(resId: Int): Drawable?
}
