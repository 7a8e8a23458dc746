package com.baidu.navisdk.util.common

/** The device and package ids the requests carry. */
object PackageUtil {
    @JvmStatic
    fun getCuid(): String? = SystemInfo.getCuid()
}
