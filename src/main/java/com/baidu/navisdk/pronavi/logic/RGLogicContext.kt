/*
 * Answers the navigation page's configuration questions for BaseLogicContext. It combines the
 * optional GuideConfig given at construction with global state: NavConfig and ProNaviConfig, the
 * route-guide state machine, cloud rotation config, navigation settings and device fold or
 * orientation state. Most answers fall back to a fixed default when no GuideConfig is present. The
 * destination is resolved through a chain of fallbacks that ends at the route-plan model. endNode
 * prefers the node stored in the shared route-node cache by onRoutePlanNodeSet.
 */
package com.baidu.navisdk.pronavi.logic

import android.app.Activity
import android.content.Context
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.setting.SettingApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.ui.multimap.MultiMapHelper
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.LogModule

/**
 * 导航页面上下文
 * @param activity 导航页面Activity
 * @param dataCenter 页面数据中心
 * @param isHeadless 是否静默模式
 * @param routeSource 路线来源
 */
open class RGLogicContext(
    activity: Activity, dataCenter: DataCenter, isHeadless: Boolean, routeSource: GuideConfig?
) : BaseLogicContext(
    activity, "RGLogicContext", dataCenter, isHeadless
) {

    /** 路线来源 */
    private val routeSource: GuideConfig?

    init {
        this.routeSource = routeSource
        // The logic callback is taken from InterfaceManager once, at construction.
        logicCallback = InterfaceManager.getInstance().getLogicCallback()
    }

    /**
     * Defaults to 1 when there is no GuideConfig.
     */
    override val vehicleType: Int
        get() = routeSource?.vehicleType ?: 1

    /**
     * 判断导航页面是否是非透明的
     * @return 是否是非透明的
     */
    override fun isNaviPageOpaque(): Boolean {
        // Elvis binds tighter than ||, so the page is opaque if the global opaque mode is on or
        // the GuideConfig asks for opacity.
        return NavConfig.getInstance().isOpaqueMode() || routeSource?.isOpaque ?: false
    }

    /**
     * 判断是否拦截返回事件
     * @return 是否拦截
     */
    override fun isBackPressBlocked(): Boolean {
        return routeSource?.isBlockBackPress ?: false
    }

    /**
     * 判断导航页面是否需要保持屏幕常亮
     * @return 是否需要保持屏幕常亮
     */
    override fun shouldKeepScreenOn(): Boolean {
        // The screen is kept on only when the mode code is 2; isRotationLocked reuses this check.
        return 2 == ProNaviConfig.modeCode
    }

    /**
     * 判断是否可以播放导航中的详细播报信息
     * @return 是否可以
     */
    override fun isSoundEnabled(): Boolean {
        return GuideConfig.soundEnabled
    }

    /**
     * 判断是否过程中需要显示地图
     * @return 是否显示地图
     */
    override fun isMapVisible(): Boolean {
        return routeSource?.isShowMap ?: true
    }

    /**
     * 判断是否需要显示蒙层
     * @return 是否显示蒙层
     */
    override fun isOverlayShown(): Boolean {
        // The overlay is shown only while IndoorPark is the top state, and it is false when the
        // state machine instance is null.
        return RouteGuideFSM.getInstance()?.isTopState("IndoorPark") ?: false
    }

    /**
     * 判断地图是否可操作
     *
     * @return 地图是否可操作
     */
    override fun isTouchEnabled(): Boolean {
        // Touch needs a non-headless page that neither the GuideConfig nor the global opaque mode
        // makes opaque.
        return !isHeadless() && !(routeSource?.isOpaque ?: false) && !NavConfig.getInstance().isOpaqueMode()
    }

    /**
     * 判断页面是否可旋转
     * @return true, 不可旋转，false：可旋转
     */
    override fun isRotationLocked(): Boolean {
        // Trace: with mode 2 and the mock HD flag off, isLockRotation is true and the result is
        // false. In any other case the result is the inverse of the cloud enableRotation switch.
        // The mock flag therefore hands a mode-2 page over to the cloud config.
        var isLockRotation = shouldKeepScreenOn()
        if (isLockRotation && BNSettingManager.getBoolean("mock_navi_support_hd_navi",
                false)
        ) {
            if (LogModule.PRO_NAV.isDebug) {
                LogModule.PRO_NAV.e("setInitHDMapModeToRGEngine: MOCK_NAVI_SUPPORT_HD_NAVI")
            }
            isLockRotation = false
        }
        return !isLockRotation && !CloudConfigManager.getInstance().rotationConfig.enableRotation
    }

    /**
     * 判断是否是暂停状态
     * @return true, 是，false：不是
     */
    override fun isPaused(): Boolean {
        // 周边检索、动态图层、沿途检索状态下临时屏蔽
        if (isCurrentState("NearbySearch", "DynamicLayer", "OnWaySearch")) {
            if (LogModule.PRO_NAV.isDebug) {
                LogModule.PRO_NAV.e("RGLogicContext",
                    "isTempShieldHDNavi FsmState.NearbySearch or DynamicLayer")
            }
            return true
        }

        // Second pause rule: the page is browsing the map while the HD engine reports 2D.
        val isOperateState: Boolean =
            isCurrentState("BrowseMap")
        val isCur2D: Boolean =
            getLogicModel(HdEngineDataModel::class.java).isCurrent2D()
        if (isOperateState && isCur2D) {
            if (LogModule.PRO_NAV.isDebug) {
                LogModule.PRO_NAV.e("RGLogicContext",
                    "isTempShieldHDNavi: isOperateState && isCur2D")
            }
            return true
        }

        return false
    }

    /**
     * 当路线规划节点设置时
     * 设置起点终点
     * @param routePlanNode 路线规划节点
     */
    override fun onRoutePlanNodeSet(routePlanNode: RoutePlanNode?) {
        // Clears the start and via nodes in the shared cache and stores only the given node as the
        // end; endNode reads it back first.
        RouteGuideManager.getInstance().getRouteNodeCache().setStartNode(null)
        RouteGuideManager.getInstance().getRouteNodeCache().setViaNodes(null)
        RouteGuideManager.getInstance().getRouteNodeCache().setEndNode(routePlanNode)
    }

    /**
     * 判断是否可以开始导航
     * @param context 上下文
     * @return 是否可以
     */
    override fun canStart(context: Context?): Boolean {
        // Starting depends only on multi-map support for the given context.
        return MultiMapHelper.isSupportMultiMap(context)
    }

    /**
     * 获取当前状态
     * @return 当前状态
     */
    override val currentState: String get() {
        // Gives an empty string when there is no state machine instance.
        return RouteGuideFSM.getInstance()?.getCurrentState() ?: ""
    }

    /**
     * 获取算路终点
     *
     * @return 算路终点
     */
    override val routePlanNode: RoutePlanNode? get() {
        // The model is fetched and cast before any fallback is tried, so a missing or differently
        // typed model throws even when the GuideConfig supplies a node.
        val routePlanModel = ModelFactory.getInstance()
            .getModel("RoutePlanModel") as RoutePlanModel
        // Order: GuideConfig target node, then GuideConfig end node, then the end node of the
        // logic frame's RGRoutePlanFunc, and finally the route-plan model's end node.
        var routePlanNode = routeSource?.targetNode

        if (routePlanNode == null) {
            routePlanNode = routeSource?.endNode
        }

        if (routePlanNode == null) {
            var rGRoutePlanFunc: RGRoutePlanFunc? = null
            RouteGuideManager.getInstance().getLogicFrame()?.let {
                rGRoutePlanFunc = it.getFunc(
                    "RGRoutePlanFunc") as RGRoutePlanFunc?
            }

            // 获取逻辑层的终点数据
            rGRoutePlanFunc?.getEndNode()?.let { routePlanNode = it }

        }

        return routePlanNode ?: routePlanModel.getEndNode()
    }

    /**
     * 获取页面的状态码
     * @return 页面的状态码
     */
    override val stateCode: Int get() {
        return ProNaviConfig.stateCode
    }

    /**
     * 获取页面的子状态码
     * @return 页面的子状态码
     */
    override val subStateCode: Int get() {
        // 2 for a fold-screen device that is folded, 0 otherwise.
        return if (DeviceUtils.isFoldScreen() && !DeviceUtils.isExpanded()) 2 else 0
    }

    /**
     * 获取页面的类型码
     * @return 页面的类型码
     */
    override val modeCode: Int get() {
        return ProNaviConfig.modeCode
    }

    /**
     * 获取终点
     *
     * @return 终点
     */
    override val endNode: RoutePlanNode? get() {
        // The node set through onRoutePlanNodeSet takes precedence over the routePlanNode fallback
        // chain.
        return RouteGuideManager.getInstance().getRouteNodeCache().getEndNode() ?: routePlanNode
    }

    /**
     * 获取页面的功能名称
     * @return 页面的功能名称
     */
    override val funcName: String? get() {
        return ProNaviConfig.funcName
    }

    /**
     * 获取页面优先级
     * @return 页面优先级
     */
    override fun getPriority(): Int {
        val settingApi: SettingApi = SettingManager.getApi()
        // Trace: a setting of 2 in an orientation where landscape is not supported gives 3; any
        // other setting is returned as is.
        val naviMode = settingApi.getNaviMode(MultiMapHelper.getSceneType(isHeadless(), DeviceUtils.isLandscapeMode()))
        return if (!MultiMapHelper.isLandscapeSupported(
                DeviceUtils.isLandscapeMode()) && naviMode == 2) 3 else naviMode
    }

    /**
     * 获取页面层级
     * @return 页面层级
     */
    override fun getLayerType(): Int {
        // Defaults to layer 1 when there is no GuideConfig.
        return routeSource?.layerType ?: 1
    }


}
