package com.baidu.navisdk.module.pronavi.msg

/**
 * Keeps the MessageEvent receivers of a guidance UI context.
 */
interface MessageDispatcher {
    fun register(event: MessageEvent)

    fun unregister(event: MessageEvent)

    fun clear()
}
