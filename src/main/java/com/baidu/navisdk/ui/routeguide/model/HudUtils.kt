package com.baidu.navisdk.ui.routeguide.model

import android.os.Bundle
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.util.common.StringUtils

/**
 * HUD helpers of the guidance page: whether the HUD is on, the heading for it and its distance
 * texts.
 */
class HudUtils private constructor() {

    @Volatile
    private var hudOn = false

    fun isHudOn(): Boolean = hudOn

    /** Set when the HUD is shown or hidden. */
    fun setHudOn(on: Boolean) {
        hudOn = on
    }

    /** The car's heading for the HUD under "hud_head_angle", as a compass word (北, 东北…); none without a fix. */
    fun getHudBundle(): Bundle {
        val bundle = Bundle()
        val location = LocationApi.getInstance().getLocationData()
        if (location.longitude >= 0 && location.latitude >= 0) {
            val index = (((location.direction % 360 + 360) % 360 + 22.5f) / 45).toInt() % 8
            bundle.putString("hud_head_angle", DIRECTIONS[index])
        }
        return bundle
    }

    companion object {
        private val DIRECTIONS = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")
        private val INSTANCE = HudUtils()

        /** When the HUD was last shown, in Clock.now() time. */
        @JvmStatic
        var lastShowTime = 0L

        @JvmStatic
        fun getInstance(): HudUtils = INSTANCE

        /** The HUD speed gauge's level: the speed within 0..[max]. */
        @JvmStatic
        fun getSpeedIcon(speed: Int, max: Int): Int = speed.coerceIn(0, max)

        /** The status line's icon: the destination flag within 50 m of the destination, else none. */
        @JvmStatic
        fun mapTurnIcon(remainDistance: Int, lastShowTime: Long): Int? =
            if (remainDistance <= 50) R.drawable.nsdk_drawable_rg_hud_turn_dest else null

        /** Meters as Chinese distance text, e.g. "1.2公里". */
        @JvmStatic
        fun formatDistance(distance: Int): String = StringUtils.formatDistance(distance, StringUtils.Language.ZH)
    }
}
