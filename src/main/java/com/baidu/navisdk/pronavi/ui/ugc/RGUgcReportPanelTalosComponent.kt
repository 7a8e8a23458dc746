/*
 * Shows a UGC road-report panel as a Talos page over route guidance and forwards the user's report
 * to the server. Request code 11 in execute records the panel type and detail params, reads the
 * map center, closes the voice panel and enlarged map, then calls showPanel. showPanel builds the
 * container if needed through createTalosView, which seeds it with the bundle from
 * createPanelBundle. The page calls back through codes 12 to 17 and sendEvent pushes native
 * updates to it. talosContainer exists from showPanel until hidePanel or onDestroy, so each reopen
 * after a hide builds a fresh page with fresh data.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.Manifest
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.baidu.mapframework.talos.utils.TalosEventUtil
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.interfaces.asr.AsrResponse
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.talos.TalosEventHandler
import com.baidu.navisdk.pronavi.talos.TalosEventHandler2
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ugc.https.ReportedCountRequester
import com.baidu.navisdk.ugc.https.UgcRequestParams
import com.baidu.navisdk.ugc.replenishdetails.TalosSupplyDetailParams
import com.baidu.navisdk.ugc.report.data.datastatus.UgcDataStatus
import com.baidu.navisdk.ugc.talos.report.UgcReportTalos
import com.baidu.navisdk.ugc.utils.AudioFocusHelper
import com.baidu.navisdk.ugc.utils.UgcEnvironment
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.RouteGuideAsrController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubviewHelper
import com.baidu.navisdk.ui.routeguide.mapmode.subview.UgcSubviewController
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.PanelVisibilityChecker
import com.baidu.navisdk.util.common.PermissionChecker
import com.baidu.navisdk.util.common.PermissionRequester
import com.baidu.navisdk.util.common.SystemInfo
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.talos.TalosManager
import com.baidu.talos.playground.container.BMTalosRootContainer
import com.baidu.talos.view.Container
import com.baidu.talos.view.TalosContainerViewInitParams

/**
 * UGC上报页面 talos组件封装
 * */
