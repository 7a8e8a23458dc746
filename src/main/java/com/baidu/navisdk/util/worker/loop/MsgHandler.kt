package com.baidu.navisdk.util.worker.loop

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.navisdk.comapi.base.MessageTarget

/**
 * A target of the engine's messages: it says in [careAbout] which message ids it observes, and
 * hears those in [onMessage] on its looper; others are dropped.
 */
abstract class MsgHandler(looper: Looper = Looper.getMainLooper()) : Handler(looper), MessageTarget {

    private val observed = HashSet<Int>()
    private var asked = false

    /** Calls [observe] with the ids this handler wants. */
    abstract fun careAbout()

    fun observe(ids: IntArray) {
        synchronized(observed) { ids.forEach { observed.add(it) } }
    }

    fun observe(ids: List<Int>) {
        observe(ids.toIntArray())
    }

    fun observe(id: Int) {
        synchronized(observed) { observed.add(id) }
    }

    open fun onMessage(message: Message?) {}

    override fun handleMessage(msg: Message) {
        if (!asked) {
            asked = true
            careAbout()
        }
        if (synchronized(observed) { msg.what in observed }) {
            onMessage(msg)
        }
    }
}
