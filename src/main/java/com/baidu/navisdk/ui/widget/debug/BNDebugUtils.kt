package com.baidu.navisdk.ui.widget.debug

/**
 * Debug helpers of the route search: a destination under the factory-mode name opens the debug
 * dialog instead of a plan.
 */
object BNDebugUtils {

    private const val FACTORY_MODE_NAME = "智能语音导航"

    @JvmStatic
    fun checkFactoryMode(name: String?): Boolean = FACTORY_MODE_NAME == name
}
