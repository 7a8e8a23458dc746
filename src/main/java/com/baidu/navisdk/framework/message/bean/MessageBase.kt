package com.baidu.navisdk.framework.message.bean

/**
 * Base of the messages sent through the message center; the type tells kinds apart.
 */
open class MessageBase(private val type: Int) {
    fun getType(): Int = type
}
