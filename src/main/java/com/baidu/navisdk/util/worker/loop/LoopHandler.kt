package com.baidu.navisdk.util.worker.loop

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A main-thread handler whose messages go to [onMessage].
 */
open class LoopHandler(val name: String = "LoopHandler", looper: Looper = Looper.getMainLooper()) : Handler(looper) {

    open fun onMessage(msg: Message) {}

    override fun handleMessage(msg: Message) {
        onMessage(msg)
    }
}
