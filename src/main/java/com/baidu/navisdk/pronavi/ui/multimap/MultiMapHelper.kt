package com.baidu.navisdk.pronavi.ui.multimap

import android.content.Context
import com.baidu.navisdk.pronavi.util.DeviceUtils

/**
 * When the guidance page may show its split (multi-map) view: only where the screen is large
 * enough to hold the map and the second view side by side, and in landscape only there.
 */
object MultiMapHelper {

    /** Scenes the navi-mode setting is kept for. */
    const val SCENE_PORTRAIT = 0
    const val SCENE_LANDSCAPE = 1
    const val SCENE_HEADLESS = 2

    @JvmStatic
    fun isSupportMultiMap(context: Context?): Boolean = DeviceUtils.isLargeScreen()

    /** The scene whose navi-mode setting applies to a page (headless pages have their own). */
    @JvmStatic
    fun getSceneType(isHeadless: Boolean, isLandscape: Boolean): Int = when {
        isHeadless -> SCENE_HEADLESS
        isLandscape -> SCENE_LANDSCAPE
        else -> SCENE_PORTRAIT
    }

    /** The layout (scene) whose multi-map state applies to a page in this orientation. */
    @JvmStatic
    fun resolveLayout(isLandscape: Boolean, context: Context?): Int = getSceneType(false, isLandscape)

    /** Portrait always fits the split view's stack; landscape only on a large screen. */
    @JvmStatic
    fun isLandscapeSupported(isLandscape: Boolean): Boolean = !isLandscape || DeviceUtils.isLargeScreen()
}
