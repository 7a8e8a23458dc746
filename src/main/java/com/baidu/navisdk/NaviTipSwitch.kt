package com.baidu.navisdk

/** Whether the guidance shows its confirmation tips (road condition on/off and the like). */
object NaviTipSwitch {

    @JvmField
    @Volatile
    var enabled = true

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
