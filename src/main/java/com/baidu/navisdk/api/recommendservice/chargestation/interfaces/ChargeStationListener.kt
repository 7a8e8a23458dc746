package com.baidu.navisdk.api.recommendservice.chargestation.interfaces

import com.baidu.navisdk.api.recommendservice.chargestation.data.ChargeStationData

/** Told the recommended charge station: the engine's status (0 none, 1 and 2 a station) and it. */
interface ChargeStationListener {

    fun onChargeStationInfoChanged(type: Int, csInfo: ChargeStationData?)

    /** The spelling the charge station module calls. */
    fun onChargeStationUpdated(status: Int, data: ChargeStationData?) = onChargeStationInfoChanged(status, data)
}
