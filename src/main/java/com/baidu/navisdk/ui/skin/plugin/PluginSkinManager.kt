/*
 * Serves colors, color state lists and drawables from a skin's Resources, keyed by the host app's
 * resource ids. Each public getter maps the host id to the skin's id through getCastId. That
 * method looks up the host entry name and then the field of the same name in the skin APK's R
 * class, caching the result by name and type. The skin lookup needs skinDirectory and skinFileName
 * to be non-empty, and the final read needs resources to be non-null; otherwise the getters return
 * null or 0.
 */
package com.baidu.navisdk.ui.skin.plugin

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.baidu.navisdk.ui.skin.SkinProvider
import com.baidu.navisdk.util.common.LogUtil
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 皮肤管理
 */
class PluginSkinManager : SkinProvider {
    private var skinDirectory: String? = null
    private var skinFileName: String? = null
    private var resources: Resources? = null
    /**
     * Keyed by entry name plus "_" plus type, e.g. "main_bg_color"; ConcurrentHashMap lets getters
     * run from several threads.
     */
    private val castIdCache: MutableMap<String, Int> = ConcurrentHashMap()

    private fun getCastId(id: Int, type: String): Int {
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "PluginSkinManager",
                "getCastId, id = $id, type = $type"
            )
        }
        // Both the skin directory and the file name must be set, since together they form the APK
        // path passed to the helper.
        if (isInitialized() && !TextUtils.isEmpty(
                skinFileName
            )
        ) {
            val skinName = PluginSkinHelper.getResourceName(id)
            val cacheKey = skinName + "_" + type
            if (castIdCache.containsKey(cacheKey)) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.d(
                        "PluginSkinManager",
                        "getCastId, has cache:$cacheKey"
                    )
                }
                return castIdCache[cacheKey]!!
            }
            val skinFile = File(skinDirectory, skinFileName)
            val castId = PluginSkinHelper.getResId(skinFile.absolutePath, skinName, type)
            // A result of 0 is cached too, so a name the skin lacks is not looked up again.
            castIdCache[cacheKey] = castId
            if (LogUtil.LOGGABLE) {
                LogUtil.d(
                    "PluginSkinManager",
                    "getCastId, castId = $castId"
                )
            }
            return castId
        }
        if (LogUtil.LOGGABLE) {
            LogUtil.e(
                "PluginSkinManager",
                "getCastId, not init"
            )
        }
        return 0
    }

    private fun isInitialized(): Boolean {
        return !TextUtils.isEmpty(skinDirectory)
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun getColorStateList(resId: Int): ColorStateList? {
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "PluginSkinManager",
                "getColorStateList, resId = $resId"
            )
        }
        val castId = getCastId(resId, "color")
        var colorList: ColorStateList? = null
        try {
            // If resources is null, the !! throws and the catch turns that into a null result; the
            // same happens for an id of 0 that the skin does not define.
            colorList = getResources()!!.getColorStateList(castId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "PluginSkinManager",
                "getColorStateList, ColorStateList = $colorList"
            )
        }
        return colorList
    }

    fun getResources(): Resources? {
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "PluginSkinManager",
                "getResources"
            )
        }
        return resources
    }

    override fun getColor(resId: Int): Int {
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "PluginSkinManager",
                "getColor, resId = $resId"
            )
        }
        val castId = getCastId(resId, "color")
        var res = 0
        try {
            // Same fallback as above: any failure leaves res at 0, which callers cannot tell apart
            // from a real color value of 0.
            res = getResources()!!.getColor(castId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "PluginSkinManager",
                "getColor, res = $res"
            )
        }
        return res
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun getDrawable(resId: Int): Drawable? {
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "PluginSkinManager",
                "getDrawable, resId = $resId"
            )
        }
        val castId = getCastId(resId, "drawable")
        var drawable: Drawable? = null
        try {
            // getDrawable(int) without a theme is the older call, hence the lint suppression; any
            // failure gives null.
            drawable = getResources()!!.getDrawable(castId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (LogUtil.LOGGABLE) {
            LogUtil.d(
                "PluginSkinManager",
                "getColor, drawable = $drawable"
            )
        }
        return drawable
    }

}
