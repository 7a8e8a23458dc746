package com.baidu.navisdk.framework.message.bean

/**
 * Asks the UI adapters to take a new style type.
 */
class StyleChangeMessage(val styleType: String) : MessageBase(0)
