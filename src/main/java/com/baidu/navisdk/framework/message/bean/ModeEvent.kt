package com.baidu.navisdk.framework.message.bean

/**
 * A change of the display style ("DAY", "NIGHT" or a skin style); type 1 applies it.
 */
class ModeEvent(type: Int, private val style: String) : MessageBase(type) {
    fun getStyle(): String = style
}
