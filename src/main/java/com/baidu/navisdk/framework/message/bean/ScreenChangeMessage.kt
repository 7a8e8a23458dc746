package com.baidu.navisdk.framework.message.bean

/**
 * Tells the UI that the page's screen size or its navigation bar changed.
 */
class ScreenChangeMessage(type: Int) : MessageBase(type)
