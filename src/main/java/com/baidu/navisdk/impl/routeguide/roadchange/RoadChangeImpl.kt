/*
 * Forwards route-guidance message 4432 to registered RoadChangeListeners, passing the message's
 * arg1 as the change subtype. Listeners live in a copy-on-write list that refuses duplicates.
 * Other message ids reach only the base handler.
 */
package com.baidu.navisdk.impl.routeguide.roadchange

import android.os.Message
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeService
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Road-change service implementation.
 */
class RoadChangeImpl : RgMessageHandler(), RoadChangeService {

    /**
     * 监听列表
     */
    private val listeners = CopyOnWriteArrayList<RoadChangeListener>()

    override fun addListener(listener: RoadChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: RoadChangeListener) {
        if (listeners.isNotEmpty()) {
            listeners.remove(listener)
        }
    }

    override fun getEventId(): IntArray {
        return intArrayOf(4432)
    }

    /**
     * The base dispatchMessage runs for every message before the 4432 check.
     */
    override fun dispatchMessage(msg: Message) {
        super.dispatchMessage(msg)
        when (msg.what) {
            4432 -> {
                notifyRoadChange(msg.arg1)
            }
            else -> {}
        }
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Example: a 4432 message with arg1 equal to 3 calls onRoadChange(3) on each listener, in
     * registration order.
     */
    private fun notifyRoadChange(subType: Int) {
        if (listeners.isNotEmpty()) {
            listeners.forEach {
                it.onRoadChange(subType)
            }
        }
    }
}
