/*
 * Coordinates the on-way search UI during route guidance: it maps API codes to entering the home
 * or result view, exiting, or reporting visibility, and keeps its container in step with the
 * "OnWaySearch" state. To enter a view, it runs the state machine's enter event if not already in
 * that state, or sends a code to the sibling component if it is. It then sends a code through
 * apiCenter to the home or result component and shows the container. On leaving the state it
 * restores the map overlays hidden on entry, records an exit statistic if the container was
 * visible, closes both child components and hides the container. A status of 65 from
 * ExplainInfoViewModel also triggers the exit event.
 */
package com.baidu.navisdk.pronavi.ui.onwaysearch

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.ExplainInfoViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.userop.onwaysearch.OnwaySearchFlag
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubviewHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.voicesquare.coupling.copy.foundationworker.BNWorkerCenter
import com.baidu.voicesquare.coupling.copy.foundationworker.BNWorkerConfig
import com.baidu.voicesquare.coupling.copy.foundationworker.BNWorkerNormalTask
import org.json.JSONObject

class RGOnwaySearchComponent<C : RouteGuideUiContext>(context: C) :
    RGUiModuleGroup<C>(context) {


    /**
     * Fetched from the UI context on first use, which happens in onInit when the status observer
     * is attached.
     */
    private val viewModel: ExplainInfoViewModel by lazy {
        (context).getModel(ExplainInfoViewModel::class.java)
    }

    private val dynamicOverlay by lazy { BNMapController.getDynamicOverlay() }


    override fun getName(): String {
        return "OnwaySearchComponent"
    }

    override fun getContainerId(): Int {
        return R.id.navi_rg_on_way_talos_layout
    }

    /**
     * Only code 10010 produces a result; every other code, handled or not, returns null.
     */
    override fun handleApiCall(api: ApiRequest): ApiResult? {

        // Codes 1001/10001 and 1002/10004 lead to the same entry methods, so callers using either
        // numbering reach one path.
        when (api.code) {
            //onwayComponent对外提供api
            1001 -> {
                enterHomeState()
            }

            1002 -> {
                val data = api.getParam<JSONObject>("paramA")
                enterResultState(data)
            }

            1003,
            10007 -> {
                val bundle = Bundle()
                // Exit scene "4" marks exits requested through this API; exitSearchState later
                // reads it back for the statistic.
                bundle.putString("on_way_search_exit_scene", "4")
                context.stateMachine?.run("退出沿途搜索V2态", bundle)
            }

            1004 -> {
                val params = HashMap<String, Any>()
                params["index"] = api.getParam("paramA", 0)
            }

            10001 -> {
                enterHomeState()
            }

            10004 -> {
                val data = api.getParam<JSONObject>("paramA")
                enterResultState(data)
            }

            10009 -> {
                // Forwarded to the result component with the same code and no parameters.
                context.apiCenter.getComponent("RGOnwaySearchResultComponent").setCode(10009).send()
            }

            10010 -> {
                return ApiResult.create().setData(isContainerVisible())
            }
        }
        return null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Makes the container visible again after a configuration change while in the search
        // state, then recomputes the layout for the new orientation.
        if (context.currentState3 == "OnWaySearch") {
            containerView?.visibility = View.VISIBLE
        }
        if (containerView != null) {
            updateLayoutParams()
        }
    }

    private fun closeResultComponent() {
        context.apiCenter.getComponent("RGOnwaySearchResultComponent").setCode(10006).send()
    }

    private fun openHomeComponent() {
        context.apiCenter.getComponent("RGOnwaySearchHomeComponent").setCode(10002).send()
    }

    /**
     * Only transitions that cross the "OnWaySearch" boundary do work here; moves between other
     * states fall through after the superclass call.
     */
    override fun onStateChanged(from: String?, to: String?, extras: Bundle?) {
        super.onStateChanged(from, to, extras)
        dynamicOverlay.let {
            if (from != "OnWaySearch" && to == "OnWaySearch") {
                // The four overlay ids hidden on entry are the same four shown again on exit, so
                // the two lists must be changed together.
                it.hideAll(1005)
                it.hideAll(974)
                it.hideAll(959)
                it.hideAll(994)
            } else if (from == "OnWaySearch" && to != "OnWaySearch") {
                it.showAll(1005)
                it.showAll(974)
                it.showAll(959)
                it.showAll(994)
                // Called after the state has already changed; it reads the container's visibility
                // for the statistic before hiding it.
                exitSearchState(extras)

                // Submits a named background task with config (99, 0) whose execute body only
                // returns an empty string.
                BNWorkerCenter.getInstance().submitNormalTask(
                    object : BNWorkerNormalTask<String, String>("back-from-onway-refresh-subscribe", null) {
                        override fun execute(): String {
                            return ""
                        }
                    },
                    BNWorkerConfig(99, 0)
                )
            }
        }

    }

    private fun enterResultState(params: JSONObject) {
        // Already in the state, so no enter event runs; the home component instead receives code
        // 10002.
        if (context.currentState3 == "OnWaySearch") {
            openHomeComponent()
        } else {
            val bundle = Bundle()
            context.stateMachine?.run("进入沿途搜索V2态", bundle)
        }

        // Whichever branch ran, the result component gets the JSON parameters with code 10004.
        context.apiCenter.getComponent("RGOnwaySearchResultComponent")
            .setCode(10004)
            .setParam(params)
            .send()
        containerView?.let {
            it.visibility = View.VISIBLE
        }
    }

    private fun enterHomeState() {

        // Mirrors enterResultState: when already in the state, the result component is closed with
        // 10006 before the home component gets 10001.
        if (context.currentState3 == "OnWaySearch") {
            closeResultComponent()
        } else {
            val bundle = Bundle()
            context.stateMachine?.run("进入沿途搜索V2态", bundle)
        }

        context.apiCenter.getComponent("RGOnwaySearchHomeComponent")
            .setCode(10001)
            .send()
        containerView?.let {
            it.visibility = View.VISIBLE
        }
    }

    private fun updateLayoutParams() {
        val contentView = containerView ?: return
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        if (context.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏模式
            val leftDp = RouteGuideUtils.getLeftMargin(
                false,
                context.isVmMappingEnabled
            )
            val rightDp = RouteGuideUtils.getRightMargin(
                false,
                context.isVmMappingEnabled
            )
            // The right margin is subtracted twice from the width: screen width 2400 and rightDp
            // 40 give 2320. The left margin also adds the map-mode subview helper's width.
            layoutParams.width = RouteGuideUtils.getScreenWidth() - 2 * rightDp
            layoutParams.leftMargin = leftDp + MapModeSubviewHelper.getInstance().width
            layoutParams.rightMargin = rightDp
            layoutParams.topMargin = RouteGuideUtils.getTopMargin()
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // 竖屏模式
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            layoutParams.topMargin = 0
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Portrait fills the width with zero margins and takes its height from DeviceUtils.
            layoutParams.height = DeviceUtils.getHeight()
        }
        containerView!!.layoutParams = layoutParams
    }

    private fun exitSearchState(extras: Bundle?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "exitSearchState: $extras")
        }
        // The statistic is recorded only when the container was on screen at exit.
        if (containerView?.visibility == View.VISIBLE) {
            // An explicit exit scene in extras takes precedence; otherwise the matching run_event
            // string gives "1"; otherwise it stays empty.
            var exitScene: String? = ""
            if (extras != null && extras.containsKey("on_way_search_exit_scene")) {
                exitScene = extras.getString("on_way_search_exit_scene")
            } else if (extras != null) {
                val routerEvent = extras.getString("run_event")
                if (TextUtils.equals("收到偏航算路成功消息", routerEvent)) {
                    exitScene = "1"
                }
            }
            // Action "2" when the result component reports resultA shown, "1" otherwise.
            var actionType =
                if (isResultAShown()) "2" else "1"
            UserOpStatistics.getInstance().recordEvent(
                "11.0.2.1792",
                actionType,
                exitScene,
                OnwaySearchFlag.toFlagString(context.isNavigationSuspended)
            )
        }

        // Both children are closed and the container is hidden whether or not a statistic was
        // recorded.
        context.apiCenter.getComponent("RGOnwaySearchHomeComponent").setCode(10003).send()
        context.apiCenter.getComponent("RGOnwaySearchResultComponent").setCode(10006).send()
        containerView?.visibility = View.GONE
    }

    override fun onInit() {
        super.onInit()
        // Observed with this component as lifecycle owner; status 65 exits with scene "1", the
        // same scene as the reroute case.
        viewModel.statusLiveData.observe(this) { value ->
            if (value == 65) {
                val bundle = Bundle()
                bundle.putString("on_way_search_exit_scene", "1")
                context.stateMachine?.run("退出沿途搜索V2态", bundle)
            }
        }


    }

    override fun onStart() {
        super.onStart()
    }

    private fun isContainerVisible(): Boolean {
        return containerView?.visibility == View.VISIBLE
    }

    /**
     * Asks the result component with code 10008. A null reply or a missing key both count as
     * false.
     */
    private fun isResultAShown(): Boolean {
        return context.apiCenter.getComponent(
            "RGOnwaySearchResultComponent"
        ).setCode(10008)
            .send()?.getBoolean("resultA") ?: false
    }

    /**
     * Recomputes margins on layout changes only once the container exists.
     */
    override fun onLayoutChanged() {
        super.onLayoutChanged()
        if (containerView != null) {
            updateLayoutParams()
        }
    }

    override
    fun createContentView(
        index: Int,
        parentView: View?
    ): View {

        // parentView must not be null; only its context is used to build an empty FrameLayout.
        val layout = FrameLayout(parentView!!.getContext())

        return layout
    }
}
