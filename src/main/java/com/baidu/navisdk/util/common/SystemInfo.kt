package com.baidu.navisdk.util.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.baidu.navisdk.framework.AppContextHolder

/**
 * The device and the host app as the navigation reports them in its requests.
 */
object SystemInfo {

    @JvmStatic
    val deviceModel: String
        get() = Build.MODEL ?: ""

    private fun context(): Context = AppContextHolder.getInstance().getContext()

    /** The device's id for this app (Android's per-app id). */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getCuid(): String =
        Settings.Secure.getString(context().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getPackageName(): String = context().packageName

    /** The host's version name. */
    @JvmStatic
    fun getVersionName(): String =
        runCatching { context().packageManager.getPackageInfo(getPackageName(), 0).versionName }.getOrNull() ?: ""

    @JvmStatic
    fun getSoftwareVersion(): String = getVersionName()

    @JvmStatic
    fun getSv(): String = getVersionName()

    /** The product's channel: the host's package. */
    @JvmStatic
    fun getPcn(): String = getPackageName()

    /** The version code of the installed package, or 0 when it is not installed. */
    @JvmStatic
    fun getVersionCode(context: Context, packageName: String): Int =
        runCatching { context.packageManager.getPackageInfo(packageName, 0).longVersionCode.toInt() }.getOrDefault(0)

    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getPhoneBrand(): String = getBrand()

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""
}
