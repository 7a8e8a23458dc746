package com.baidu.navisdk.api.routeguide.eta.interfaces

/** Hears the remaining distance and time to the next via point, and its hiding. */
interface ViaRemainListener {
    fun onViaRemainUpdate(remainDistance: Int, remainTime: Int) {}

    fun onViaRemainHide() {}
}
