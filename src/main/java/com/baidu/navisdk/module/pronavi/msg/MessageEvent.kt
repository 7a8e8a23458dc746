package com.baidu.navisdk.module.pronavi.msg

import android.os.Message

/**
 * A receiver of guidance messages, registered with a MessageDispatcher.
 */
interface MessageEvent {
    fun receiveMsg(msg: Message)
}
