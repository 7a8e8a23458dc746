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

    /** The enlarged image the payload describes (raster maps); null without a payload. */
    var mapImage: MapImage? = null

    /**
     * One enlarged image: its name, kind (enlargeType), mode, whether it shows, the turn icon it
     * carries and the resource the page resolved for that icon.
     */
    class MapImage(bundle: Bundle) {
        val name: String? = bundle.getString("name")
        val enlargeType: Int = bundle.getInt("enlarge_type")
        val mode: Int = bundle.getInt("mode")
        val isShow: Boolean = bundle.getBoolean("is_show")
        private val iconName: String? = bundle.getString("icon_name")
        private var resId = 0

        fun getIconName(): String? = iconName

        fun getResId(): Int = resId

        fun setResId(resId: Int) {
            this.resId = resId
        }

        override fun toString(): String = "MapImage(name=$name, type=$enlargeType, mode=$mode, show=$isShow, icon=$iconName)"
    }

    fun reset() {
        messageType = 0
        source = null
        isShow = false
        payload = null
        extras = null
        arg1 = 0
        arg2 = 0
        mapImage = null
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
        mapImage = bundle?.let { MapImage(it) }
    }

    override fun toString(): String =
        "EnlargeData(messageType=$messageType, source=$source, isShow=$isShow, arg1=$arg1, arg2=$arg2, payload=$payload)"
}
