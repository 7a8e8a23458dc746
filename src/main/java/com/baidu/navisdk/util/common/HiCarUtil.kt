package com.baidu.navisdk.util.common

/**
 * The phone-to-car projection link. No projection host runs beside this app, so it is never
 * enabled.
 */
object HiCarUtil {

    @JvmStatic
    fun isHiCarEnabled(): Boolean = false
}
