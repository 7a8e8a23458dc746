package com.baidu.navisdk.ui.routeguide.module.convoy

/** The convoy (travel together) route's shared state. */
object ConvoyConstants {

    /** The destination panel's state when the convoy settings open: nothing shown. */
    const val DEFAULT_STATE = 0

    /** Set when the convoy settings page is to open once the yaw's new route is in. */
    @JvmStatic
    var pendingSettingPage = false
}
