package com.baidu.navisdk.ugc

import android.widget.ImageView
import com.baidu.navisdk.model.datastruct.LocationData

/** What the UGC reports take from the host: the car's location and images. */
interface UgcDataProvider {

    fun getLocationData(): LocationData

    /** The location, or null when there is none. */
    fun getCurrentLocationData(): LocationData?

    /** Shows the image file in the view. */
    fun showImage(path: String, imageView: ImageView, hasPlaceholder: Boolean)
}
