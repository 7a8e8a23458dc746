package com.baidu.navisdk.framework.interfaces

/**
 * Told whether a shortcut (the traffic-light radar) was added to the host's homepage.
 */
interface AddRadarCallback {
    fun onResult(success: Boolean) {}
}
