/*
 * Decides whether the route-share button shows during guidance and what a tap on it does.
 * isVisible runs a fixed chain of gates and returns at the first one that decides: the feature
 * switch, international mode or the Google Play channel, the ASR state, forced display, and
 * finally the flag set through updateShow. A display statistic is added the first time the button
 * is judged visible. handleClick records a click and then launches route sharing.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.actions

import android.view.View
import com.baidu.navisdk.behavrules.event.BehavRulesEvent
import com.baidu.navisdk.behavrules.util.BehavRulesUtil
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.ModuleLauncher
import com.baidu.navisdk.module.international.InternationalNaviUtils
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.BaseBtnLogic
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RouteShareBtnLogic : BaseBtnLogic() {

    /**
     * Visibility set by callers of updateShow. It is consulted only after every earlier gate in
     * isVisible has passed, and nothing here resets it.
     */
    private var showBtn: Boolean = false
    /**
     * Latches after the first display statistic, so that statistic is added at most once per
     * instance however often isVisible runs.
     */
    private var reported: Boolean = false

    fun updateShow(show: Boolean) {
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.log("RGShareBtnLogic", "updateShow: showBtn$show")
        }
        showBtn = show
    }

    override fun isVisible(uiContext: RouteGuideUiContext?): Boolean {
        if (!FunctionSwitch.FUNC_TRAVEL_SHARE.isEnabled()) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.log("RGShareBtnLogic", "visibility: isEnable not")
            }
            return false
        }

        // Both conditions hide the button. They are checked before force-show, so forced display
        // cannot override them.
        if (InternationalNaviUtils.isInternationalMode() || AccountManager.isGooglePlayChannel()) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.log("RGShareBtnLogic", "onVisible: isGooglePlayChannel")
            }
            return false
        }

        if (uiContext?.isAsrEnabled() == true) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.log("RGShareBtnLogic", "visibility: isRoused")
            }
            return false
        }

        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.log("RGShareBtnLogic", "onVisible: btnData.forceShow = ${btnData()?.isForceShow()}")
        }
        // Forced display beats showBtn: with forceShow true and showBtn false, the method still
        // returns true.
        if (btnData()?.isForceShow() == true) {
            if (!reported) {
                reported = true
                // 上报按钮展示
                UserOpStatistics.getInstance().add("11.0.2.1739","1")
            }
            return true
        }

        // The statistic is added only when the returned value is true, so a hidden button is never
        // reported as shown.
        if (showBtn && !reported) {
            reported = true
            // 上报按钮展示
            UserOpStatistics.getInstance().add("11.0.2.1739","1")
        }
        return showBtn
    }

    override fun handleClick(uiContext: RouteGuideUiContext, view: View, obj: Any?): Boolean {
        // 上报点击事件
        UserOpStatistics.getInstance().add("11.0.2.1739","2")
        // The click statistic is already added and the subview closed before the support check, so
        // a tap is counted even when the method then returns false.
        uiContext.subview?.dismiss()
        if (InternationalNaviUtils.checkNotSupported(uiContext.activity)) {
            return false
        }
        // The launch uses the activity held by RouteGuideManager, while uiContext.activity is used
        // only for the support check.
        ModuleLauncher.getInstance().startRouteShare(RouteGuideManager.getInstance().getActivity(), 0, true)
        BehavRulesUtil.getInstance().post(BehavRulesEvent("asr_e_c_route_share"))
        return true
    }
}
