package com.baidu.navisdk.api.routeguide.mab.interfaces

/**
 * Hears whether there is a viaduct above or below the car change.
 */
interface ViaductListener {
    fun onViaductChanged(isViaduct: Int)
}
