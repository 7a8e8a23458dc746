package com.baidu.navisdk.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * Extends DimenProvider, so every factory also supplies the scaling calls that sit alongside
 * inflation.
 */
interface ScaledViewFactory : DimenProvider {
    
    fun inflate(context: Context?, resource: Int, templateStyle: String? = null): View?
    
    fun inflate(context: Context?, resource: Int, root: ViewGroup?, templateStyle: String?): View?
    
    fun inflate(context: Context?, resource: Int, root: ViewGroup?, attachToRoot: Boolean, templateStyle: String? = null): View?
    
    fun bindView(rootView: View?)
    
    fun scaleView(view: View?, screenSize: Int)
    
    fun scaleText(textView: TextView?, rate: Int)
    
    fun scaleImage(imageView: ImageView?, rate: Int)

    /** A dimension resource in pixels, scaled for the style: [scaleInt] under the name views call. */
    fun getScaledDimen(templateStyle: String?, dimenResId: Int): Int = scaleInt(templateStyle, dimenResId)

    fun applyTo(tag: String?, view: View?, dimenResId: Int)
    
    fun getDrawable(id: Int): Drawable?
    
    fun getString3(id: Int): String
    
    fun onDestroy()
    
    /**
     * Defaults to null, so implementations without a separate provider need not override it.
     */
    fun getScaleProvider(): DimenProvider? = null
    
    /**
     * Theme and lifecycle hooks default to no-ops, so implementers override only the ones they
     * use.
     */
    fun setNightMode(isNight: Boolean) {}

    fun setDayMode(isDay: Boolean) = setNightMode(!isDay)
    
    fun setStyleType(type: String) {}
    
    fun onResume() {}
    
    fun onPause() {}

    /** A dimension resource in pixels, scaled for the page's screen. */
    fun getDimens(dimenResId: Int): Int = scaleDimenPx(dimenResId)

    fun getDimensionPixelSize(dimenResId: Int): Int = scaleDimenPx(dimenResId)

    /** The same at the scale of the widget [templateStyle]. */
    fun queryDimen(templateStyle: String?, dimenResId: Int): Int = scaleInt(templateStyle, dimenResId)

    /** [value] dp in pixels at the page's scale. */
    fun scale(value: Int): Int = scaleFloat(value.toFloat()).toInt()

    fun scale(value: Float): Int = scaleFloat(value).toInt()

    /** [dp] in pixels at the page's scale. */
    fun dp2px(dp: Int): Int = scaleFloat(dp.toFloat()).toInt()
}
