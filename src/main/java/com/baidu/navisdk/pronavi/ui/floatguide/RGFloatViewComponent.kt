/*
 * Shows and hides a floating guidance view over the navigation screen and feeds it the latest
 * guide panel data. Lifecycle callbacks drive it: onStart subscribes to the view model's panel
 * LiveData, and onResume runs a chain of gate checks before showing. onPause, onStop, onDestroy
 * and the "ArriveDest"/"IndoorPark" events hide it. Data that arrives while the view is hidden is
 * cached in lastData, so the next show paints it at once. onStop also drops the view, so a later
 * resume builds a new one.
 */
package com.baidu.navisdk.pronavi.ui.floatguide

import android.os.Bundle
import androidx.lifecycle.Observer
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.pronavi.model.ProNaviModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.floatview.FloatViewRouteGuideViewModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGFloatView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 悬浮窗组件，负责管理[RGFloatView]的show/hide
 */
class RGFloatViewComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    private var floatView: RGFloatView? = null
    /**
     * Latest panel data, cached even while the view is hidden so that showing can apply it
     * immediately; it stays null until the LiveData first emits, and update then receives null.
     */
    private var lastData: GuidePanelShowModel? = null

    /**
     * A single observer instance is kept so that removeObserver in stopObserving removes the same
     * object observeForever added.
     */
    private val dataObserver = Observer<GuidePanelShowModel> { data ->
        updateShowData(data)
    }

    /**
     * Resolved lazily on first use; if the context returns null, observing and stopping are
     * silently skipped.
     */
    private val floatViewModel: FloatViewRouteGuideViewModel? by lazy {
        context.getViewModel(FloatViewRouteGuideViewModel::class.java)
    }

    /**
     * Each guard returns early, so the view is shown only when every check passes. The
     * float-setting switch, overlay permission and user-setting checks block only while
     * FeatureSwitch is enabled; with it off, those three are ignored.
     */
    private fun showRGFloatViewIfNeeded() {
        if (context.isNaviConfigEnabled()) {
            return
        }

        if (RouteGuideUtils.getDisplayType() == 0) {
            return
        }

        if (!RouteGuideManager.isActive()) {
            return
        }

        //结束页不显示
        if (context.isCurrentState("ArriveDest")) {
            return
        }

        //室内停车场停车阶段不显示
        if (IndoorParkMessenger.isStateOne(RouteGuideManager.getInstance().getParkState())) {
            return
        }

        if (!FunctionSwitch.FUNC_FLOAT_SETTING.isEnabled() && FeatureSwitch.isEnabled()) {
            LogUtil.e(TAG, "FUNC_FLOAT_SETTING = false!")
            return
        }

        //是否关闭过悬浮窗
        if (ProNaviModel.hasClosedFloatView) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "showRGFloatViewIfNeeded: hasClosedFoatView")
            }
            return
        }

        if (!RouteGuideManager.getInstance().isFloatViewAllowed()) {
            return
        }

        //悬浮窗权限
        if (!AccountManager.isPermissionGranted("android.settings.action.MANAGE_OVERLAY_PERMISSION") && FeatureSwitch.isEnabled()) {
            UserOpStatistics.getInstance().add("3.x.6")
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "showRGFloatView success has no permission")
            }
            return
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "showRGFloatView success has permission")
        }

        if (!SettingManager.getInstance().isFloatViewEnabled(context.getGuideMode()) && FeatureSwitch.isEnabled()) {
            return
        }

        // Created on first show and reused across resumes until onStop sets it back to null.
        if (floatView == null) {
            floatView = RGFloatView()
        }

        floatView?.show()
        // Applied after show so that data cached while hidden appears immediately.
        floatView?.update(lastData)

        // The ProNaviModel flag limits the "3.x.2" statistic to one report for as long as the flag
        // stays true, however many times the view is shown.
        if (!ProNaviModel.floatViewStatReported) {
            ProNaviModel.floatViewStatReported = true
            UserOpStatistics.getInstance().add("3.x.2")
        }
    }


    /**
     * While hidden, only the cache is updated; the view picks the data up on its next show.
     */
    private fun updateShowData(data: GuidePanelShowModel) {
        lastData = data
        if (floatView?.isShowing() == true) {
            floatView?.update(lastData)
        }
    }

    private fun hideFloatView() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "hideRGFloatView : ${floatView == null}")
        }
        if (floatView?.isShowing() == true) {
            floatView?.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        if (RouteGuideManager.isActive()) {
            showRGFloatViewIfNeeded()
        }
    }

    override fun onPause() {
        super.onPause()
        hideFloatView()
    }

    override fun onEventReceived(category: String?, event: String?, task: Bundle?) {
        super.onEventReceived(category, event, task)
        // Hides without clearing floatView; a later resume re-runs the guards, and the
        // arrive-state and park-state checks decide whether it reappears.
        if (event == "ArriveDest" || event == "IndoorPark") {
            hideFloatView()
        }
    }

    private fun startObserving() {
        floatViewModel?.panelLiveData?.observeForever(dataObserver)
    }

    private fun stopObserving() {
        floatViewModel?.panelLiveData?.removeObserver(dataObserver)
    }

    override fun getComponentName(): String {
        return "RGFloatViewComponent"
    }

    override fun onStart() {
        super.onStart()
        startObserving()
    }

    override fun onStop() {
        super.onStop()
        // Observation stops first, so emissions no longer reach a view that is being dropped; any
        // exception is logged and swallowed so the lifecycle continues.
        try {
            stopObserving()
            hideFloatView()
            // Clearing the reference forces a fresh RGFloatView on the next show.
            floatView = null
        } catch (e: Exception) {
            LogUtil.e(TAG, "reset hideRGFloatView e:" + e.message)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideFloatView()
    }
}
