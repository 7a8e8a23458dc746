package com.baidu.navisdk.api.routeguide.curroadname.interfaces

/** Hears the current road name, distance, battery and charging state. */
interface CurRoadNameListener {
    fun onRoadNameChanged(roadName: String) {}

    fun onDistanceChanged(distance: Int) {}

    fun onBatteryChanged(battery: Int) {}

    fun onChargingStateChanged(capacity: Int, chargingState: Int) {}
}
