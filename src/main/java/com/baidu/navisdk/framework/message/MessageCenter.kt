/*
 * A singleton listener registry. register stores a listener with its class filters, replacing any
 * earlier registration of the same listener. send walks the copy-on-write list and calls each
 * listener whose filter matches. Listeners may register or unregister during delivery, because
 * iteration runs over a snapshot of the list.
 */
package com.baidu.navisdk.framework.message

import java.util.concurrent.CopyOnWriteArrayList

/**
 * In-process message bus: a listener registers for message classes and hears each message sent
 * of such a class (or a subclass), on the sender's thread.
 */
class MessageCenter private constructor() {

    fun interface MessageListener {
        fun onEvent(message: Any?)
    }

    private class Registration(val listener: MessageListener, val types: Array<out Class<*>>)

    private val registrations = CopyOnWriteArrayList<Registration>()

    fun register(listener: MessageListener, vararg types: Class<*>) {
        unregister(listener)
        registrations.add(Registration(listener, types))
    }

    fun unregister(listener: MessageListener?) {
        // Matches by identity rather than equals; a null or unknown listener removes nothing.
        registrations.removeAll { it.listener === listener }
    }

    fun send(message: Any?) {
        // Null messages are dropped before any listener is asked.
        if (message == null) return
        for (registration in registrations) {
            // Matching uses isInstance, so a listener registered for MessageBase hears every
            // subclass, and a listener registered with no types hears nothing.
            if (registration.types.any { it.isInstance(message) }) {
                registration.listener.onEvent(message)
            }
        }
    }

    fun dispatch(message: Any?) = send(message)

    fun registerMessageListener(listener: MessageListener, vararg types: Class<*>) = register(listener, *types)

    fun unregisterMessageListener(listener: MessageListener?) = unregister(listener)

    companion object {
        private val instance = MessageCenter()

        @JvmStatic
        fun getInstance(): MessageCenter = instance
    }
}
