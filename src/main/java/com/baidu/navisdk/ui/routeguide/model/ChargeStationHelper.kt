package com.baidu.navisdk.ui.routeguide.model

import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.impl.common.chargestation.ChargeStationConverter
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl

/** The charging stations of the guided route, as the planer holds them. */
object ChargeStationHelper {

    /** The station with the uid on the selected route, or null. */
    @JvmStatic
    fun findByUid(uid: String?): ChargeStation? {
        val index = JNIGuidanceControl.getInstance().getSelectRouteIdx()
        return ChargeStationConverter.fromBundle(BNRoutePlaner.getInstance().getChargeStationByUid(index, uid))
    }
}
