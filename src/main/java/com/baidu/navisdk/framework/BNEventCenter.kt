package com.baidu.navisdk.framework

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The navigation slice's event bus by event id (e.g. 4: the route plan results were rebuilt);
 * listeners hear each event on the sender's thread.
 */
object BNEventCenter {

    fun interface Listener {
        fun onEvent(eventId: Int, data: Bundle?)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    @JvmStatic
    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun dispatchEvent(eventId: Int, data: Bundle?) {
        listeners.forEach { it.onEvent(eventId, data) }
    }
}
