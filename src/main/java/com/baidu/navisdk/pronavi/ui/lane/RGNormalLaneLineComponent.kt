/*
 * Drives the normal lane-line view and mirrors its lane images into the view held by
 * RGLandGuideBelowBucketComponent. Lane data comes from LaneLineViewModel: each LaneInfo goes to
 * onLaneInfoChanged, which turns it into icons, updates both views and then shows or hides the
 * line. Other components drive the view through execute by code, and each show or hide is followed
 * by a left-bucket refresh posted with code 111. Every method tolerates a null view, which exists
 * from the first createView until onDestroy.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.module.newguide.NewGuideManager
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapSubView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil

/**
 * 普通车道线组件
 */
class RGNormalLaneLineComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * Created once by createView and released by onDestroy; onConfigurationChanged only lays it
     * out again.
     */
    private var laneLineView: MapSubView? = null

    /**
     * Sends request 122661 to RGLandGuideBelowBucketComponent and reads that component's lane view
     * from resultA; the result is null when nothing comes back.
     */
    private fun getBelowGuideLaneLineView(): MapSubView? {
        return (context.apiCenter.getComponentApi("RGLandGuideBelowBucketComponent")
            .withId(122661).send()
            ?.getParam("resultA") as MapSubView?)
    }

    override fun getName(): String {
        return "RGNormalLaneLineComponent"
    }

    override fun isPersistent(): Boolean {
        return false
    }

    /**
     * Answers code 10002: it returns 0 when there is no view or when the view is available outside
     * portrait, and the view's lane width otherwise.
     */
    private fun getLaneLineCount(): Int {
        return if (laneLineView == null || (laneLineView?.isAvailable() == true && !context.isPortrait())) {
            0
        } else {
            laneLineView?.getLaneWidth() ?: 0
        }
    }

    private fun getLaneLineRect(): Rect? {
        return laneLineView?.getRect()
    }

    private fun hideLaneLine() {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.e(TAG, "hideLaneLine: ")
        }
        laneLineView?.hide()
        // Posted whether or not a view exists.
        refreshLeftBucketItemVisible(111)
    }

    private fun showLaneLineView() {
        // Guide modes 1 and 2, and a ready route-guide view model, each block showing completely:
        // there is no show, no bucket message and no refresh.
        if (context.isGuideModeIn(1, 2)) {
            if (LogModule.PRO_NAV.isEnable()) {
                LogModule.PRO_NAV.e(TAG, "showLaneLineView: isCurrentSubGuidePanel")
            }
            return
        }
        if (context.isRouteGuideVmReady()) {
            if (LogModule.PRO_NAV.isEnable()) {
                LogModule.PRO_NAV.e(TAG, "showLaneLineView: is3DMapNavi")
            }
            return
        }

        // Only an existing view is shown and then reported to RGBucketGroupComponent with request
        // 2022.
        laneLineView?.let {
            it.show()
            context.apiCenter.getComponentApi("RGBucketGroupComponent")
                ?.withId(2022)?.send()
        }
        // Reached even when there is no view, once both early returns have been passed.
        refreshLeftBucketItemVisible(111)
    }

    private fun refreshLeftBucketItemVisible(code : Int) {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.e(TAG, "refreshLeftBucketItemVisible: ${RouteGuideUtils.describeCode(code)}")
        }
        // The code goes as the parameter of request 1017 and is sent with post, whose result is
        // not used.
        context.apiCenter.getComponentApi("RGLandGuideBelowBucketComponent")
            ?.withId(1017)
            ?.withParam(code)
            ?.post()
    }

    private fun updateLaneLineImage(param: ArrayList<Int>?) {
        // Each view is updated inside its own try, so a failure in one still lets the other
        // receive the images.
        try {
            laneLineView?.updateLaneLineImage(param)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception - updateLaneLineImage,$e")
        }
        getBelowGuideLaneLineView()?.let {
            try {
                it.updateLaneLineImage(param)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Exception - updateLaneLineImage BelowGuide,$e")
            }
        }
    }

    /**
     * The lanes follow the guidance: those of its lane info show, and none hide the lane line, as
     * does the guidance passing the guide point (the lane line's shown state turning false).
     */
    override fun observeLiveData() {
        super.observeLiveData()
        context.getUiModel(LaneLineViewModel::class.java).getLaneLineData().observe(this) { info ->
            onLaneInfoChanged(info)
        }
        // Only an explicit false hides the line; true and null leave it as it is, because showing
        // is driven by lane data.
        context.getUiModel(LaneLineViewModel::class.java).getLaneLineVisibleData().observe(this) { visible ->
            if (visible == false) hideLaneLine()
        }
    }

    private fun onLaneInfoChanged(info: LaneInfo?) {
        // For example, lane info that yields no icons hides the line, while three icons update
        // both views and then try to show it, subject to the mode checks in showLaneLineView.
        val icons = MapSubView.laneIcons(info)
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.e(TAG, "onLaneInfoChanged: ${icons.size} lanes")
        }
        updateLaneLineImage(icons)
        if (icons.isEmpty()) hideLaneLine() else showLaneLineView()
    }

    override fun getViews(): Array<View?>? {
        // Null while no view exists.
        return laneLineView?.getViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        laneLineView?.release()
        laneLineView = null
    }

    override fun onResume() {
        super.onResume()
        laneLineView?.resume()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration is laid out as portrait, with 101 as the last argument.
        laneLineView?.updateLayout(containerView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT, 101)
        laneLineView?.bindSubview(context.subview)
    }

    override fun createContainer(type: Int, cont: View?): ViewGroup? {
        containerView = cont as? ViewGroup
        return super.createContainer(type, cont)
    }

    override fun createView(type: Int, cont: View?): View? {
        // The guard makes repeated createView calls keep the first view and replay the current
        // lane data only once.
        if (laneLineView == null) {
            laneLineView = NewGuideManager.getInstance().createNormalLaneView(
                context.containerRef, containerView, context.subview
            )
            // The lanes the guidance has already given show in the new view.
            context.getUiModel(LaneLineViewModel::class.java).getLaneLineData().value?.let { onLaneInfoChanged(it) }
        }
        // Unlike the enlarged component, this returns the base class result.
        return super.createView(type, cont)
    }

    override fun execute(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.e(TAG, "execute: $api")
        }
        // Code 10001 returns visibility, false without a view; 10002 returns the lane width; 10003
        // shows and 10004 hides; 10005 takes images from paramA; 10006 returns the bounds, null
        // without a view. Codes 10008 and 10009 pass bucket show and hide on to the view, and any
        // other code goes to the base class.
        return when (api.code) {
            10001 -> {
                ApiResult.create().withValue(laneLineView?.isVisible() ?: false)
            }
            10002 -> {
                ApiResult.create().withValue(getLaneLineCount())
            }
            10003 -> {
                showLaneLineView()
                null
            }
            10004 -> {
                hideLaneLine()
                null
            }
            10005 -> {
                updateLaneLineImage(api.getParam("paramA"))
                null
            }
            10006 -> {
                ApiResult.create().withValue(getLaneLineRect())
            }
            10008 -> {
                laneLineView?.onBucketShow()
                null
            }
            10009 -> {
                laneLineView?.onBucketHide()
                null
            }
            else -> super.execute(api)
        }
    }
}
