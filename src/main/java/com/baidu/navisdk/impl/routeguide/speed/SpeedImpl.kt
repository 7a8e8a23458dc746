/*
 * Exposes vehicle speed from native guidance in two ways. getCurrentSpeed polls the adjusted GPS
 * speed and converts it to km/h. handleMessage pushes updates to two separate listener lists:
 * value listeners get id 4405 and switch listeners get id 4429. Both lists skip duplicates on add,
 * and clearListeners empties both.
 */
package com.baidu.navisdk.impl.routeguide.speed

import android.os.Message
import com.baidu.navisdk.api.routeguide.speed.SpeedListener
import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedSwitchListener
import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedValueListener
import com.baidu.navisdk.impl.common.utils.SpeedUnits
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 导航车速能力
 */
class SpeedImpl : SpeedListener {

    private val speedListeners: CopyOnWriteArrayList<SpeedValueListener> = CopyOnWriteArrayList()

    private val listeners: CopyOnWriteArrayList<SpeedSwitchListener> = CopyOnWriteArrayList()

    override fun getCurrentSpeed(): Int {
        val gpsSpeed = JNIGuidanceControl.getInstance().curAdjustedGPSSpeed
        // The native value is widened to Double for the converter, and toInt truncates the km/h
        // result toward zero, so 59.9 becomes 59.
        return SpeedUnits.speedConverter.convertToKmh(gpsSpeed.toDouble()).toInt()
    }

    override fun addValueListener(listener: SpeedValueListener) {
        if (!speedListeners.contains(listener)) {
            speedListeners.add(listener)
        }
    }

    override fun addSwitchListener(listener: SpeedSwitchListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeValueListener(listener: SpeedValueListener) {
        speedListeners.remove(listener)
    }

    override fun removeSwitchListener(listener: SpeedSwitchListener) {
        listeners.remove(listener)
    }

    fun getMessageIds(): IntArray {
        return intArrayOf(
            4405,
            4429,
        )
    }

    fun handleMessage(msg: Message) {
        if (LogModule.PRO_NAV.isEnabled()) {
            // Every incoming id is logged before dispatch, including ids that match neither
            // branch.
            LogModule.PRO_NAV.log("BNSpeedImpl", "handleRouteGuideMsg: msg.what = ${msg.what}")
        }
        when (msg.what) {
            4405 -> {
                speedListeners.forEach {
                    // arg1 is divided by ten with integer division, so 1234 arrives as 123 and 9
                    // as 0. arg2 is passed through unchanged.
                    it.onSpeedChange(msg.arg1 / 10, msg.arg2)
                }
            }

            4429 -> {
                // arg1 0 reports true, and every other value, including a negative one, reports
                // false.
                listeners.forEach { it.onSwitch(msg.arg1 == 0) }
            }
        }
    }

    fun clearListeners() {
        speedListeners.clear()
        listeners.clear()
    }


}
