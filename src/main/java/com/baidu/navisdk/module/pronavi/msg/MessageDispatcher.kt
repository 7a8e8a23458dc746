package com.baidu.navisdk.module.pronavi.msg

import android.os.Message

/**
 * Keeps the MessageEvent receivers of a guidance UI context.
 */
interface MessageDispatcher {
    fun register(event: MessageEvent)

    fun unregister(event: MessageEvent)

    fun clear()

    /** Hands [msg] to every receiver, in registration order. */
    fun dispatch(msg: Message)

    /** A message for the receiver named [target], sent to all receivers with that name in it. */
    fun target(target: String): MessageRequest = MessageRequest(this, target)
}
