/*
 * Relays satellite map events to registered listeners. handleMessage maps each of the four ids
 * from getMessageIds to one callback: arg1 becomes a status, arg1 and arg2 become progress values,
 * and show and hide carry no data. Listeners live in a copy-on-write list and are not added twice.
 * Any id outside the four is ignored.
 */
package com.baidu.navisdk.impl.routeguide.satellite

import android.os.Message
import com.baidu.navisdk.api.routeguide.satellite.SatelliteApi
import com.baidu.navisdk.api.routeguide.satellite.interfaces.SatelliteListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 卫星地图能力
 */
class SatelliteImpl : SatelliteApi {

    private val listeners: CopyOnWriteArrayList<SatelliteListener> = CopyOnWriteArrayList()

    override fun addListener(listener: SatelliteListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: SatelliteListener) {
        listeners.remove(listener)
    }


    fun getMessageIds(): IntArray {
        return intArrayOf(
            4116,
            4152,
            4153,
            4171
        )
    }


    fun handleMessage(msg: Message) {
        when (msg.what) {
            4116 -> {
                listeners.forEach { it.onStatus(msg.arg1) }
            }

            4171 -> {
                listeners.forEach { it.onProgress(msg.arg1, msg.arg2) }
            }

            4152 -> {
                listeners.forEach { it.onShow() }
            }

            4153 -> {
                listeners.forEach { it.onHide() }
            }
        }
    }

    fun clearListeners() {
        // Drops every listener, so later messages reach no one until listeners are added again.
        listeners.clear()
    }


}
