package com.baidu.navisdk.pronavi.ui.multimap

import android.app.Activity
import android.content.res.Configuration
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.pronavi.logic.service.mutilmap.RGMultiMapStateService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode

/**
 * The map mode a guidance page opens in: the user's multi-map setting for the page's layout,
 * where the page and the screen allow it.
 */
object MultiMapManager {

    /**
     * 2D outside the professional guidance; else the user's setting for the activity's
     * orientation, with the split view falling back to 3D where the screen cannot hold it.
     */
    @JvmStatic
    fun resolveMapMode(isProNav: Boolean, activity: Activity?): MapMode {
        if (!isProNav) return MapMode.D2
        val isLandscape = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE
        val layout = MultiMapHelper.resolveLayout(isLandscape, activity)
        val mode = RGMultiMapStateService.fromCode(SettingManager.getApi().getUserMultiMapState(layout))
        if (mode == MapMode.SPLIT &&
            (!MultiMapHelper.isSupportMultiMap(activity) || !MultiMapHelper.isLandscapeSupported(isLandscape))
        ) {
            return MapMode.D3
        }
        return mode
    }
}
