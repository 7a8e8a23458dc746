package com.baidu.navisdk.api.routeguide.safetyescort.interfaces

/** Hears the number the safety escort reports. */
fun interface SafetyEscortListener {
    fun onNotifyNum(num: Int)
}
