/*
 * Tracks an interval speed-check section from three guidance messages and pushes each update to
 * listeners. Every message mutates the same IntervalSpeedData instance, and that object is passed
 * to every listener. A listener that keeps the reference therefore sees later updates. Message
 * 4383 sets state 1 and fills the record, 4384 sets state 2 and refreshes speed, limit and
 * remaining length, and 4385 sets state 3 and zeroes the speed fields.
 */
package com.baidu.navisdk.impl.routeguide.intervalSpeed

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.intervalSpeed.IntervalSpeedApi
import com.baidu.navisdk.api.routeguide.intervalSpeed.data.IntervalSpeedData
import com.baidu.navisdk.api.routeguide.intervalSpeed.interfaces.IntervalSpeedListener
import com.baidu.navisdk.impl.common.utils.SpeedUnits
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import java.util.concurrent.CopyOnWriteArrayList

class IntervalSpeedManager : IntervalSpeedApi {
    
    private val listeners = CopyOnWriteArrayList<IntervalSpeedListener>()
    private val speedData = IntervalSpeedData()
    
    fun getMessageIds(): IntArray {
        return intArrayOf(4383, 4384, 4385)
    }
    
    fun onMessage(msg: Message) {
        var curSpeed: Int
        
        when (msg.what) {
            4383 -> {
                // The current speed comes from the native adjusted GPS speed, run through
                // SpeedUnits.convert and truncated to Int, not from the message.
                curSpeed = SpeedUnits.convert(JNIGuidanceControl.getInstance().getCurAdjustedGPSSpeed())
                    .toInt()
                
                speedData.setState(1)
                speedData.setLowerSpeed(msg.arg1)
                // arg2 feeds both the upper bound and the speed limit. For example, arg1 = 60 and
                // arg2 = 80 give lower 60, upper 80 and limit 80.
                speedData.setUpperSpeed(msg.arg2)
                speedData.setSpeedLimit(msg.arg2)
                speedData.setCurrentSpeed(curSpeed)
                // The section's length (and the length left of it) ride in the message's bundle.
                (msg.obj as? Bundle)?.let {
                    speedData.setIntervalLength(it.getInt("interval_length"))
                    // When remain_length is absent, the remaining length starts at the full
                    // interval length, and a missing interval_length reads as 0. If obj is not a
                    // Bundle, both lengths keep their earlier values.
                    speedData.setRemainLength(it.getInt("remain_length", it.getInt("interval_length")))
                }
                
                for (listener in listeners) {
                    listener.onSpeedChanged(speedData)
                }
            }
            
            4384 -> {
                speedData.setState(2)
                // Here the message carries the current speed in arg1 and the limit in arg2, while
                // the lower and upper bounds stay as 4383 set them.
                speedData.setCurrentSpeed(msg.arg1)
                speedData.setSpeedLimit(msg.arg2)
                (msg.obj as? Bundle)?.let { speedData.setRemainLength(it.getInt("remain_length")) }
                
                for (listener in listeners) {
                    listener.onSpeedChanged(speedData)
                }
            }
            
            4385 -> {
                // Only the state and the four speed fields are reset; the interval and remaining
                // lengths keep their last values.
                speedData.setState(3)
                speedData.setLowerSpeed(0)
                speedData.setUpperSpeed(0)
                speedData.setSpeedLimit(0)
                speedData.setCurrentSpeed(0)
                
                for (listener in listeners) {
                    listener.onSpeedChanged(speedData)
                }
            }
        }
    }
    
    fun clearListeners() {
        listeners.clear()
    }
    
    override fun addListener(listener: IntervalSpeedListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: IntervalSpeedListener) {
        listeners.remove(listener)
    }
}
