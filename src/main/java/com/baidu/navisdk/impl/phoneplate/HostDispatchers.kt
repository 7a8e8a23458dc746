package com.baidu.navisdk.impl.phoneplate

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Where plate requests run: an IO scope for the work, the main thread for the listeners.
 */
internal object HostDispatchers {

    private val routeIO = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val routeMain = object : CoroutineDispatcher() {
        private val handler = Handler(Looper.getMainLooper())

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            handler.post(block)
        }
    }

    fun getRouteIO(): CoroutineScope = routeIO

    fun getRouteMain(): CoroutineDispatcher = routeMain
}
