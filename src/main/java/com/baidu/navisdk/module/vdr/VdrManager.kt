package com.baidu.navisdk.module.vdr

import com.baidu.navisdk.framework.interfaces.opendatasturct.GpsData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Dead reckoning (VDR) of the guidance: whether the engine enabled it, the state the guidance
 * start moved it to (0 stopped, 1 guiding, 4 route shape changed), and the speeds it computes
 * (in tunnels), handed to the listeners.
 */
object VdrManager {

    fun interface SpeedListener {
        fun onSpeedUpdate(tag: String?, gpsData: GpsData?)
    }

    @JvmField
    @Volatile
    var sEnabled = false

    @Volatile
    private var vdrState = 0

    private val speedListeners = CopyOnWriteArrayList<SpeedListener>()

    @JvmStatic
    fun setState(state: Int) {
        vdrState = state
    }

    @JvmStatic
    fun addSpeedListener(listener: SpeedListener) {
        speedListeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeSpeedListener(listener: SpeedListener) {
        speedListeners.remove(listener)
    }

    /** A speed the dead reckoning computed; reaches the listeners only while VDR is enabled. */
    @JvmStatic
    fun updateSpeed(tag: String?, gpsData: GpsData) {
        if (sEnabled) {
            speedListeners.forEach { it.onSpeedUpdate(tag, gpsData) }
        }
    }
}
