/*
 * Switches the route guider into activity mode 1 and shows a toast when the command exactly equals
 * one fixed phrase, returning whether it matched.
 */
package com.baidu.navisdk.b4nav.func.calcroute

import android.content.Context
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.ui.util.TipTool

object WinterModeHelper {
    fun activateWinterMode(context: Context, command: String?): Boolean {
        if (command == "我是冬奥专用车辆") {
            BNRouteGuider.getInstance().setActivityMode(1, true)
            TipTool.onCreateToastDialog(context, "冬奥导航模式已开启，请返回继续规划路线")
            return true
        }
        return false
    }
}
