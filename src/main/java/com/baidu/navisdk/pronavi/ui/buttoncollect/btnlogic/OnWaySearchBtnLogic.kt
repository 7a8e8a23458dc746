/*
 * Decides whether the along-route search button appears and handles its tap, which records a
 * statistics event and hands off to the context's subview. Visibility runs global checks (control
 * panel setting, feature switch, online route), then UI-context checks, and ends with an
 * orientation rule set by the hideWhenCollapsed flag. Each visible result also records a
 * statistics event.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.userop.onwaysearch.OnwaySearchFlag
import com.baidu.navisdk.ui.util.FastClickGuard
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PanelVisibilityChecker
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 方法介绍：沿途搜
 */
class OnWaySearchBtnLogic constructor(
    private val hideWhenCollapsed: Boolean
) : BaseBtnLogic() {

    private val logTag = "RGOnWaySearchLogic"

    /**
     * Returns false at the first failing check. A null ui passes the state, car-mode and
     * route-guide-UI checks, because the state defaults to true and the flags compare against
     * true.
     */
    override fun isVisible(ui: RouteGuideUiContext?): Boolean {
        // 控制面板按钮隐藏时，不显示该按钮
        if (!PanelVisibilityChecker.getInstance().shouldShowControlPanelBtn(AppContextHolder.getInstance().getContext())) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(logTag, "visibility: isHideControlPanelBtn")
            }
            return false
        }
        if (!FunctionSwitch.FUNC_ON_WAY_SEARCH.isEnable()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(logTag, "visibility: not isEnable")
            }
            return false
        }
        // 在线路线下 隐藏沿途搜按钮
        if (BNRoutePlaner.getInstance().isCurDriveRouteOnline()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(logTag, "visibility: isCurDriveRouteOnline")
            }
            return false
        }
        // The button stays only while the context reports the BrowseMap state.
        val visible = ui?.isCurrentState("BrowseMap") ?: true
        if (!visible) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(logTag, "visibility: BrowseMap")
            }
            return false
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(logTag, "visibility visible")
        }

        if (ui?.isCarMode == true) {
            return false
        }

        if (ui?.isRouteGuideUiVisible == true
        ) {
            return false;
        }
        // When VM mapping is off, the orientation rule is skipped and the result is true.
        // Otherwise portrait shows the button only if hideWhenCollapsed is true, and landscape
        // only if it is false. With a null ui the landscape branch applies.
        val orientationVisible = ui?.isVmMappingEnabled == false ||
                if (ui?.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏
                    if (hideWhenCollapsed) {
                        true
                    } else {
                        false
                    }
                } else {
                    // 横屏
                    if (hideWhenCollapsed) {
                        false
                    } else {
                        true
                    }
                }

        // 打点
        if (orientationVisible) {
            // This event is logged on every evaluation that returns visible, so repeated checks
            // add repeated events.
            UserOpStatistics.getInstance()
                .addEvent("11.0.11.17", "1",
                    OnwaySearchFlag.toFlagString(ui?.isNavigationSuspended == true))
        }
        return orientationVisible
    }

    /**
     * A fast repeated click returns false with no event and no subview call. A null subview still
     * logs the event and returns true.
     */
    override fun onClick(ui: RouteGuideUiContext, view: View, data: Any?): Boolean {
        if (FastClickGuard.isFastClick()) {
            return false
        }
        UserOpStatistics.getInstance()
            .addEvent("11.0.1.1791", "1",
                ui.isNavigationSuspended.let { OnwaySearchFlag.toFlagString(it) })
        ui.subview?.onOnWaySearchClick()
        return true
    }
}
