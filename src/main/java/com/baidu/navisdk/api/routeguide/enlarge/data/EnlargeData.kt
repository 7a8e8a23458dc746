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

    /** Whether a hide message may hide the view; the page clears it to keep the view up. */
    var isInvalid: Boolean = true

    /** Same as [messageType]. */
    val msgType: Int get() = messageType

    /** The crossing is passed straight on (an auxiliary straight hint), as the payload says. */
    val isAuxiliaryStraight: Boolean get() = payload?.getBoolean("auxiliary_straight") ?: false

    /** The enlarged image the payload describes; null without a payload. */
    @get:JvmName("mapImage")
    var mapImage: MapImage? = null

    fun getMapImage(): MapImage? = mapImage

    /**
     * One enlarged image: its name, kind (enlargeType), mode, whether it shows, the turn icon it
     * carries and the resource the page resolved for that icon; raster background and arrow
     * names, or the street view's bytes (image type 3 is text), whether it is still loading, and
     * the distance it is shown for.
     */
    class MapImage(private val bundle: Bundle) {
        val name: String? = bundle.getString("name")
        val enlargeType: Int = bundle.getInt("enlarge_type")
        val mode: Int = bundle.getInt("mode")
        val isShow: Boolean = bundle.getBoolean("is_show")
        private val iconName: String? = bundle.getString("icon_name")
        private var resId = 0
        val bgName: String? get() = bundle.getString("bg_name")
        val arrowName: String? get() = bundle.getString("arrow_name")
        val isUpdating: Boolean get() = bundle.getBoolean("updating")
        val imageBytes: ByteArray? get() = bundle.getByteArray("image")
        val imageType: Int get() = bundle.getInt("image_type")

        fun getDistance(): Int = bundle.getInt("add_dist")

        fun getIconName(): String? = iconName

        fun getResId(): Int = resId

        fun setResId(resId: Int) {
            this.resId = resId
        }

        override fun toString(): String = "MapImage(name=$name, type=$enlargeType, mode=$mode, show=$isShow, icon=$iconName)"
    }

    fun reset() {
        isInvalid = true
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
