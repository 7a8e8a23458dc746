package com.baidu.navisdk.api.routeguide.hd.interfaces

/** Hears the HD map state the engine reports. */
fun interface HdMapListener {
    fun onChanged(state: Int)
}
