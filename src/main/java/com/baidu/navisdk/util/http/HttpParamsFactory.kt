package com.baidu.navisdk.util.http

import com.baidu.navisdk.util.common.SystemInfo

/**
 * The parameters every request of the navigation slice carries: the device id, the platform and
 * the app's version.
 */
object HttpParamsFactory {

    /** A new parameter map holding the common parameters. */
    @JvmStatic
    fun create(): HashMap<String, String?> = HashMap<String, String?>().also { addCommonParams(it) }

    @JvmStatic
    fun addCommonParams(params: HashMap<String, String?>) {
        params["cuid"] = SystemInfo.getCuid()
        params["os"] = "android"
        params["sv"] = SystemInfo.getVersionName()
    }
}
