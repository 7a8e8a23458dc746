package com.baidu.navisdk.util.common

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A named background thread with a looper. Callbacks added to it start on the thread and hear
 * the messages whose ids they observe (or post themselves).
 */
open class NamedHandlerThread(name: String) : HandlerThread(name) {

    /** A user of the thread; its hooks run on the thread. */
    abstract class Callback {
        internal var thread: NamedHandlerThread? = null
        private val observed = HashSet<Int>()

        open fun getName(): String = javaClass.simpleName

        /** Runs once on the thread after the callback is added. */
        open fun onStart() {
            onInit()
        }

        open fun onInit() {}

        fun observeMessage(what: Int) {
            synchronized(observed) { observed.add(what) }
        }

        /** Sends a message with the id to the thread; this callback hears it. */
        fun postMessage(what: Int) {
            observeMessage(what)
            thread?.sendMessage(what)
        }

        internal fun observes(what: Int): Boolean = synchronized(observed) { what in observed }

        open fun onMessage(msg: Message) {
            handleMessage(msg)
        }

        open fun handleMessage(msg: Message) {}
    }

    private val callbacks = CopyOnWriteArrayList<Callback>()

    /** The thread's handler; the thread starts on first use. */
    val handler: Handler by lazy {
        if (!isAlive) start()
        object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                callbacks.forEach { if (it.observes(msg.what)) it.onMessage(msg) }
            }
        }
    }

    fun addCallback(callback: Callback) {
        callback.thread = this
        callbacks.add(callback)
        handler.post { callback.onStart() }
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
        callback.thread = null
    }

    fun sendMessage(what: Int) {
        handler.sendEmptyMessage(what)
    }

    fun removeMessages(what: Int) {
        handler.removeMessages(what)
    }

    fun removeMessage(what: Int) = removeMessages(what)
}
