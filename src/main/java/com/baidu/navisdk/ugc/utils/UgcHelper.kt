package com.baidu.navisdk.ugc.utils

import android.view.View
import com.baidu.navisdk.framework.interfaces.impl.UgcInterfaceImpl
import com.baidu.navisdk.model.datastruct.LocationData
import com.baidu.navisdk.ugc.UgcCaptureProvider

/** What the UGC reports take from the slice's UGC providers: the car's location and view captures. */
object UgcHelper {

    private val provider = UgcInterfaceImpl()

    /** The car's location, or null when there is no valid fix. */
    fun getCurrentLocation(): LocationData? = provider.getCurrentLocationData()?.takeIf { it.isValid }

    fun captureViews(views: ArrayList<View>, captureType: Int, callback: UgcCaptureProvider.CaptureCallback) =
        provider.captureViews(views, captureType, callback)
}
