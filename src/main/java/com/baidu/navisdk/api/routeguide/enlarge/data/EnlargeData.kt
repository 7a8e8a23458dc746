package com.baidu.navisdk.api.routeguide.enlarge.data

import android.os.Bundle

/**
 * The enlarged view the engine asks for: the message that carried it, where it comes from
 * (raster map, street view or common window), its payload and the extras of the last message.
 */
class EnlargeData {
    var messageType: Int = 0
    var source: String? = null
    var isShow: Boolean = false
    var payload: Bundle? = null
    var extras: Bundle? = null
    var arg1: Int = 0
    var arg2: Int = 0

    fun reset() {
        messageType = 0
        source = null
        isShow = false
        payload = null
        extras = null
        arg1 = 0
        arg2 = 0
    }

    fun setCommonWindow(isShow: Boolean, bundle: Bundle) = set("common_window", isShow, bundle)

    fun setStreetView(isShow: Boolean, bundle: Bundle) = set("street_view", isShow, bundle)

    fun setRasterMap(isShow: Boolean, arg1: Int, arg2: Int, bundle: Bundle?) {
        this.arg1 = arg1
        this.arg2 = arg2
        set("raster_map", isShow, bundle)
    }

    private fun set(source: String, isShow: Boolean, bundle: Bundle?) {
        this.source = source
        this.isShow = isShow
        payload = bundle
        extras = bundle
    }

    override fun toString(): String =
        "EnlargeData(messageType=$messageType, source=$source, isShow=$isShow, arg1=$arg1, arg2=$arg2, payload=$payload)"
}
