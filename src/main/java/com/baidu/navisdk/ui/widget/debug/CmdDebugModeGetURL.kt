package com.baidu.navisdk.ui.widget.debug

import com.baidu.navisdk.module.cloudconfig.CloudConfig

/**
 * The URL the command debug mode takes its commands from: the cloud config's, read once.
 */
object CmdDebugModeGetURL {

    @Volatile
    var url: String? = null
        private set

    @JvmStatic
    fun initDebugUrl() {
        if (url == null) {
            url = CloudConfig.getInstance().getString("cmd_debug_url", null)
        }
    }
}
