/*
 * Passes the system's default-network callback on to every registered Handler: the callback is
 * created on the first successful registration, and it reports onAvailable as connected and onLost
 * as disconnected through notifyNetworkChanged, which can also be called directly.
 */
package com.baidu.navisdk.util.listener

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import com.baidu.navisdk.framework.AppContextHolder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the registered handlers of network changes: message 5555, arg2 1 when a network is
 * connected, 0 when it is lost.
 */
object NetworkListener {

    const val MSG_TYPE_NET_WORK_CHANGE = 5555

    private val handlers = CopyOnWriteArrayList<Handler>()

    @Volatile
    private var callback: ConnectivityManager.NetworkCallback? = null

    @JvmStatic
    fun registerHandler(handler: Handler?) {
        handler ?: return
        // addIfAbsent keeps a handler from getting each message twice, and the copy-on-write list
        // lets notifications iterate while handlers come and go.
        handlers.addIfAbsent(handler)
        listenToSystem()
    }

    @JvmStatic
    fun unregisterHandler(handler: Handler?) {
        handlers.remove(handler)
    }

    @JvmStatic
    fun notifyNetworkChanged(connected: Boolean) {
        // arg1 is always 0 and arg2 carries the state; each message goes to its own handler's
        // looper.
        handlers.forEach { it.obtainMessage(MSG_TYPE_NET_WORK_CHANGE, 0, if (connected) 1 else 0).sendToTarget() }
    }

    /** Follows the system's default network once the first handler is registered. */
    private fun listenToSystem() {
        // When the service or the context cannot be had, callback stays null and the next
        // registerHandler tries again.
        if (callback != null) return
        val manager = try {
            AppContextHolder.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        } catch (e: IllegalStateException) {
            null
        } ?: return
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = notifyNetworkChanged(true)

            override fun onLost(network: Network) = notifyNetworkChanged(false)
        }.also { manager.registerDefaultNetworkCallback(it) }
    }
}
