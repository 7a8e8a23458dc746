package com.baidu.navisdk.performance

import com.baidu.platform.comapi.map.MapController

/**
 * Base of the performance controllers: the LUI search switch, and the map's 3D and overlook
 * gesture switches, handed to the map controller.
 */
abstract class PerformanceBase {

    protected open val logTag: String = javaClass.simpleName

    abstract fun setLuiEnable(enable: Boolean)

    open fun set3DGestureEnable(enable: Boolean, mapCtrl: MapController?) {
        mapCtrl?.set3DGestureEnable(enable)
    }

    /** Sets the overlook gesture switch; true when a map controller took the value. */
    open fun setOverlookGestureEnable(enable: Boolean, mapCtrl: MapController?): Boolean {
        mapCtrl?.setOverlookGestureEnable(enable) ?: return false
        return true
    }
}
