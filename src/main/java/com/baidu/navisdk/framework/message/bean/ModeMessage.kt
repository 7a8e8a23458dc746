package com.baidu.navisdk.framework.message.bean

/**
 * A switch between day and night mode; type 1 applies it.
 */
class ModeMessage(type: Int, private val day: Boolean) : MessageBase(type) {
    fun isDay(): Boolean = day
}
