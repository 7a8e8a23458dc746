/*
 * Forwards two message ids to registered sensor state listeners: 4213 calls onStop and 4214 calls
 * onStart, with no data taken from the message. register skips a listener that is already present,
 * and unregistering one that was never added does nothing.
 */
package com.baidu.navisdk.impl.routeguide.sensor

import android.os.Message
import com.baidu.navisdk.api.routeguide.sensor.SensorListener
import com.baidu.navisdk.api.routeguide.sensor.interfaces.SensorStateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 传感器能力
 */
class SensorImpl : SensorListener {

    private val listeners: CopyOnWriteArrayList<SensorStateListener> = CopyOnWriteArrayList()

    override fun register(listener: SensorStateListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun unregister(listener: SensorStateListener) {
        listeners.remove(listener)
    }

    fun getMessageIds(): IntArray {
        return intArrayOf(
            4213, 4214
        )
    }

    fun handleMessage(msg: Message) {
        // Any other id falls through the when without effect.
        when (msg.what) {
            4213 -> {
                listeners.forEach { it.onStop() }
            }

            4214 -> {
                listeners.forEach { it.onStart() }
            }

        }
    }

    fun clearListeners() {
        // Empties the list, so register must be called again to resume delivery.
        listeners.clear()
    }


}
