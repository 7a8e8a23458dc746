package com.baidu.navisdk.api.routeguide.mab.interfaces

/**
 * Hears the main/side road type the car is on change.
 */
interface MabListener {
    fun onMabChanged(mabType: Int)
}
