/*
 * Resolves a resource of the host app to the resource with the same name in an external skin APK.
 * getResourceName turns a host id into its entry name, and parsePackageName reads the APK's
 * package name. getResId then loads that package's generated R class for the given type from the
 * APK and reads the named field's int value. Each method logs, swallows its exceptions and returns
 * a fallback instead of throwing.
 */
package com.baidu.navisdk.ui.skin.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.text.TextUtils
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.common.LogUtil
import dalvik.system.DexClassLoader

object PluginSkinHelper {

    /**
     * 通过 资源名 获取插件资源id
     */
    fun getResId(skinFilePath: String, fieldName: String, typeName: String): Int {
        try {
            if (LogUtil.LOGGABLE) {
                LogUtil.d("BNPluginSkinHelper","getResId:$skinFilePath $fieldName $typeName")
            }
            val pluginApplicationContext = AppContextHolder.getInstance()
            val pluginContext = pluginApplicationContext.getContext()
            val fileDir = pluginContext.getDir("dex", Context.MODE_PRIVATE)
            // Optimized dex output goes to the app-private "dex" directory, and the system class
            // loader is the parent, so the R class is looked up in the APK rather than through the
            // app's own class loader.
            val skinClassLoader = DexClassLoader(skinFilePath, fileDir.getPath(), null, ClassLoader.getSystemClassLoader())
            val pkgName: String = parsePackageName(skinFilePath)
            // 反射出R中对应的field
            val skinR = skinClassLoader.loadClass("$pkgName.R$$typeName")
            // For package com.example.skin, type "color" and field "main_bg", the class loaded
            // above is com.example.skin.R$color and the value returned is the int stored in its
            // main_bg field.
            val field = skinR.getDeclaredField(fieldName)
            return field.getInt(R.id::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A result of 0 means the lookup failed, for example because the APK, the class or the
        // field is missing.
        return 0
    }

    /**
     * 通过id 获取资源名
     */
    fun getResourceName(resId: Int): String {
        var resName = ""
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "BNPluginSkinHelper",
                "getResourceNameById:$resId"
            )
        }
        try {
            val defaultRes = AppContextHolder.getInstance().getContext()
                .resources
            if (defaultRes == null) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.d(
                        "BNPluginSkinHelper",
                        "getResourceNameById, defaultRes is null"
                    )
                }
                return ""
            }
            // Only NotFoundException is caught, so an id unknown to the host gives an empty name.
            resName = defaultRes.getResourceEntryName(resId)
        } catch (e: Resources.NotFoundException) {
        }
        return resName
    }

    /**
     * 根据外部资源包的路径 获取 packageName
     */
    fun parsePackageName(apkPath: String): String {
        try {
            if (LogUtil.LOGGABLE) {
                LogUtil.d("BNPluginSkinHelper", "parsePackageName:$apkPath")
            }
            val applicationContext = AppContextHolder.getInstance()
            val pluginContext = applicationContext.getContext()
            val pm = pluginContext.packageManager
            val info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            var packageName = ""
            if (info != null) {
                packageName = info.packageName
            }
            if (LogUtil.LOGGABLE) {
                LogUtil.d("BNPluginSkinHelper", "parsePackageName, packageName:$packageName")
            }
            if (!TextUtils.isEmpty(packageName)) {
                return packageName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Used when the archive cannot be parsed or reports an empty package name.
        return "com.baidu.skin.resources"
    }
}
