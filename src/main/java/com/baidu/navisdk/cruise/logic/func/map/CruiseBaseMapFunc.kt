package com.baidu.navisdk.cruise.logic.func.map

import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.func.CruiseFunc
import com.baidu.navisdk.util.common.LogModule
import com.baidu.nplatform.comapi.map.MapAnimation

/**
 * 巡航地图功能: moves the cruise map to a scale level and overlooking angle, keeping the rest of the
 * map status as it is.
 */
class CruiseBaseMapFunc<C : CruiseContext>(context: C) : CruiseFunc<C>(context) {

    /** A duration of 0 or less applies the status at once, without animation. */
    @JvmOverloads
    fun updateMapStatus(
        level: Float,
        overlooking: Float,
        duration: Int = 0,
        mode: MapAnimation.AnimationMode = MapAnimation.AnimationMode.eAnimationNone
    ) {
        if (LogModule.CRUISE.isEnabled()) {
            LogModule.CRUISE.debug(tag, "updateMapStatus: level = $level, overlooking = $overlooking, duration = $duration")
        }
        val controller = BNMapController.getInstance()
        val status = controller.getMapStatus() ?: return
        status.level = level
        status.overlooking = overlooking.toInt()
        if (duration > 0) {
            controller.setMapStatus(status, mode, duration)
        } else {
            controller.setMapStatus(status, MapAnimation.AnimationMode.eAnimationNone)
        }
    }

    override fun getFuncName(): String {
        return "CruiseBaseMapFunc"
    }
}
