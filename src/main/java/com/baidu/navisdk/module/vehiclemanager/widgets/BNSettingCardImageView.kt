/*
 * The background fills the card at MATCH_PARENT with center-crop scaling, the icon keeps its
 * WRAP_CONTENT size under Gravity.CENTER, and each setter hands its URL to Glide with this view's
 * context, loading into one image.
 */
package com.baidu.navisdk.module.vehiclemanager.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A settings card: a background image with an icon in its middle, both loaded from addresses.
 */
class BNSettingCardImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val background = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val icon = ImageView(context)

    init {
        addView(background, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added second, so the icon draws above the background.
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setBackgroundUrl(url: String) {
        Glide.with(context).load(url).into(background)
    }

    fun setIconUrl(url: String) {
        Glide.with(context).load(url).into(icon)
    }
}
