package com.baidu.navisdk.impl.base.rgmsg

import android.os.Message

/**
 * Base handler of the engine's route-guide messages: a message handed in through [handleMessage]
 * goes on to [dispatchMessage]; either may be overridden, and what neither takes is dropped.
 */
open class RgMessageHandler {
    open fun handleMessage(msg: Message) {
        dispatchMessage(msg)
    }

    open fun dispatchMessage(msg: Message) {
    }

    /** [handleMessage] under the name the guide facade uses. */
    fun handleRouteGuideMsg(msg: Message) = handleMessage(msg)

    /** The engine message ids this handler takes; none by default. */
    open fun getMessageIds(): IntArray = getEventId()

    open fun getEventId(): IntArray = getListenedWhats()

    open fun getListenedWhats(): IntArray = IntArray(0)
}
