/*
 * Rounds a bitmap's corners for Glide by a radius in pixels that can be changed after
 * construction. The radius goes into the disk cache key, equality and hash code, so transforms of
 * equal radius count as the same, and a different radius gets its own cache entry.
 */
package com.baidu.navisdk.ui.widget

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds an image's corners by a radius in pixels ([radius] at first, [setRadius] to change it).
 */
class GlideRoundTransform(context: Context, private var radius: Int) : BitmapTransformation() {

    fun setRadius(radius: Int): GlideRoundTransform = apply { this.radius = radius }

    /**
     * The requested output width and height are not used; only the radius shapes the result.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = "GlideRoundTransform".hashCode() * 31 + radius
}
