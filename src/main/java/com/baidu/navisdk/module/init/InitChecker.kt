package com.baidu.navisdk.module.init

import com.baidu.navisdk.framework.interfaces.InitListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Whether the navigation engine has finished its initialization. The host reports the outcome
 * with [onInitResult]; listeners added before that hear it then, later ones at once.
 */
object InitChecker {

    @Volatile
    private var initialized = false

    private val listeners = CopyOnWriteArrayList<InitListener>()

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    @JvmStatic
    fun isInitDone(): Boolean = isInitialized()

    @JvmStatic
    fun isInited(): Boolean = isInitialized()

    @JvmStatic
    fun isReady(): Boolean = isInitialized()

    @JvmStatic
    fun addInitListener(listener: InitListener) {
        if (initialized) {
            listener.initSuccess(true)
        } else {
            listeners.add(listener)
            listener.initStart()
        }
    }

    @JvmStatic
    fun removeInitListener(listener: InitListener) {
        listeners.remove(listener)
    }

    /** Records the outcome of the engine's initialization and tells the waiting listeners. */
    @JvmStatic
    fun onInitResult(success: Boolean, failType: Int = 0) {
        initialized = success
        val waiting = ArrayList(listeners)
        listeners.clear()
        waiting.forEach {
            if (success) it.initSuccess(true) else it.initFailed(failType)
        }
    }
}
