package com.baidu.navisdk.api.routeguide.hd.interfaces

/** Hears the HD guidance state the engine reports. */
fun interface HdGuideListener {
    fun onChanged(state: Int)
}
