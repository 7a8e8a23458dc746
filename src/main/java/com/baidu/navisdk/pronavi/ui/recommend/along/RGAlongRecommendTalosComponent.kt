/*
 * Hosts a Talos-rendered along-route recommendation panel inside the route-guide UI and lets that
 * page add via points to the current route. Requests arrive through execute by action id: one
 * shows the panel, one hides it, one resizes the map rect, one reports visibility, and two add a
 * via point, from a map of strings or from a JSON string. showRecommendList creates the Talos
 * container lazily, attaches it to containerView and keeps a copy of the caller's Bundle in
 * recommendBundle so a configuration change can rebuild the layout. hidePanel and onDestroy tear
 * the container down and null it, so the next show builds a fresh one. Events from the page come
 * back through the TalosEventHandler interface, and sendEvent pushes events the other way.
 */
package com.baidu.navisdk.pronavi.ui.recommend.along

import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.baidu.mapframework.talos.utils.TalosEventUtil
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.logicframe.LogicFrame
import com.baidu.navisdk.api.common.data.RoutePlanNode as ViaPoint
import com.baidu.navisdk.module.nearbysearch.model.ViaPointManager
import com.baidu.navisdk.pronavi.data.model.recommend.along.AlongRecommendModel
import com.baidu.navisdk.pronavi.data.vm.recommend.TalosRectViewModel
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.talos.TalosEventHandler
import com.baidu.navisdk.pronavi.talos.TalosEventHandler2
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RGAsrProxy
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubviewHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.vi.VDeviceAPI
import com.baidu.talos.TalosManager
import com.baidu.talos.playground.container.BMTalosRootContainer
import com.baidu.talos.view.Container
import com.baidu.talos.view.TalosContainerViewInitParams
import org.json.JSONObject

/**
 * 沿途推荐tabTalos实现
 */
class RGAlongRecommendTalosComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context),
    TalosEventHandler {
    /**
     * Created on first show and reset to null by hidePanel and onDestroy, so any show after a hide
     * builds a new container with fresh start parameters.
     */
    private var talosContainer: BMTalosRootContainer? = null

    /**
     * Set true when the panel is attached and false on hide or destroy; isPanelShowing also
     * requires containerView to be VISIBLE, and onConfigurationChanged combines this flag with
     * recommendBundle to decide whether to rebuild.
     */
    private var isShowing = false
    /**
     * Copy of the Bundle from the last show: cleared and refilled on later shows, nulled on hide
     * and destroy, and copied again for the rebuild after a configuration change.
     */
    private var recommendBundle: Bundle? = null
    /**
     * Stops recognition only when the ASR proxy reports it is both enabled and running; the
     * manager instance may be null, hence the safe call.
     */
    private fun stopAsr() {
        if (RGAsrProxy.getInstance().isEnabled() && RGAsrProxy.getInstance().isRunning()) {
            AsrManager.getInstance()?.stop()
        }
    }

    private fun isPanelShowing(): Boolean {
        return containerView?.visibility == View.VISIBLE && isShowing
    }

    /**
     * Converts a number from a Talos event map to Int; doubles and floats are truncated toward
     * zero (301.7 becomes 301), and any other type, including Long or String, yields 0.
     */
    private fun numberToInt(number: Any?): Int =
        when (number) {
            is Int -> number
            is Double -> number.toInt()
            is Float -> number.toInt()
            else -> 0
        }


    /**
     * Builds the container for the route recommender module with keepLoading off and the start
     * parameters from buildTalosParams. It then registers an event listener built for scene "rgvr"
     * with this component as handler, so page events reach this class. The state listener's show
     * and hide callbacks do nothing.
     */
    private fun createTalosContainer2(uid: String?, recommendData: String?): BMTalosRootContainer? {
        val params = TalosContainerViewInitParams.Builder()
            //talos包名
            .packageName("bdmap.navi.mainPage")
            //业务talosid
            .moudleName("BMNavTalosRouteRecommender")
            .keepLoading(false)
            .stateListener(object : Container.StateListener {
                override fun onHide() {

                }

                override fun onShow() {

                }
            })
            .build()
        val bundle = buildTalosParams(uid, recommendData)

        if (LogModule.TALOS.isLoggable()) {
            LogModule.TALOS.logD(logTag, "createTalosView: bundle = $bundle")
        }

        // Cast to a nullable type, so a null result from the manager passes through and the
        // listener registration below is skipped.
        val container = TalosManager.getTalosContainerViewManager().createTalosContainer(
            //activity
            bizContext.activity,
            params,
            bundle
        ) as BMTalosRootContainer?

        val builder = TalosEventHandler2.TalosEventListenerBuilder()
        // This listener is later cast to TalosEventHandler2 in show, hide, pause and destroy to
        // forward visibility changes to it.
        val eventListener = builder
            .setScene("rgvr")
            .setContext(bizContext)
            .setEventHandler(this)
            .build()

        //注册listener
        container?.setEventListener(eventListener as BMTalosRootContainer.OnEventListener)

        return container
    }


    /** The page's layout mode for the panel: 2 in landscape (the panel on the left), else 1. */
    private val pageMode: Int
        get() = if (uiContext.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) 2 else 1

    /**
     * Proceeds only when Talos is enabled, dataBundle is non-null and the model holds
     * recommendation data, or a debug build asks for test data through "is_test". It stores a copy
     * of dataBundle, reuses or creates the container, moves it into containerView with the layout
     * for mode, resumes it, notifies the listener and records a click statistic. isFromFe is only
     * logged.
     */
    private fun showRecommendList(dataBundle: Bundle?, mode: Int, isFromFe: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "showList: $dataBundle, $mode, $isFromFe")
        }

        if (FeatureSwitch.isTalosDisabled()) {
            LogUtil.out(logTag, "AlongCommendTalos fail")
            return
        }
        if (dataBundle == null) return

        // This string reaches only a newly created container; an existing container keeps the data
        // it was built with.
        var originData = uiContext.getModel(AlongRecommendModel::class.java).getDataString()
        //测试数据时，构造测试Data
        if (LogModule.PRO_NAV.isDebugOpen() && originData.isNullOrBlank() &&
            dataBundle.getBoolean("is_test", false)
        ) {
            originData = "this is test"
        }
        if (originData.isNullOrBlank()) {
            if (LogModule.PRO_NAV.isLoggable() && LogModule.PRO_NAV.isDebugOpen()) {
                LogModule.PRO_NAV.logE(logTag, "showList: serviceOriginData is null")
            }
            return
        }
        // Clearing the reused Bundle first keeps keys from an earlier show from surviving the
        // putAll below.
        if(recommendBundle!=null){
            recommendBundle?.clear()
        }else {
            recommendBundle = Bundle()
        }
        recommendBundle?.putAll(dataBundle)

        val uid = recommendBundle?.getString("uid", null)
        // src chooses the statistic code in sendClickUserOp: 1 picks one code, and any other
        // value, including a missing key read as 0, picks the other.
        var srcType = recommendBundle?.getInt("src", 0) ?: 0

        if (talosContainer == null) {
            talosContainer = createTalosContainer2(uid, originData)
        }
        // A View can have only one parent, and addView throws for a child that is still attached,
        // so the old parent is emptied first; when re-shown after a configuration change that
        // parent is normally containerView itself.
        talosContainer?.parent?.let {
            val parentViewGroup = it as ViewGroup
            parentViewGroup.removeAllViews()
        }
        containerView?.addView(talosContainer, createLayoutParams(mode))
        containerView?.visibility = View.VISIBLE
        isShowing = true

        // Resumed on every show, including the rebuild after a configuration change.
        talosContainer?.onResume(uiContext.activity, null)
        talosContainer?.getEventListener()?.let {
            val eventListener = it as TalosEventHandler2
            eventListener.onShow()
        }
        sendClickUserOp(uid, srcType)
    }

    /**
     * Looks up the recommendation item only for a non-empty uid; a missing item or uid is recorded
     * as an empty name or uid string. The branch for src other than 1 passes an extra "1"
     * argument.
     */
    private fun sendClickUserOp(uid: String?, srcType: Int) {
        val currentTarget = if (uid.isNullOrEmpty()) {
            null
        } else {
            uiContext.getModel(AlongRecommendModel::class.java).getRecommendItem(uid)
        }

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "addClickUserOp: $currentTarget")
        }

        if (srcType == 1) {
            UserOpStatistics.getInstance().addOp("54.12.1.1856", currentTarget?.name ?: "", uid ?: "")
        } else {
            UserOpStatistics.getInstance().addOp("54.12.26.1855", currentTarget?.name ?: "", uid ?: "","1")
        }

    }


    /**
     * Clears the saved Bundle, hides and empties containerView, notifies the listener, then
     * pauses, destroys and drops the container, so the next show must create a new one. Finally it
     * asks RGBubbleComponent to run action 3002 with paramA 6. animated, reason and isFromFe are
     * only logged.
     */
    private fun hidePanel(animated: Boolean, reason: String, isFromFe: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "hidePanel = $animated, reason = $reason, isFromFe = $isFromFe")
        }
        //1.清除必要数据
        recommendBundle = null
        //2.remove+pause+destroy
        containerView?.visibility = View.GONE
        isShowing = false
        // Views are removed before the container is destroyed, so containerView holds no reference
        // to the destroyed view.
        containerView?.removeAllViews()
        talosContainer?.let {
            it.getEventListener()?.let {
                val eventListener = it as TalosEventHandler2
                eventListener.onHide()
            }
            it.onPause(null)
            it.destroy()
        }
        talosContainer = null
        //3.关闭点标记
        uiContext.apiCenter.obtain("RGBubbleComponent")
            .setActionId(3002)
            .setParamA(6)
            .execute()
    }

    /**
     * Converts degrees to GeoPoint's integer form by multiplying by 1,000,000 and truncating (lng
     * 116.5 becomes 116500000). Input is rejected only when uid, name and point are all empty or
     * invalid. Duplicates are detected by uid when one is given, otherwise by point. The count
     * limit comes from getMaxViaCount when the feature switch is on, else from the settings value;
     * reaching it shows a toast and returns false.
     */
    private fun addViaPoint(uid: String?, lng: Double, lat: Double, name: String?): Boolean {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "addViaPoint: $uid, {$lng, $lat}, $name")
        }

        val geoPoint =
            GeoPoint((lng * 1_000_000).toInt(), (lat * 1_000_000).toInt())

        if ((uid.isNullOrEmpty() && name.isNullOrEmpty() && !geoPoint.isValid())) {
            //数据异常则不往下处理
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.logD(logTag, "addViaPoint: data exception ")
            }
            return false
        }

        var canAdd = false
        //对比最高优先级是 UID 相等
        canAdd = if (!uid.isNullOrEmpty()) {
            !ViaPointManager.INSTANCE.containsUid(uid)
        } else {
            !ViaPointManager.INSTANCE.containsPoint(geoPoint)
        }
        // A duplicate only shows the already-added toast; neither the via list nor the route is
        // changed.
        if (!canAdd) {
            val context = AppContextHolder.getInstance().getContext()
            TipTool.onCreateToastDialog(context, ViewUtils.getString(R.string.nsdk_string_rg_has_been_add_via))
            return false
        }

        val viaNodeList = ViaPointManager.INSTANCE.unPassedApproachPoiList
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "showAroundNeCsPoint --> -->viaNodeList.size = ${viaNodeList.size}")
        }
        if (FeatureSwitch.useMaxViaCountLimit()) {
            val viaPointCount = RouteGuideUtils.getMaxViaCount()
            // With a limit of 5, a list already holding 5 unpassed via points counts as full and
            // the add is refused.
            if (viaNodeList.size >= viaPointCount) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.logD(logTag, "showAroundNeCsPoint --> 途经点数量大于$viaPointCount 个，直接返回！！！")
                }
                val context = AppContextHolder.getInstance().getContext()
                TipTool.onCreateToastDialog(
                    context, ViewUtils.getFormatString(
                        R.string.nsdk_string_rg_max_add_via_exceeded, *arrayOf(viaPointCount)
                    )
                )
                return false
            }
        } else {
            if (viaNodeList.size >= BNSettingManager.getViaPointCount()) {
                if (LogModule.LOGGABLE) {
                    LogModule.OPEN_SDK.logW(logTag, "showAroundNeCsPoint --> " + BNSettingManager.getViaPointCount())
                }
                val context = AppContextHolder.getInstance().getContext()
                TipTool.onCreateToastDialog(context, ViewUtils.getString(R.string.nsdk_string_rg_add_via_over))
                return false
            }
        }

        val viaPoint = ViaPoint()
        viaPoint.setName(name)
        viaPoint.setGeoPoint(geoPoint)
        viaPoint.setUID(uid)

        // Both the planner and GuideHolderHelper get calc source 1 before the point is registered
        // and the route plan function is called.
        BNRoutePlaner.getInstance().setCalcSource(1)
        GuideHolderHelper.calcSource = 1

        // Registered with ViaPointManager first, then the route plan function is asked to add the
        // same point with smart_sort_via set; when no logic frame or function is found, only the
        // registration happens and true is still returned.
        ViaPointManager.INSTANCE.addApproachPoi(viaPoint, false)

        val outBundle = Bundle()
        outBundle.putBoolean("smart_sort_via", true)
        val logicFrame: LogicFrame<*>? = RouteGuideManager.getInstance().logicFrame
        val rgRoutePlanFunc = logicFrame?.getFunc<RGRoutePlanFunc>("RGRoutePlanFunc")
        rgRoutePlanFunc?.addApproachPoint(geoPoint, name, uid, 0, outBundle)
        // Runs the route-guide state machine with the same event string used by action 10007 and
        // on a route change.
        RouteGuideFSM.getInstance().run("\u9000\u51fa\u52a8\u6001\u56fe\u5c42\u72b6\u6001")
        return true
    }

    /**
     * Reads uid and name as strings and lng/lat as numeric strings. A missing, non-string or
     * unparsable coordinate falls back to GeoPoint.INVALID_VALUE_D, so it alone does not reject
     * the request when uid or name is present.
     */
    private fun addViaNode(param: Map<String, Any>): Boolean {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "addViaNode: $param")
        }
        //1.解析参数
        val uid = param["uid"] as? String
        val name = param["name"] as? String
        val lng = (try {
            (param["lng"] as? String)?.toDouble()
        } catch (e: Exception) {
            null
        }) ?: GeoPoint.INVALID_VALUE_D
        val lat = (try {
            (param["lat"] as? String)?.toDouble()
        } catch (e: Exception) {
            null
        }) ?: GeoPoint.INVALID_VALUE_D
        //2.调navi原生的addvia逻辑
        return addViaPoint(uid, lng, lat, name)
    }

    /**
     * 创建入参
     */
    private fun buildTalosParams(uid: String?, recommendData: String?): Bundle {
        val bundle = Bundle()

        // A null or empty uid is sent to the page as an empty string.
        bundle.putString("uid", if (uid.isNullOrEmpty()) "" else uid)
        bundle.putString("recommend_data", recommendData)
        bundle.putInt("car_add_dist", BNRouteGuider.getInstance().addDist)
        val addViaCount = ViaPointManager.INSTANCE.addedViaCount
        bundle.putInt("added_via_count", addViaCount)
        bundle.putString("osVersion", VDeviceAPI.getOsVersion())
        val outBundle = Bundle()
        // The native call fills outBundle with road_info; its return value is only logged, and a
        // missing key is sent as an empty string.
        val getRouteInfoParamRet = JNIGuidanceControl.getInstance().getRouteInfoParam(outBundle)
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "getParamsBundle getRouteInfoParam: $outBundle, $getRouteInfoParamRet")
        }
        bundle.putString("road_info", outBundle.getString("road_info", ""))

        return bundle
    }

    private fun handlePanelHeightChange(map: Map<String, Any>): Boolean {
        //传入的值按除二进行适配
        var marginLeft = numberToInt(map["left"] ?: 0) / 2
        var marginRight = numberToInt(map["right"] ?: 0) / 2
        var marginTop = numberToInt(map["top"] ?: 0) / 2
        var marginBottom = numberToInt(map["bottom"] ?: 0) / 2
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "handlePanelHeightChange: $marginLeft-$marginTop, $marginRight-$marginBottom")
        }
        val model = uiContext.getViewModel(TalosRectViewModel::class.java)

        model.updateRect(
            DeviceUtils.adjustConfigureMargin(marginLeft),
            DeviceUtils.adjustConfigureMargin(marginTop),
            DeviceUtils.adjustConfigureMargin(marginRight),
            DeviceUtils.adjustConfigureMargin(marginBottom)
        )

        // The control manager relayouts so other views pick up the new rect; the method always
        // returns true.
        RGControlManager.getInstance().refreshLayout()
        return true
    }

    /**
     * In mode 2 the left margin is the map-mode subview width plus the left offset and the width
     * is the panel width; the height always fills the parent.
     */
    private fun createLayoutParams(mode: Int): ViewGroup.MarginLayoutParams {
        // mode 2 时面板占左侧，否则铺满
        val width = if (mode == 2) {
            RouteGuideUtils.getPanelWidth()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        val anchorLeft = if (mode == 2) {
            MapModeSubviewHelper.getInstance().getWidth() +
                RouteGuideUtils.getLeftOffset(false, bizContext.isVmMappingEnabled())
        } else {
            0
        }
        val layoutParams = ViewGroup.MarginLayoutParams(
           width,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.leftMargin = anchorLeft
        return layoutParams
    }

    /**
     * Dispatches by action id and hands unknown ids to the superclass. Only 10004, 10005 and the
     * superclass path return a result; the other actions return null.
     */
    override fun execute(api: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "execute: $api")
        }
        when (api.actionId) {
            10001 -> {
                // Recognition is stopped before the panel opens; a null paramA Bundle then makes
                // showRecommendList return early.
                stopAsr()
                showRecommendList(api.getParamOrDefault<Bundle?>("paramA", null), pageMode, false)
            }
            10002 -> {
                // Hiding is skipped when the panel is not visible, so the bubble component is not
                // called for an already hidden panel.
                if (isPanelShowing()) {
                    hidePanel(true, "", false)
                }
            }
            // Updates the map rect from the page's margins, then tells the page through
            // rgvr_update_map_rect so it can redraw against the new rect.
            10003 -> {
                var params = api.getParam<Map<String, Any>>("paramA")
                //1.更新Rect
                handlePanelHeightChange(params)
                //2.通知Talos更新地图rect
                sendEvent(-1, "rgvr_update_map_rect", null)
            }
            10005 -> {
                return ApiResult.obtain().setResult(isPanelShowing())
            }
            10004 -> {
                return try {
                    // Any exception, from a missing or mistyped paramA or from the add itself, is
                    // logged in debug builds only and returned as false.
                    var params = api.getParam<Map<String, Any>>("paramA")
                    ApiResult.obtain().setResult(addViaNode(params))
                } catch (e: Exception) {
                    if (LogModule.PRO_NAV.isDebugOpen()) {
                        LogModule.PRO_NAV.printError("ADD_VIA err: ${e.cause}")
                        LogModule.PRO_NAV.printException("ADD_VIA_POINT_FROM_FE", e)
                    }
                    ApiResult.obtain().setResult(false)
                }

            }
            10006 -> {
                // optString gives an empty string for a missing uid or name and optDouble gives
                // NaN for a missing coordinate; NaN times 1,000,000 converted to Int is 0. Parse
                // errors are logged in debug builds only, and the add result is not returned.
                val str = (api.getString("paramA"))
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.logD(logTag, "ADD_VIA_POINT_FROM_BASE: $str")
                }
                if (!str.isNullOrEmpty()) {
                    try {
                        val jsonObj = JSONObject(str)
                        val uid = jsonObj.optString("uid")
                        val name = jsonObj.optString("name")
                        val lat = jsonObj.optDouble("lat")
                        val lng = jsonObj.optDouble("lng")
                        RGAlongRecommendTalosComponent@ addViaPoint(uid, lng, lat, name)
                    } catch (exception: Exception) {
                        if (LogModule.PRO_NAV.isDebugOpen()) LogModule.PRO_NAV.printException(
                            "ADD_VIA_POINT_FROM_BASE",
                            exception
                        )
                    }
                }
            }
            // Runs the same state-machine event as a successful add, without touching the via
            // list.
            10007 -> {
                RouteGuideFSM.getInstance().run("\u9000\u51fa\u52a8\u6001\u56fe\u5c42\u72b6\u6001")
            }
            else -> {
                return super.execute(api)
            }
        }
        return null
    }

    /**
     * Forwards the event to the page through TalosEventUtil; type is only logged.
     */
    override fun sendEvent(type: Int, eventName: String?, message: Map<String, Any>?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "sendEvent: $type, $eventName, $message")
        }
        TalosEventUtil.sendEvent(
            talosContainer as Container?,
            eventName,
            message
        )
    }

    /**
     * When the panel is shown with a saved Bundle, re-runs show with a copy and the new pageMode,
     * then relayouts. The copy matters: showRecommendList clears recommendBundle before putAll, so
     * passing the same object would erase the data being copied.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logD(logTag, "onConfigurationChanged: $newConfig")
        }
        var bundle = recommendBundle
        if (isShowing && bundle != null) {
            showRecommendList(Bundle(bundle), pageMode, true)
            RGControlManager.getInstance().refreshLayout()
        }
    }

    /**
     * On a route change, an open panel is closed through the same state-machine event used after
     * adding a via point.
     */
    override fun handleMessage(message: Message?) {
        super.handleMessage(message)
        // 4432: 行驶路线变更
        if (message != null && message.what == 4432) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.logD(logTag, "MSG_NAVI_Type_DrivingRouteChange: ")
            }
            if (isPanelShowing()) {
                RouteGuideFSM.getInstance().run("\u9000\u51fa\u52a8\u6001\u56fe\u5c42\u72b6\u6001")
            }
        }

    }

    /**
     * Subscribes to message 4432 so handleMessage receives route-change notices.
     */
    override fun getMessageIds(): IntArray {
        return intArrayOf(4432)
    }

    /**
     * Unlike hidePanel, also releases the listener, and leaves containerView and the bubble
     * component untouched.
     */
    override fun onDestroy() {
        super.onDestroy()
        recommendBundle = null
        talosContainer?.getEventListener()?.let {
            val eventListener = it as TalosEventHandler2
            eventListener.onHide()
            eventListener.release()
        }
        isShowing = false
        talosContainer?.destroy()
        talosContainer = null
    }

    /**
     * Pausing notifies the listener that the page is hidden before the container itself pauses.
     */
    override fun onPause() {
        super.onPause()
        talosContainer?.let {
            it.getEventListener()?.let {
                val eventListener = it as TalosEventHandler2
                eventListener.onHide()
            }
        }

        talosContainer?.onPause(null)
    }

    override fun onResume() {
        super.onResume()
        // Resumes with the biz activity; the listener's onShow is called only from
        // showRecommendList.
        talosContainer?.onResume(bizContext.activity, null)
    }

    override fun getFuncName() = RGAlongRecommendTalosComponent::class.java.simpleName
    override fun getContainerViewId(): Int = R.id.navi_rg_new_energy_charge_list_layout


}
