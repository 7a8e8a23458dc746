/*
 * Connects a lazily built BottomStatusView to route-guide state and to other components. Observers
 * on BottomBarViewModel and ProNaviStateViewModel pass top-bar state, visibility, temp-hide and
 * show/hide changes to the view. A true escort-start value runs the route-switch pause steps, and
 * a false one dispatches a controller event. Other components use handleApi codes to toggle the
 * root view, build the view into a container they supply, read its state and drive its loading
 * display. Only code 10103 builds the view, so updates that arrive before then are dropped by the
 * null-safe calls.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.behavrules.event.BehavRulesEvent
import com.baidu.navisdk.behavrules.util.BehavRulesUtil
import com.baidu.navisdk.module.abtest.model.AbTestManager
import com.baidu.navisdk.module.newguide.subviews.BottomStatusView
import com.baidu.navisdk.module.pronavi.ShareCallback
import com.baidu.navisdk.pronavi.data.RGBottomStatusData
import com.baidu.navisdk.pronavi.data.vm.BottomBarVisibilityViewModel
import com.baidu.navisdk.pronavi.data.vm.BottomBarViewModel
import com.baidu.navisdk.pronavi.data.vm.ProNaviStateViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGBottomBarStatusComponent(context: RouteGuideUiContext) :
    RGUiComponent<RouteGuideUiContext>(context) {

    /**
     * Assigned only in ensureStatusView and never cleared afterwards, so it stays null until code
     * 10103 arrives.
     */
    private var statusView: BottomStatusView? = null

    override fun initLiveData() {
        super.initLiveData()

        with(context.getUiModel(BottomBarViewModel::class.java)) {
            // A null index is ignored. Any other value goes to the view as its top-bar state.
            index.observe(this@RGBottomBarStatusComponent) { topBarState ->
                topBarState?.let {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            tag,
                            "initLiveData: getTopBarStateModel = $it",
                        )
                    }
                    statusView?.setTopBarState(it)
                }
            }
            checked.observe(this@RGBottomBarStatusComponent) {
                // Only an explicit false hides the view. True or null leaves it as it is, because
                // showing is driven by getVisibleLiveData instead.
                if (it == false) {
                    statusView?.hideStatusView()
                }
            }
        }

        with(context.getUiModel(ProNaviStateViewModel::class.java)) {
            getLaneLiveData().observe(this@RGBottomBarStatusComponent) { visibility ->
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "initLiveData: getStatusViewVisibleModel = $visibility",
                    )
                }
                statusView?.setViewVisibility(visibility)
            }
            getEscortStartLiveData().observe(this@RGBottomBarStatusComponent) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "initLiveData: getRouteSwitchViewModel = $it",
                    )
                }
                // A null value does nothing. True runs the same pause steps a user pause would
                // run. False sends event 143 to the RouteGuideController singleton.
                if (it != null) {
                    if (it) {
                        showRouteSwitch()
                    } else {
                        RouteGuideController.getInstance().dispatch(143)
                    }
                }
            }
            getFixedBtnLiveData().observe(this@RGBottomBarStatusComponent) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "initLiveData: getTempHideViewModel = $it",
                    )
                }
                statusView?.apply {
                    // True brings the view back from a temporary hide, and false puts it into one.
                    // Nothing happens while the view is unbuilt.
                    if (it) {
                        restoreFromTempHide()
                    } else {
                        enterTempHide()
                    }
                }
            }
            getVisibleLiveData().observe(this@RGBottomBarStatusComponent) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "initLiveData: getStatusViewShowModel = $it",
                    )
                }
                statusView?.apply {
                    if (it) {
                        showStatusView()
                    } else {
                        hideStatusView()
                    }
                }
            }
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        // Handled codes either act on views or return a value. Unknown codes fall through to the
        // base class.
        when (api.getCode()) {
            10101 -> {
                rootView.setVisibility(View.VISIBLE)
            }

            10102 -> {
                rootView.setVisibility(View.GONE)
            }

            10103 -> {
                // The caller must put a ViewGroup under "root_view_group". A missing value or one
                // of another type throws here.
                val rootView = api.get("root_view_group") as ViewGroup
                return ApiResult.create().withValue("resultA", ensureStatusView(rootView))
            }

            10104 -> {
                // Returns the component itself, so callers can reach it directly.
                return ApiResult.create().withValue(this)
            }

            10105 -> {
                // Codes 10105 and 10106 return a null value while the view is unbuilt, rather than
                // false.
                return ApiResult.create().withValue(statusView?.isStatusViewVisible())

            }

            10106 -> {
                return ApiResult.create().withValue(statusView?.isTempHidden())
            }

            10107 -> {
                // show_type must be present and numeric, so a Double 3.0 becomes 3, which updates
                // the loading display. A missing or null show_text becomes an empty string.
                val showType = (api.get("show_type") as Number).toInt()
                val showText = api.get("show_text") as String? ?: ""
                val loadingCallback = api.get("show_callback") as ShareCallback?
                handleProgressView(
                    RGBottomStatusData(
                        showType,
                        showText,
                        loadingCallback
                    )
                )
            }

            else -> {
                return super.handleApi(api)
            }
        }
        // Codes that act without a result answer null.
        return null
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Listeners attach here if the status view already exists at this point. A view built
        // later through code 10103 gets them when ensureStatusView builds it.
        setStatusViewListeners()
    }

    /**
     * Runs from onViewCreated and again from ensureStatusView, because the view may not exist when
     * onViewCreated runs. With a null view it does nothing.
     */
    private fun setStatusViewListeners() {
        statusView?.setActionListener(object : BottomStatusView.ActionListener {
            override fun onPause() {
                context.subview.showAsrTip()
                // AbTestManager is paused only when its mode is 1 or 2. Other modes only show the
                // ASR tip.
                if (AbTestManager.getInstance().mode == 1 || AbTestManager.getInstance().mode == 2) {
                    AbTestManager.getInstance().pause()
                }
            }

            override fun onContinue() {
                // Continuing sends command 3 to the subview, records the "3.s.5" statistic,
                // resumes AbTestManager under the same mode check and posts the
                // multi-route-continue behaviour event.
                context.subview.sendCommand(3, 0, 0, null)
                UserOpStatistics.getInstance().record("3.s.5", null, null, "")
                if (AbTestManager.getInstance().mode == 1 || AbTestManager.getInstance().mode == 2) {
                    AbTestManager.getInstance().resume()
                }
                BehavRulesUtil.getInstance()
                    .post(BehavRulesEvent("asr_e_c_multi_route_continue"))
            }

            override fun onCancel() {
                context.subview.hideAsrTip()
            }
        })
        statusView?.setVisibilityListener(object : BottomStatusView.VisibilityListener {
            override fun onShowStatusView() {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(tag, "onShowStatusView: ")
                }
                // Showing sends code 7006 to RGNewQuitNaviComponent. It then sets
                // BottomBarViewModel visible and BottomBarVisibilityViewModel not visible. Hiding
                // sets the reverse, so the two flags stay opposite.
                context.commandBuilder
                    .forComponent("RGNewQuitNaviComponent")
                    .withCode(7006)
                    .send()
                context.getUiModel(BottomBarViewModel::class.java).setVisible(true)
                context.getUiModel(BottomBarVisibilityViewModel::class.java).updateVisible(false)
            }

            override fun onHideStatusView() {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(tag, "onHideStatusView: ")
                }
                context.getUiModel(BottomBarViewModel::class.java).setVisible(false)
                context.getUiModel(BottomBarVisibilityViewModel::class.java).updateVisible(true)
            }
        })
    }

    override fun getName(): String {
        return "RGBottomBarStatusComponent"
    }

    private fun showRouteSwitch() {
        // ASR is enabled before the pause steps run. The listener object is not stored, so only
        // its onPause is ever called, and its onContinue and onCancel never run from here.
        AsrManager.getInstance().setEnabled(true)
        // The pause handling runs right away on a freshly built listener
        object : MapModeSubview3.SubViewListener {
            override fun onCancel() {}

            override fun onContinue() {
                context.subview.sendCommand(3, 0, 0, null)
                UserOpStatistics.getInstance().record("3.s.5", null, null, "")
                if (AbTestManager.getInstance().mode == 1 || AbTestManager.getInstance().mode == 2) {
                    AbTestManager.getInstance().resume()
                }
                BehavRulesUtil.getInstance().post(BehavRulesEvent("asr_e_c_multi_route_continue"))
            }

            override fun onPause() {
                context.subview.showAsrTip()
                if (AbTestManager.getInstance().mode == 1 || AbTestManager.getInstance().mode == 2) {
                    AbTestManager.getInstance().pause()
                }
            }
        }.onPause()
        // Recorded after the pause steps on every route-switch show.
        UserOpStatistics.getInstance().record("3.s.c", "", null, null)
    }

    private fun ensureStatusView(container: ViewGroup): BottomStatusView {
        // Builds the view once. A later call with a different container gets back the existing
        // view and ignores that container.
        if (statusView == null) {
            statusView = BottomStatusView(context, context.applicationContext, container, context.subview)
            setStatusViewListeners()
        }
        return statusView!!
    }

    private fun handleProgressView(statusData: RGBottomStatusData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(tag, "handleProgressView: bottomStatusData = $statusData")
        }
        // 1 shows loading with text and callback, 2 shows the error state, 3 updates the loading
        // text and callback, and 4 hides loading. Other types are ignored, as is every type while
        // the view is unbuilt.
        when (statusData.showType) {
            1 -> statusView?.showLoading(statusData.showText, statusData.loadingCallback)
            2 -> statusView?.showError()
            3 -> statusView?.updateLoading(statusData.showText, statusData.loadingCallback)
            4 -> statusView?.hideLoading()
            else -> {}
        }
    }
}
