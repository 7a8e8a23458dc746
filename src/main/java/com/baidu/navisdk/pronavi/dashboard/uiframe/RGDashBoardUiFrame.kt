/*
 * Concrete dashboard frame. It registers the left, right, ETA and lane-line components and
 * supplies the map's extra parameters. When the frame is shown or the configuration changes, it
 * keeps the map's portrait mode and view angle in step. Construction does not start the state
 * machine: startStateMachine must be called to attach it and push the default state.
 */
package com.baidu.navisdk.pronavi.dashboard.uiframe

import android.content.res.Configuration
import android.util.Pair
import android.view.View
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.pronavi.dashboard.bucket.RGDashBoardEtaComponent
import com.baidu.navisdk.pronavi.dashboard.bucket.RGDashBoardLaneLineComponent
import com.baidu.navisdk.pronavi.dashboard.bucket.RGDashBoardLeftBucketComponent
import com.baidu.navisdk.pronavi.dashboard.bucket.RGDashBoardRightBucketComponent
import com.baidu.navisdk.pronavi.statemachine.RGStateMachine
import com.baidu.navisdk.pronavi.statemachine.addFeature
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.pronavi.viewangle.update

/**
 * 仪表盘样式的导航 Frame，负责添加各模块及启动状态机
 */
class RGDashBoardUiFrame(context: RGDashBoardContext, containerView: View?)
    : RGDashBoardBaseUiFrame<RGDashBoardContext>(context, containerView) {

    /**
     * Throws if the context has no map controller, so getExtraParams needs one to exist.
     */
    private fun getDpiScale(): Float {
        return context.mapController!!.getScale()
    }

    /**
     * Every feature flag is false; only dpiscale carries a live value, the map controller's scale.
     */
    override fun getExtraParams(): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>(4, 1.0f)
        hashMap["compass"] = false
        hashMap["dpiscale"] = getDpiScale()
        hashMap["map_2d_look"] = false
        hashMap["3dcarlogo"] = false
        hashMap["clickRouteSwitch"] = false
        hashMap["xiaoDu"] = false
        hashMap["xiaoDuSceneaid"] = false
        hashMap["ugcDetail"] = false
        hashMap["isSimpleGuideModel"] = false
        hashMap["isShowServiceAreaList"] = false
        return hashMap
    }

    /**
     * This runs from the base constructor, so it relies only on the context held by the base
     * class.
     */
    override fun initModules() {
        super.initModules()
        // 左侧模块
        addModule(RGDashBoardLeftBucketComponent(context))
        // 右侧模块
        addModule(RGDashBoardRightBucketComponent(context))
        // ETA 模块
        addModule(RGDashBoardEtaComponent(context))
        // 车道线模块
        addModule(RGDashBoardLaneLineComponent(context))
    }

    fun startStateMachine() {
        addFeature(RGStateMachine(this))
        pushState(findState("RGDefaultState"))
    }

    override fun onHideBefore4SwitchUiFrame(targetFrame: RGUiFrame<*>?) {
        super.onHideBefore4SwitchUiFrame(targetFrame)
        val naviCenter = RouteGuideManager.getInstance().getNaviCenter()
        // Does nothing when there is no navigation center or it has no lite context.
        naviCenter?.getLiteContext()?.onHide()

    }

    override fun onShowBefore4SwitchUiFrame(sourceFrame: RGUiFrame<*>?) {
        super.onShowBefore4SwitchUiFrame(sourceFrame)
        AsrManager.getInstance().setAsrEnabled(true)
    }

    override fun onShowAfter4SwitchUiFrame(sourceFrame: RGUiFrame<*>?) {
        super.onShowAfter4SwitchUiFrame(sourceFrame)
        // The angle is updated twice: first with origin angle 1 and no callback, then with the
        // defaults for the other parameters.
        context.getViewAngleController()?.let {
            it.update(
                groupName = getFrameName(), originAngle = 1,
                from = context, callback = null
            )
            it.update(groupName = getFrameName(), from = context)
        }

    }

    override fun onConfigurationChanged(
        newConfig: Configuration,
        newRootView: View,
        vararg otherNewRootViews: Pair<String, View>
    ) {
        super.onConfigurationChanged(newConfig, newRootView, *otherNewRootViews)
        // Uses the new configuration's orientation rather than the context's, with the same rule
        // as onInitialize: anything but landscape is portrait.
        context.mapController?.setPortraitMode(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE)
        // Repeats the two-step view angle update done after the frame is shown.
        context.getViewAngleController()?.let {
            it.update(
                groupName = getFrameName(), originAngle = 1,
                from = context, callback = null
            )
            it.update(groupName = getFrameName(), from = context)
        }

    }
}
