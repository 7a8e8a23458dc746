/*
 * Car-screen UI frame for the small-screen page. It turns incoming state and state-action names
 * into numeric commands for its state machine, and it reports orientation from the activity's
 * configuration.
 */
package com.baidu.navisdk.pronavi.smallscreen.uiframe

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
 * 小屏的车机页面
 */
internal class SmallScreenCarUiFrame(
    activity: Activity, dataCenter: DataCenter, guideConfig: GuideConfig?,
    mapView: RouteGuideSubView?, parentView: ViewGroup?,
    logicFrame: RGBaseLogicFrame?
) : ProNaviCarComponent(
    activity, dataCenter, guideConfig, mapView, parentView, logicFrame
) {


    /**
     * Params are unused, and true is returned even when the name maps to 0, so every request
     * counts as handled.
     */
    override fun runStateAction(action: String?, params: Bundle?): Boolean {
        sendCommandId(getMapActionType(action))
        return true
    }

    override fun runState(state: String?): Boolean {
        sendCommandId(getMapActionType(state))
        return true
    }

    private fun getMapActionType(action: String?): Int {
        // Only the two listed names map to 4096; any other name, including null, gives 0, which is
        // still sent.
        return when (action) {
            // 拖动地图、触碰地图
            "\u62d6\u52a8\u5730\u56fe", "\u89e6\u78b0\u5730\u56fe" -> 4096
            else -> 0
        }
    }

    override fun getOrientation(): Int {
        val resources = activity.resources
        if (resources != null) {
            val configuration = resources.configuration
            if (configuration != null) {
                return configuration.orientation
            }
        }
        // Landscape is the fallback when the resources or the configuration are null.
        return Configuration.ORIENTATION_LANDSCAPE
    }
}
