package com.baidu.navisdk.framework

import com.baidu.navisdk.framework.interfaces.InterfaceManager

/**
 * Tells the host what the guidance page does that the host's own screens follow.
 */
object FrameworkBridge {

    /** The status the host is told when the page moves to a flip device's outer screen. */
    const val STATUS_FLIP_OUTER_SCREEN = "flip_outer_screen"

    @JvmStatic
    fun notifyFlipOuterScreen() {
        InterfaceManager.getInstance().getNavStatusInterface()?.notifyStatus(STATUS_FLIP_OUTER_SCREEN)
    }
}
