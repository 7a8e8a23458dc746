/*
 * Receivers are matched by equals: register skips one already held, and unregister removes it.
 */
package com.baidu.navisdk.module.pronavi.msg

import android.os.Message

/**
 * MessageDispatcher holding its receivers in registration order, each once.
 */
class MessageDispatcherImpl(capacity: Int) : MessageDispatcher {

    private val events = ArrayList<MessageEvent>(capacity)

    override fun register(event: MessageEvent) {
        if (!events.contains(event)) {
            events.add(event)
        }
    }

    override fun unregister(event: MessageEvent) {
        events.remove(event)
    }

    override fun clear() {
        events.clear()
    }

    override fun dispatch(msg: Message) {
        // Iterates over a copy, so a receiver may register or unregister during dispatch; one
        // removed mid-loop still gets this message.
        ArrayList(events).forEach { it.receiveMsg(msg) }
    }
}
