package com.baidu.navisdk.api.routeguide.enlarge.interfaces

import com.baidu.navisdk.api.routeguide.enlarge.data.EnlargeData

/** Hears each show, update or hide of an enlarged view (raster map, street view, common window). */
fun interface EnlargeListener {
    fun onEnlargeUpdate(data: EnlargeData)
}
