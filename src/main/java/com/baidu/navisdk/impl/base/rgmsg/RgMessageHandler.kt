package com.baidu.navisdk.impl.base.rgmsg

import android.os.Message

/**
 * Base handler whose default does nothing, so messages a subclass does not override are dropped.
 */
open class RgMessageHandler {
    open fun handleMessage(msg: Message) {
    }

    /** The engine message ids this handler takes; none by default. */
    open fun getMessageIds(): IntArray = IntArray(0)
}
