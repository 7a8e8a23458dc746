package com.baidu.navisdk

/**
 * The switch of the guidance page's first-time tips (long tunnel and the like): on in this
 * build.
 */
object NaviSwitch {

    @JvmStatic
    fun isEnabled(): Boolean = true
}