class RGUgcReportPanelTalosComponent<C : RouteGuideUiContext>(uiContext: C) : RGUiComponent<C>(uiContext),
    TalosEventHandler {

    /** talos容器，承接 talos ui 逻辑 */
    private var talosContainer: BMTalosRootContainer? = null
    /**
     * Map-center x read by loadCursorPoint from "MCx"; sent with pointY as the "point" string and
     * returned by request code 13.
     */
    private var pointX = 0 // 上报坐标点x
    private var pointY = 0 // 上报坐标点y
    /**
     * Set by request code 11 from "paramB", possibly to null; read only when panelType is the
     * supply-detail type.
     */
    private var supplyDetail: TalosSupplyDetailParams? = null // 补全详情参数
    /**
     * True from showPanel until hidePanel or onDestroy; onConfigurationChanged uses it to re-lay
     * out an open panel for the new orientation.
     */
    private var panelShown = false // 上报面板是否展示
    /**
     * Style last given to the page: refreshed on every bundle build and compared in updateStyle so
     * the day/night event is sent only on a real change.
     */
    private var isDayStyle = true // 是否是日间模式
    /**
     * Chosen by request code 11 from "paramA", defaulting to the report type; decides which extra
     * keys the bundle gets and whether the cloud count is queried.
     */
    private var panelType = PANEL_TYPE_REPORT

    override fun getContainerViewId(): Int {
        return R.id.navi_rg_ugc_report_talos_layout
    }

    override fun getName(): String {
        return "RGUgcReportPanelTalosComponent"
    }

    /**
     * 创建 talos 组件容器
     *
     * @return talos 组件
     */
    private fun createTalosView(): BMTalosRootContainer? {
        // Points the container at the page by package and module name; every state callback below
        // is empty, so container errors are not acted on here.
        val initParams = TalosContainerViewInitParams.Builder()
            // 包名
            .packageName("bdmap.navi.mainPage")
            // 模块名
            .moudleName("BNNaviTalosEventReport")
            // 不保持loading状态
            .keepLoading(false)
            // 当前状态监听
            .stateListener(object : Container.StateListener {
                /**
                 * 控件创建中
                 */
                override fun onCreate() {

                }

                /**
                 * 控件激活中
                 */
                override fun onActive() {

                }

                /**
                 * 控件销毁中
                 */
                override fun onDeInit() {

                }

                /**
                 * 控件被重用
                 */
                override fun onReUse() {

                }

                /**
                 * 控件错误 Container 不可用
                 */
                override fun onError(errCode: Int, errInfo: String) {
                }

                override fun onReadyForJsAction() {
                }

                override fun onStart() {
                }

            }).build()
        // Built before the container so the page gets its data at creation; this call also
        // refreshes isDayStyle.
        val bundle = createPanelBundle()
        val logModule = LogModule.TALOS
        if (logModule.isEnabled()) {
            logModule.e(logTag, "createTalosView: bundle = $bundle")
        }
        // The result may be null, in which case no event listener is set and null is returned.
        val container = TalosManager.getTalosContainerViewManager()
            .createTalosContainer(activityContext.activity, initParams, bundle) as BMTalosRootContainer?
        val eventHandler = TalosEventHandler2.TalosEventListenerBuilder()
            .setBusiness("ugc")
            .setContext(activityContext).setHandler(this).build()
        container?.let {
            container.setEventListener(eventHandler)
        }
        return container
    }

    /**
     * 独占式展示逻辑
     */
    private fun dismissConflictingUi() {
        // 隐藏语音面板
        if (RouteGuideAsrController.getInstance().isShowing() && RouteGuideAsrController.getInstance().isRunning()) {
            // The ASR session is stopped only when the voice panel is both showing and running.
            AsrManager.getInstance()?.stop()
        }
        // 隐藏放大图
        if (RouteGuideManager.getInstance().getEnlargeRoadMapModel().isShowing()) {
            // Asks the enlarged-map component through the api center; the safe calls skip this
            // when no such component is obtained.
            mContext.apiCenter
                .obtain("RGEnlargeRoadMapComponent")?.setId(10004)?.call()
        }
    }

    /**
     * 保存 talos 需要的初始化数据
     *
     * @return 传递给 talos 的数据包
     */
    private fun createPanelBundle(): Bundle {
        val bundle = Bundle()
        // Read here so isDayStyle matches exactly what the page is given.
        isDayStyle = ViewUtils.isDayStyle()
        bundle.putString("panel_type", panelType)
        // Sent as a string, "1" for day and "0" for night.
        bundle.putString("dayNightStyle", (if (isDayStyle) 1 else 0).toString())
        bundle.putBoolean("is_intelligent_car", activityContext.isIntelligentCar())
        // 室内泊车阶段二不展示语音上报按钮
        bundle.putBoolean("show_voice_btn", shouldShowVoiceButton())
        // A panel type matching neither constant gets only the common keys above.
        if (TextUtils.equals(panelType, PANEL_TYPE_REPORT)) {
            addReportToBundle(bundle)
        } else if (TextUtils.equals(panelType, PANEL_TYPE_SUPPLY_DETAIL)) {
            addDetailToBundle(bundle)
        }
        return bundle
    }

    /**
     * 增加上报界面需要的参数
     *
     * @param bundle 传递给 talos 的数据包
     */
    private fun addReportToBundle(bundle: Bundle) {
        // Filled by UgcRequestParams with session, route link and start/end data copied into the
        // bundle below.
        val dataStatus = UgcDataStatus()
        UgcRequestParams.fillDataStatus(dataStatus)
        bundle.putString("session_id", dataStatus.sessionId)
        bundle.putString("mrsl", dataStatus.mrsl)
        bundle.putString("guid", dataStatus.guid)
        bundle.putString("linkidx", dataStatus.linkIdx)
        // For example pointX 1200 and pointY 3400 give "1200,3400".
        bundle.putString("point", "$pointX,$pointY")
        // The callback passed here sends the resolved address to the page as
        // ugc_report_location_geo_name when it fires.
        bundle.putString("user_point", reportManager.getCurrentLocationPoint(true, geoAddressCallback))
        bundle.putString("from_point", dataStatus.fromPoint)
        bundle.putString("from_name", dataStatus.fromName)
        bundle.putString("from_uid", dataStatus.fromUid)
        bundle.putString("to_point", dataStatus.toPoint)
        bundle.putString("to_name", dataStatus.toName)
        bundle.putString("to_uid", dataStatus.toUid)
        bundle.putInt("car_type", activityContext.getCarType())
        bundle.putInt("cityid", UgcEnvironment.cityCode)
        bundle.putString("city_name", UgcEnvironment.currentCityName)
        bundle.putString("package_name", SystemInfo.getPackageName())
        // 已上报次数
        bundle.putInt("have_reported_count", BNSettingManager.getUgcReportedCount())
    }

    /**
     * 增加补全详情界面需要的参数
     *
     * @param bundle 传递给 talos 的数据包
     */
    private fun addDetailToBundle(bundle: Bundle) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "updateDetailBundle: $bundle, $supplyDetail ")
        }
        // With no detail params, none of the detail keys are added.
        supplyDetail?.let { it ->
            bundle.putInt("id", it.getId())
            bundle.putString("event_id", it.getEventId())
            bundle.putString("first_upload_data", it.getUploadContent())
        }
    }

    /**
     * 上报到服务端
     *
     * @param reportType 上报类型
     * @param reportDesc 上报描述
     */
    private fun reportToService(uploadTypeId: Int, reportDesc: String, reportType: String?, needDetail: Boolean) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "reportToService: $reportDesc, reportType:$reportType, needDetail:$needDetail")
        }
        // Offline: show a toast, record the failure with the type id and "1" for a "report" type
        // or "2" otherwise, and return without posting.
        if (!PanelVisibilityChecker.getInstance().isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            TipTool.onCreateToastDialog(
                AppContextHolder.getInstance().getContext(),
                ViewUtils.getString(R.string.nsdk_network_not_available)
            )
            UserOpStatistics.getInstance().addOp(
                "8.8.0.1828",
                uploadTypeId.toString(),
                if ("report" == reportType) "1" else "2",
                "1"
            )
            if (logModule.isEnabled()) {
                logModule.e(logTag, " 当前网络不可用 ")
            }
            return
        }
        // Browse state is left before posting so the map returns to guidance.
        if (RouteGuideFSM.getInstance().isBrowseState) {
            RouteGuideManager.getInstance().getMapController().exitBrowseState()
        }
        reportManager.postToServer(uploadTypeId, reportDesc, reportType, needDetail, 2)
    }

    /**
     * Created on first use; onDestroy calls release on it, which creates it if it was never used.
     */
    private val reportManager: UgcReportTalos by lazy { UgcReportTalos() }

    private fun isPanelVisible(): Boolean {
        // False when rootView is null.
        return rootView?.visibility == View.VISIBLE
    }

    /**
     * 隐藏面板
     *
     * @param reason 隐藏原因
     * @param isFromFe 是否来自前端调用
     */
    private fun hidePanel(needAnim: Boolean, reason: String, isFromFe: Boolean) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "hidePanel = $needAnim, reason = $reason, isFromFe = $isFromFe")
        }
        // The close event is sent only for natively initiated closes, and before the container is
        // destroyed because sendEvent targets talosContainer.
        if (!isFromFe) uploadPanelClose(reason)
        rootView?.visibility = View.GONE
        panelShown = false
        (rootView as? ViewGroup)?.removeAllViews()
        (talosContainer?.eventListener as TalosEventHandler2?)?.onHide()
        talosContainer?.onPause(null)
        talosContainer?.destroy()
        talosContainer = null
    }

    /**
     * 上报 panel 的关闭原因给 fe
     *
     * @param reason 隐藏原因
     */
    private fun uploadPanelClose(reason: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["close_type"] = reason
        // The type argument is ignored by sendEvent.
        sendEvent(-1, "ugc_report_na_close_panel", params)
    }

    /**
     * 读取地图中心点坐标
     */
    private fun loadCursorPoint() {
        // Missing "MCx" or "MCy" keys read as 0.
        val centerPoint: Bundle = UgcRequestParams.getMapCenterBundle()
        pointX = centerPoint.getInt("MCx")
        pointY = centerPoint.getInt("MCy")
    }

    /**
     * 查询云端已上报数量
     */
    private fun queryReportedCount() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "queryReportedCount: ")
        }
        // The queried count is handed to onReportedCountQueried.
        ReportedCountRequester.query { count: Int -> onReportedCountQueried(count) }
    }


    /**
     * One callback instance, reused by every report bundle build.
     */
    private val geoAddressCallback by lazy {
        object : UgcReportTalos.PathCallback {
            override fun onResult(adress: String?) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isEnabled()) {
                    logModule.e(logTag, "onGeoAddressSuccess: $adress")
                }
                // A null address is sent as an empty string.
                uploadGeoName(adress ?: "")
            }
        }
    }

    /**
     * 发送 Talos 自定义事件
     *
     * @param eventName eventName
     * @param message   params  msg need send eventName
     */
    override fun sendEvent(type: Int, eventName: String?, message: Map<String, Any>?) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "sendEvent: eventName = $eventName, map = $message， $talosContainer")
        }
        // talosContainer is null while the panel is hidden, and it is passed as is.
        TalosEventUtil.sendEvent(talosContainer, eventName, message)
    }

    /**
     * 日夜间模式变化通知 fe
     */
    override fun updateStyle(isDayStyle: Boolean) {
        super.updateStyle(isDayStyle)
        // With no page there is nothing to notify; the next bundle build reads the current style
        // anyway.
        if (talosContainer == null) {
            return
        }
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "updateStyle day:$isDayStyle, mIsCurDayStyle:${this.isDayStyle}")
        }
        // Example: stored true, new false stores false and sends style 0; equal values send
        // nothing.
        if (this.isDayStyle == isDayStyle) return
        this.isDayStyle = isDayStyle
        val params = HashMap<String, Any>()
        params["style"] = if (isDayStyle) 1 else 0
        sendEvent(-1, "com_onDayNightChange", params)
    }

    /**
     * 横竖屏变化
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "onConfigurationChanged: $newConfig")
        }
        // showPanel reuses the existing container and only re-adds it with layout params for the
        // new orientation.
        if (panelShown) {
            showPanel(orientation)
        }
    }

    /**
     * 其他面板展示时关闭上报面板
     */
    override fun onComponentEvent(source: String?, name: String?, data: Bundle?) {
        super.onComponentEvent(source, name, data)
        if (name != null) {
            // Each of these events closes a visible panel, using the event name as the close
            // reason.
            when (name) {
                "IndoorPark", "ArriveDest", "Voice", "Colladamap", "EnlargeRoadmap" -> {
                    if (isPanelVisible()) {
                        hidePanel(true, name, false)
                    }
                }
            }
        }
    }

    /**
     * 显示组件
     */
    private fun showPanel(orientation: Int) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "showPanel: $orientation")
        }
        // When Talos is disabled nothing is shown and panelShown is left unchanged.
        if (FeatureSwitch.isTalosDisabled()) {
            LogUtil.out(logTag, "IdssTalos fail")
            return
        }
        // 初始化构建/创建talos容器，以及注册状态监听，以及接口监听，以及参数传递
        if (talosContainer == null) {
            talosContainer = createTalosView()
            talosContainer?.apply {
                // 防穿透逻辑
                setOnTouchListener { view, motionEvent -> true }
            }
        }
        // 移除旧容器的父布局关联
        talosContainer?.parent?.run {
            (this as ViewGroup).removeAllViews()
        }
        // 添加容器
        (rootView as? ViewGroup)?.addView(talosContainer, createPanelLayoutParams(orientation))
        // 显示组件
        rootView?.visibility = View.VISIBLE
        panelShown = true
        // 尝试绑定关闭事件
        rootView?.setOnClickListener { onShadowClicked() }
        // 启动容器
        talosContainer?.onResume(mContext.activity, null)
        // 通知事件监听面板已展示
        (talosContainer?.eventListener as TalosEventHandler2?)?.onShow()
    }

    private fun onShadowClicked() {
        hidePanel(true, "shadow_close", false)
    }

    /**
     * A visible panel is closed and the back press is consumed; otherwise the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if (isPanelVisible()) {
            hidePanel(true, "onBackPressed", false)
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Dispatches requests by code; only codes 13 and 10001 return data, the others handled here
     * return null.
     */
    override fun execute(apiRequest: ApiRequest): ApiResult? {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "execute: $apiRequest")
        }

        when (apiRequest.getCode()) {
            // Code 11 opens the panel; offline it only shows a toast and returns null.
            11 -> {
                if (!PanelVisibilityChecker.getInstance().isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
                    TipTool.onCreateToastDialog(
                        AppContextHolder.getInstance().getContext(), ViewUtils.getString(
                            R.string.nsdk_network_not_available
                        )
                    )
                    if (logModule.isEnabled()) {
                        logModule.e(logTag, " 当前网络不可用 ")
                    }
                    return null
                }
                // supplyDetail is overwritten on every open, even to null for a plain report.
                panelType = (apiRequest.getString("paramA") ?: PANEL_TYPE_REPORT).also {
                    supplyDetail = apiRequest.getObject("paramB") as TalosSupplyDetailParams?
                }
                // 获取屏幕中心点
                loadCursorPoint()
                // 独占式展示，先关闭语音和放大图
                dismissConflictingUi()
                // 显示面板
                showPanel(orientation)
                // 查询云端数量补充本地数量
                if (PANEL_TYPE_REPORT == panelType) {
                    // Only the report panel shows the reported count.
                    queryReportedCount()
                }
            }

            // Code 12 closes a visible panel with the page's reason and from-page flag.
            12 -> {
                if (isPanelVisible()) {
                    hidePanel(true, apiRequest.getString("paramA") ?: "", apiRequest.getBoolean("paramB"))
                }
            }

            // Code 13 returns the point stored by the last open.
            13 -> {
                return ApiResult.obtain().setParamA(pointX).setParamB(pointY)
            }

            // Code 14 forwards a page event; a missing name or map returns null without sending.
            14 -> {
                val eventName = apiRequest.getString("paramA") ?: return null
                val msg = apiRequest.getObject("paramB") as Map<String, Any>? ?: return null
                sendEvent(-1, eventName, msg)
            }

            // Code 15 submits a report, hiding first as a page-initiated close so no close event
            // is sent.
            15 -> {
                val reportDesc = apiRequest.getString("paramA") ?: ""
                val uploadTypeId = apiRequest.getInt("paramB")
                val reportType = apiRequest.getString("paramC") ?: "report"
                val needDetail = apiRequest.getBoolean("paramD")
                hidePanel(true, "upload", true)
                reportToService(uploadTypeId, reportDesc, reportType, needDetail)
            }

            // Code 16 closes the panel and switches to voice reporting.
            16 -> {
                // UI上报
                hidePanel(true, "voiceUpload", true)
                //语音上报
                requestVoiceReport()
            }

            // Code 17 hands screenshot capture to the report manager.
            17 -> {
                reportManager.captureScreenshot(
                    lifecycleOwner, UgcSubviewController.from(mContext)
                )
            }

            // Code 10001 reports whether the panel is visible.
            10001 -> {
                return ApiResult.obtain().setParamA(isPanelVisible())
            }

            else -> {
                return super.execute(apiRequest)
            }
        }
        return null
    }

    /**
     * 创建面板布局参数
     */
    private fun createPanelLayoutParams(orientation: Int): ViewGroup.MarginLayoutParams {
        // Landscape uses a fixed panel width beside the side view; portrait spans the width with
        // no margin. Example: side view width 300 and left margin 20 give leftMargin 320.
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val width = if (isLandscape) RouteGuideUtils.getUgcPanelWidth() else ViewGroup.LayoutParams.MATCH_PARENT
        val marginLeft = if (isLandscape) MapModeSubviewHelper.getInstance()
            .getWidth() + RouteGuideUtils.getLeftMargin(false, activityContext.isIntelligentCar()) else 0
        return ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            leftMargin = marginLeft
        }
    }

    override fun handleYawing() {
        super.handleYawing()
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "handlerYawing: ")
        }
        // A yaw closes any visible panel.
        if (isPanelVisible()) {
            hidePanel(true, "handlerYawing", false)
        }
    }

    /**
     * 录制语音
     */
    private fun requestVoiceReport() {
        // Records vehicle type and "1" when audio recording is granted, "2" when not.
        UserOpStatistics.getInstance().addOp(
            "8.8.8.2", AudioFocusHelper.getVehicleTypeCode(), "2", if (PermissionChecker.hasPermission(
                    AppContextHolder.getInstance().getContext(), Manifest.permission.RECORD_AUDIO
                )
            ) "1" else "2"
        )
        // Without the permission, request code 2 is used and its result goes to
        // onVoicePermissionResult instead of opening the voice dialog.
        if (!PermissionChecker.hasPermission(AppContextHolder.getInstance().getContext(), Manifest.permission.RECORD_AUDIO)) {
            PermissionRequester.getInstance()
                .request(2) { requestCode, ok, permissions ->
                    onVoicePermissionResult(
                        requestCode,
                        ok, permissions
                    )
                }
        } else {
            showVoiceInputDialog()
        }
    }

    /**
     * 录音权限回调
     */
    private fun onVoicePermissionResult(requestCode: Int, ok: Boolean, permissions: ArrayList<String>?) {}

    /**
     * 是否需要展示语音按钮
     */
    private fun shouldShowVoiceButton(): Boolean {
        // The voice button is hidden during indoor-park state two.
        return !IndoorParkMessenger.isStateTwo(RouteGuideManager.getInstance().getDataModel())
    }

    /**
     * 调用语音SDK录制录音
     */
    private fun showVoiceInputDialog() {
        var voiceViewSession: String? = null
        // Without a model factory the session id stays null and ASR starts without one.
        if (AsrManager.getInstance().getModelFactory() != null) {
            val asrParams = AsrManager.getInstance().getModelFactory().create("report_from_button")
            asrParams.setTips("您要上报什么")
            voiceViewSession = asrParams.getSessionId()
        }
        val params = AsrResponse.Builder().setShowPanel(true).setAutoListen(true).setTips("您要上报什么")
            .setSessionId(voiceViewSession).build()
        AsrManager.getInstance().startAsr(params)
    }

    override fun onDestroy() {
        super.onDestroy()
        (talosContainer?.eventListener as TalosEventHandler2?)?.apply {
            onHide()
            release()
        }
        panelShown = false
        talosContainer?.destroy()
        talosContainer = null
        reportManager.release()
    }

    /**
     * The container is kept, so onResume can resume the same page.
     */
    override fun onPause() {
        super.onPause()
        (talosContainer?.eventListener as TalosEventHandler2?)?.onHide()
        talosContainer?.onPause(null)
    }

    override fun onResume() {
        super.onResume()
        talosContainer?.onResume(activityContext.activity, null)
    }

    /**
     * Merges the cloud count into the local one. Example: local 0, cloud 5 sends 5 to the page and
     * stores 5; local 3, cloud 7 stores 7 without an event; cloud 0 changes nothing.
     */
    private fun onReportedCountQueried(count: Int) {
        // 本地已上报数量
        val hasReportedCount: Int = BNSettingManager.getUgcReportedCount()
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "queryReportedCount: $count, $hasReportedCount")
        }
        if (hasReportedCount == 0 && count > 0) {
            uploadReportedCount(count)
        }
        // 云端数量大于0时以云端数量为准
        if (count > 0) BNSettingManager.updateUgcReportedCount(count)
    }

    /**
     * 上报上报数量给 FE
     *
     * @param count 已上报数量
     */
    private fun uploadReportedCount(count: Int) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "uploadReportedCountToFe: $count")
        }
        val msg: MutableMap<String, Any> = HashMap()
        msg["upload_count"] = count
        sendEvent(-1, "ugc_reported_count", msg)
    }

    /**
     * 上报当前屏幕中心点详细地址给 FE
     *
     * @param geo 详细地址
     */
    private fun uploadGeoName(geo: String) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isEnabled()) {
            logModule.e(logTag, "uploadReportedGeoNameToFe: $geo")
        }
        val msg: MutableMap<String, Any> = HashMap()
        msg["name"] = geo
        sendEvent(-1, "ugc_report_location_geo_name", msg)
    }

    /**
     * Panel type values shared by the bundle, request code 11 and the count query check.
     */
    companion object {
        // 补全详情页参数
        private const val PANEL_TYPE_SUPPLY_DETAIL = "supply_detail"

        // UGC上报主页参数
        private const val PANEL_TYPE_REPORT = "report"
    }
}
