/*
 * Shows an accident-ahead recommendation panel during route guidance as a bucket item, and hides
 * it whenever the data or guidance state rules it out. LiveData from RGAccidentViewModel drives
 * it: accident panel data is checked by isValidData, which sets hasValidPanel, and is then pushed
 * into a single reused AlongDestRecommendPanelView, while chat data, enlarge state and the J-mode
 * preview type take side paths. getPanelVisibility reads hasValidPanel together with voice
 * wake-up, route state, the setting switch and other panels, so refreshVisible must follow every
 * change to that flag. observeData and removeDataObservers attach and detach the same five
 * observers. A tap opens the event detail page, and a long press offers to switch the
 * recommendation off.
 */
package com.baidu.navisdk.pronavi.ui.recommend.accident

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.data.vm.RoadConditionViewModel
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentPanelData
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentPanelState
import com.baidu.navisdk.pronavi.logic.service.settings.RGSettingsService
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.ClickUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class AccidentRecommendPanelItem(override val uiContext: RouteGuideUiContext, itemData: BucketItemConfig, owner: LifecycleOwner) : BucketItem(uiContext, itemData, owner) {
    /**
     * Set only by updatePanelData(AccidentPanelData). It is the first gate in getPanelVisibility,
     * so it must be updated before refreshVisible is called.
     */
    private var hasValidPanel = false // 是否有合法的panel数据
    /**
     * Id of the last accepted accident, used to ask AccidentRecommendService for details only once
     * per accident. For example, two updates for id 42 without loop text trigger one refresh, not
     * two. It starts at 0, which is never a valid id here.
     */
    @Volatile
    private var lastAccidentId: Long = 0
    /**
     * Created on the first createPanelView call and kept for the item's lifetime, so data updates
     * that arrive before the view exists are skipped through the safe calls.
     */
    private var panelView: AlongDestRecommendPanelView? = null
    /**
     * Starts from the map mode in SettingManager and then follows preViewTypeLive through
     * jModeObserver. The landscape checks in getPanelVisibility compare it with 0.
     */
    private var settingMode = SettingManager.getInstance().getMapMode()

    override fun onDestroy(isOrientationChange: Boolean) {
        // Drops any autoRefreshTask still waiting in the view's queue, so it cannot run against a
        // destroyed item. The marquee is paused after the base teardown.
        contentView?.removeCallbacks(autoRefreshTask)
        super.onDestroy(isOrientationChange)
        panelView?.pauseMarquee()
    }

    override fun onVisibleChange(visible: Int) {
        super.onVisibleChange(visible)
        if (visible == View.VISIBLE) {
            // The refresh is posted rather than run directly, so it runs after the current layout
            // pass. The latest accident data is also pushed again, because updates can arrive
            // while the panel is hidden.
            contentView?.post(autoRefreshTask)
            panelView?.updateRecommendData(viewModel?.getAccidentBeanData()?.value)
        }
    }

    override fun isAlwaysShown(): Boolean {
        return true
    }

    override fun getTriggerStates(): Array<String> {
        return arrayOf(
            "BrowseMap",
            "Voice",
            "NaviReady",
            "NearbySearch",
            "DynamicLayer",
            "OnWaySearch",
            "ArriveDest",
        )
    }

    /**
     * Looked up once, on first use. If the UI context has no RGAccidentViewModel, this stays null
     * and every call through it does nothing.
     */
    private val viewModel: RGAccidentViewModel? by lazy {
        uiContext.getUiModel(RGAccidentViewModel::class.java)
    }

    val contentView: View?
        get() = getView()

    /**
     * Checks visibility again when it runs, because the panel may have been hidden between posting
     * and execution.
     */
    private val autoRefreshTask = Runnable {
        if (isVisible()) {
            panelView?.onVisibleChange()
        }
    }

    /**
     * Main data path: every accident data change goes through validation and may switch the panel
     * on or off.
     */
    private val accidentDataObserver = Observer { data: AccidentPanelData? ->
        updatePanelData(
            data
        )
    }
    private val chatDataObserver = Observer<AccidentChatInfoData> { data ->
        updateChatData(
            data
        )
    }

    /**
     * Enlarge-state changes go to the AccidentPanelState overload, which only forwards them to
     * voice playback.
     */
    private val panelStateObserver = Observer { data: AccidentPanelState? ->
        updatePanelData(
            data
        )
    }

    /**
     * Fires on has-data state changes. Only a true value records the show operation, using the
     * current accident data.
     */
    private val showChatObserver: Observer<Boolean> = Observer { enlarge ->
        if (enlarge) {
            // 添加交互埋点
            addShowUserOp(viewModel?.getAccidentBeanData()?.value)
        }
    }

    /**
     * Null values and repeats of the current mode are ignored, so visibility is recomputed only
     * when the preview mode really changes.
     */
    private val jModeObserver: Observer<Int?> = Observer {
        if (it != null) {
            if (settingMode != it) {
                settingMode = it
                refreshVisible()
            }
        }
    }

    /**
     * Returns a fixed 1dp whatever defaultWidth is. The view's own width comes from the layout
     * params set in createMarginParams.
     */
    protected override fun getPanelWidth(orientation: Int, defaultWidth: Int): Int {
        return JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_1dp)
    }

    protected override fun createPanelView(
        parentView: ViewGroup,
        orientation: Int,
        context: Context,
        isFromReset: Boolean
    ): View {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "onCreateView: $orientation, $isFromReset")
        }
        // The panel view object is built once and reused. Later calls, such as on an orientation change or
        // a reset, only create a new View from it.
        if (panelView == null) {
            panelView = AlongDestRecommendPanelView("common_panel").apply {
                // Long press and tap both go through this listener, not through
                // getOnLongClickListener, which returns null.
                setListener(object: AlongDestRecommendPanelView.PanelActionListener {
                    override fun onPanelLongPress() {
                        showClosePanelDialog()
                    }

                    override fun onPanelClick(panelData: AccidentPanelData?) {
                        //此条被点击 显示报事报详情页
                        if (ClickUtils.isFastClick()) {
                            if (LogModule.PRO_NAV.isEnabled()) {
                                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "isFastClick ")
                            }
                            return
                        }
                        if (panelData == null){
                            if (LogModule.PRO_NAV.isEnabled()) {
                                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "mPanalData is null ")
                            }
                            return
                        }
                        // Only id 0 is rejected here. The id is then turned into the event id
                        // string by the native guidance codec before the detail page is opened.
                        if (panelData.accidentId == 0L) {
                            if (LogModule.PRO_NAV.isEnabled()) {
                                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "accidentId is not vaild ")
                            }
                            return
                        }
                        val eventID =
                            JNIGuidanceControl.getInstance().uidCodecEncode(panelData.accidentId)
                        if (LogModule.PRO_NAV.isEnabled()) {
                            LogModule.PRO_NAV.log(
                                "showUgcDetailView mPanalData?.accidentId: ${panelData.accidentId}  eventID: $eventID"
                            )
                        }

                        showUgcDetailView(eventID, true)
                    }

                })
            }
        }

        // Each call builds a fresh View from the shared panelView and applies the scaled margin
        // layout params.
        val view = panelView!!.createView(parentView, orientation, uiContext, isFromReset)
        view.layoutParams = createMarginParams()
        return view
    }

    /**
     * Collects the parameters for the UGC detail page: the given event id, fixed source and type
     * codes, the route MD5 and the selected route index. It always passes true to openUgcDetail,
     * whatever isgoToChatPage holds.
     */
    fun showUgcDetailView(eventID: String?, isgoToChatPage: Boolean) {

        val logEnabled = LogModule.PRO_NAV.isEnabled()
        if (logEnabled) {
            LogModule.PRO_NAV.log("showUgcDetailView start")
        }
        val mBundleParams = Bundle()
        mBundleParams.putString("event_id", eventID)
        mBundleParams.putInt("vt", 102)
        mBundleParams.putInt("source", 3)
        mBundleParams.putInt("onroute", 1)
        mBundleParams.putInt("jamIndex", 0)
        mBundleParams.putInt("jamVersion", 5)
        val bundle = Bundle()
        val planer: BNRoutePlaner = BNRoutePlaner.getInstance()
        // The route planer fills a temporary bundle, and only its md5 entry is copied into the
        // parameters. If the planer gives no md5, a null string is stored.
        planer.fillRouteBundle(bundle)
        val md5: String? = bundle.getString("md5")
        mBundleParams.putString("routeMD5", md5)
        mBundleParams.putBoolean("pass", false)
        val routeIdx: Int = JNIGuidanceControl.getInstance().getSelectRouteIdx()
        mBundleParams.putInt("ridx", routeIdx)
        mBundleParams.putInt("ridx", routeIdx)
        mBundleParams.putInt("clickType", 2)
        if (logEnabled) {
            LogModule.PRO_NAV.log(
                "showUgcDetailView mBundleParams:$mBundleParams"
            )
        }
        RouteGuideManager.getInstance().openUgcDetail(eventID, true, mBundleParams)

    }

    /**
     * In orientation 2 the panel is shifted left by the shadow width alone. Otherwise it is
     * shifted by the left-shadow offset minus the shadow width; for example, 10px and 6px give an
     * offset of 4px.
     */
    protected override fun getPanelOffset(orientation: Int, defaultOffset: Int): Int {
        val darkBitmapWidth = JarUtils.getResources()
            .getDimensionPixelSize(R.dimen.nsdk_rg_ne_charge_bg_shadow_width)
        return when(orientation) {
            2 -> -darkBitmapWidth
            else -> {
                val offset = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_shadow_left)
                offset - darkBitmapWidth
            }
        }
    }

    protected override fun getPanelMargin(orientation: Int, defaultMargin: Int): Int {
        // A wider margin (8dp) is used when VM mapping is enabled, otherwise 5dp.
        return if (uiContext.isVmMappingEnabled()) {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.navi_dimens_8dp)
        } else {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.navi_dimens_5dp)
        }
    }

    /**
     * Returns GONE at the first failed condition, in this order: no valid data, voice wake-up,
     * guidance route finished, guide data not ready, setting switch off, J panel showing, then the
     * landscape checks. A null uiContext result for the route checks does not hide the panel,
     * because only an explicit true or false triggers those returns.
     */
    protected override fun getPanelVisibility(orientation: Int): Int {
        val logEnabled = LogModule.PRO_NAV.isEnabled()
        if (!hasValidPanel) {
            if (logEnabled) {
                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "visibility: no has panel data ")
            }
            return View.GONE
        }

        if (AsrManager.getInstance().isWakeUp) {
            // 语音唤醒界面隐藏
            if (logEnabled) {
                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "visibility: isWakeUp")
            }
            return View.GONE
        }
        // The log text says yawing, but the condition tested is isGuideRouteFinished.
        if (uiContext?.isGuideRouteFinished() == true) {
            if (logEnabled) {
                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "visibility: isYawing")
            }
            return View.GONE
        }
        if (uiContext?.isGuideDataReady() == false) {
            if (logEnabled) {
                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }

        if (!BNCommSettingManager.getInstance().getRGAccidentRecommendSwitch()) {
            if (logEnabled) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "visibility: not rgAccidentRecommendSwitch = false"
                )
            }
            return View.GONE
        }
        // If PanelViewModel or its LiveData value is missing, the J panel counts as not shown.
        val panelViewModel = uiContext.getUiModel(PanelViewModel::class.java)
        val isShowJPanelView = panelViewModel?.getShowJPanelLive()?.value == true
        if (isShowJPanelView) {
            if (logEnabled) {
                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "getVisibility: isShowJPanelView")
            }
            return View.GONE
        }
        // Orientation 2 is the landscape case named in the comments below. These checks apply only
        // without VM mapping and with settingMode 0, and each one hides the panel when the bucket
        // group component reports the given flag.
        if (orientation == 2) {

            // 横屏非大屏如果展示了全览小窗，则不展示
            if (!uiContext.isVmMappingEnabled() && settingMode == 0) {
                if (uiContext.queryComponentFlag(
                    "RGBucketGroupComponent",
                    2029)
                ) {
                    if (logEnabled) {
                        LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "getVisibility 横屏非大屏如果展示了全览小")
                    }
                    return View.GONE
                }
            }

            // 横屏非大屏如果展示了全览小窗和服务区，则不展示沿途推荐
            if (!uiContext.isVmMappingEnabled() && settingMode == 0) {
                if (uiContext.queryComponentFlag(
                    "RGBucketGroupComponent",
                    2023)
                ) {
                    if (logEnabled) {
                        LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem",
                            "getVisibility 横屏非大屏如果展示了全览小窗和服务区，则不展示沿途推荐")
                    }
                    return View.GONE
                }
            }
        }

        return if (hasValidPanel) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    protected override fun getPanelTag(): String {
        return "RGAccidentRecommendPanelItem"
    }

    /**
     * On large screens the width is 102dp, otherwise 97dp. It is scaled by the UI adapter service
     * under the common_panel key, and the height wraps the content.
     */
    private fun createMarginParams(): ViewGroup.MarginLayoutParams {
        val marginW = if (DeviceUtils.isLargeScreen()) {
            R.dimen.navi_dimens_102dp
        } else {
            R.dimen.navi_dimens_97dp
        }
        return ViewGroup.MarginLayoutParams(
            uiContext.getUiAdapterService().scaleInt("common_panel", marginW),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * No item-level long-click listener. Long press reaches showClosePanelDialog through the panel
     * view's onPanelLongPress.
     */
    override fun getOnLongClickListener(): View.OnLongClickListener? {
        return null
    }

    /**
     * Chat updates are ignored while default loop text is shown, and also when the data has no
     * messages. In those cases the panel keeps its current chat content.
     */
    private fun updateChatData(chatData: AccidentChatInfoData?) {
        if (isShowChatDefaultData) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "updateChatData: isShowChatDefaultData: true")
            }
            return
        }
        if (chatData?.hasMessages() == true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "updateChatData: panelData: ${chatData.timestamps?.joinToString(", ")}"
                )
            }
            panelView?.updateChatsData(chatData)
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("RGAccidentRecommendPanelItem", "updateChatData: panelData is null por invaild")
            }

        }
    }

    /**
     * 前景默认聊天数据检测
     */
    val isShowChatDefaultData: Boolean
        get() {
            // False when there is no view model or no LiveData. It is true only when the current
            // accident data has non-empty loopText, which therefore takes priority over chat
            // messages.
            val accidentData = viewModel?.getAccidentBeanData() ?: return false
            return !accidentData.value?.loopText.isNullOrEmpty()
        }

    /**
     * Overload for enlarge-state changes. A null state is logged and dropped, and anything else is
     * handed to the view model, which decides whether to play voice content.
     */
    private fun updatePanelData(panelData: AccidentPanelState?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                "RGAccidentRecommendPanelItem",
                "updatePanelData: ${panelData.toString()}"
            )
        }
        if (panelData == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "updatePanelData panelData isnull"
                )
            }
            return
        }
        viewModel?.playVoiceContentIfNeed(panelData)
    }

    /**
     * Called when the panel is shown and when the chat area enlarges. It writes a log line and
     * uses no panel data.
     */
    private fun addShowUserOp(panelData: AccidentPanelData?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                "RGAccidentRecommendPanelItem",
                "addShowUserOp: "
            )
        }
    }

    /**
     * Rejects null data, a non-positive accident id, an empty title or button title, a missing
     * inner or outer background color, and an accident that is not ahead of the car. A null title
     * or button title is not rejected, only an empty one.
     */
    private fun isValidData(panelData: AccidentPanelData?): Boolean {
        val logEnabled = LogModule.PRO_NAV.isEnabled()
        if (panelData == null) {
            if (logEnabled) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "isValidData: panelData is null"
                )
            }
            return false
        }

        if (panelData?.accidentId ?: 0 <= 0) {
            if (logEnabled) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "isValidData: panelData?.accidentId is unvaild"
                )
            }
            return false
        }

        if (panelData?.title?.isEmpty() == true) {
            if (logEnabled) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "isValidData: title is unvaild"
                )
            }
            return false
        }

        if (panelData?.btnTitle?.isEmpty() == true) {
            if (logEnabled) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "isValidData: btn_title is unvaild"
                )
            }
            return false
        }

        if (panelData?.inBgColor == null || panelData?.outBgColor == null) {
            if (logEnabled) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "isValidData: in_bg_color  or out_bg_color is unvaild"
                )
            }
            return false
        }

        // 事件距离大于0
        if (panelData?.accidentAddist?.minus(panelData?.carAddist ?: 0) ?: 0 <= 0) {
            if (logEnabled) {
                LogModule.PRO_NAV.log(
                    "RGAccidentRecommendPanelItem",
                    "isValidData: accidentAddist - panelData?.carAddist <= 0 is unvaild"
                )
            }
            return false
        }
        return true
    }

    private fun updatePanelData(panelData: AccidentPanelData?) {
        val logEnabled = LogModule.PRO_NAV.isEnabled()
        if (logEnabled) {
            LogModule.PRO_NAV.log(
                "RGAccidentRecommendPanelItem",
                "updatePanelData: " + panelData +", " +hasValidPanel
            )
        }
        // Valid data marks the panel as present and hides the map's social layer while it is
        // shown. Invalid or null data does the reverse.
        if (panelData != null && isValidData(panelData)) {
            hasValidPanel = true
            BNMapController.getInstance().setMapMgSocialHide(true)

            // Without loop text, details are requested only for a new accident id. With loop text,
            // that text is shown directly in the panel view.
            if (panelData.loopText.isNullOrEmpty()) {
                if (panelData.accidentId != 0L && lastAccidentId != panelData.accidentId) {
                    AccidentRecommendService.getInstance().refreshAccidentInfo(true, panelData.accidentId.toString(), 0)
                }
            } else {
                if (logEnabled) {
                    LogModule.PRO_NAV.log(
                        "RGAccidentRecommendPanelItem",
                        "updatePanelData updateLoopText: " + panelData.loopText
                    )
                }
                panelView?.updateLoopText(panelData.loopText)
            }
            // Updated after the refresh check above, so the comparison there sees the previous id.
            lastAccidentId = panelData.accidentId ?: 0
            // Visibility is recomputed only when the panel is hidden. When it is already visible,
            // new data just replaces the content.
            if (!isVisible()) {
                refreshVisible()
            }
            panelView?.updateRecommendData(panelData)
            addShowUserOp(panelData)
        } else {
            hasValidPanel = false
            // Recomputed only when the panel is visible, so an already hidden panel is not
            // refreshed again. The social layer is restored afterwards.
            if (isVisible()) {
                refreshVisible()
            }
            BNMapController.getInstance().setMapMgSocialHide(false)
        }
    }

    /**
     * Stores has_long_click in preferences, then shows a 20-second confirmation dialog whose
     * message joins three string resources.
     */
    fun showClosePanelDialog() {
        uiContext.preferenceService?.putBoolean("has_long_click", true)
        val wannaCloseCarNight = StringBuffer()
            .append(uiContext.getString(R.string.bnav_close_panel_tips))
            .append(uiContext.getString(R.string.bnav_close_panel_accident))
            .append(uiContext.getString(R.string.bnav_close_panel_end))
        CommonDialog.builder()
            .setWidth(150)
            .setHeight(100)
            .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_fail))
            .setContent(wannaCloseCarNight.toString())
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setPositiveText(uiContext.getString(R.string.nsdk_string_common_alert_confirm))
            .setNegativeText(uiContext.getString(R.string.nsdk_string_common_alert_cancel))
            .setTimeout(20 * 1000)
            .setListener(object : MapModeSubview3.SubViewListener {
                // Confirming switches the accident recommendation setting off through
                // RGSettingsService. If that service is not found, nothing changes. Cancel and
                // dismiss do nothing.
                override fun onConfirm() {
                    // 设置成 false
                    val settingsService = uiContext?.getLogicService<RGSettingsService<*>>(
                        "RGSettingsService") as RGSettingsService<*>?
                    settingsService?.updateAccidentRecommendSwitch(false)
                }

                override fun onCancel() {
                }

                override fun onDismiss() {
                }
            })
            .show()
    }

    /**
     * Observers are attached only when a lifecycle owner exists. Accident data and enlarge state
     * feed the panel, chat data and has-data state feed the chat area, and preViewTypeLive feeds
     * settingMode.
     */
    override fun observeData() {
        super.observeData()

        val liftOwner = owner
        if (liftOwner != null) {
            // 更新panel里面的数据
            viewModel?.getAccidentBeanData()?.observe(liftOwner, accidentDataObserver)
            viewModel?.getEnlargeData()?.observe(liftOwner, panelStateObserver)

            // 聊天
            viewModel?.getChatData()?.observe(liftOwner, chatDataObserver)
            viewModel?.getHasDataState()?.observe(liftOwner, showChatObserver)

            // 监听J预览界面的变化
            uiContext.getUiModel(RoadConditionViewModel::class.java)?.preViewTypeLive?.observe(liftOwner, jModeObserver)
        }
    }

    /**
     * Detaches the same five observers that observeData attaches. The view model's accident,
     * has-data, enlarge and chat data are skipped when the view model is null.
     */
    override fun removeDataObservers() {
        super.removeDataObservers()
        viewModel?.run {
            getAccidentBeanData().removeObserver(accidentDataObserver)
            getHasDataState().removeObserver(showChatObserver)
            getEnlargeData().removeObserver(panelStateObserver)
            getChatData().removeObserver(chatDataObserver)
        }
        uiContext.getUiModel(RoadConditionViewModel::class.java)?.preViewTypeLive?.removeObserver(jModeObserver)
    }
}
