package com.baidu.navisdk.framework

import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.MessageBase

/** The navigation framework's event bus for the page's modules: an event is a type and a value. */
class NaviFramework private constructor() {

    /** An event of the framework, sent through the message center. */
    class FrameworkEvent(type: Int, val value: Int) : MessageBase(type)

    fun postEvent(type: Int, value: Int) {
        MessageCenter.getInstance().send(FrameworkEvent(type, value))
    }

    companion object {
        private val instance = NaviFramework()

        @JvmStatic
        fun getInstance(): NaviFramework = instance
    }
}
