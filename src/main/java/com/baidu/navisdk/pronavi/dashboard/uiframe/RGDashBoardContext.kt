/*
 * Navigation context for the dashboard screen. Every state run or state action is turned into a
 * map mode flag, and the orientation is read from the activity's current configuration.
 */
package com.baidu.navisdk.pronavi.dashboard.uiframe

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.car.ProNaviCarComponent
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView

/**
 * 仪表盘样式导航的上下文，按状态设置地图模式标记
 */
class RGDashBoardContext(
    activity: Activity,
    dataCenter: DataCenter,
    guideConfig: GuideConfig?,
    subview: RouteGuideSubView?,
    container: ViewGroup?,
    bnFrame: RGBaseLogicFrame?
) : ProNaviCarComponent(activity, dataCenter, guideConfig, subview, container, bnFrame) {

    /**
     * The bundle is ignored, and the call always reports success; only the state name matters.
     */
    override fun runStateAction(state: String?, data: Bundle?): Boolean {
        setMapModeFlag(getMapModeFlag(state))
        return true
    }

    /**
     * Uses the same mapping as runStateAction. For example, "拖动地图" stores 4096, and null or any
     * other state stores 0.
     */
    override fun runState(state: String?): Boolean {
        setMapModeFlag(getMapModeFlag(state))
        return true
    }

    /**
     * Falls back to landscape when the resources or their configuration are missing.
     */
    override fun getOrientation(): Int {
        val resources = activity.resources
        if(resources != null){
            val configuration = resources.configuration
            if (configuration != null) {
                return configuration.orientation
            }
        }
        return Configuration.ORIENTATION_LANDSCAPE
    }

    /** The dashboard draws its panels compact in portrait. */
    fun isCompactStyle(): Boolean = getOrientation() == Configuration.ORIENTATION_PORTRAIT

    /** The map's mode flag: 4096 while the map is dragged or touched, else 0. */
    var mapModeFlag = 0
        /**
         * Only this class changes the flag, through setMapModeFlag.
         */
        private set

    /** Keeps the flag and hands a touch on to the dashboard's states. */
    private fun setMapModeFlag(flag: Int) {
        mapModeFlag = flag
        // A zero flag is stored but sends no command.
        if (flag != 0) sendCommandId(flag)
    }

    // 拖动或触碰地图时使用 4096 标记
    private fun getMapModeFlag(state: String?) = when (state) {
        "拖动地图", "触碰地图" -> 4096
        else -> 0
    }
}
