/*
 * Shows an along-route recommendation card as a bucket panel item during route guidance. It
 * observes AlongRecommendViewModel's poi and visibility LiveData and RoadConditionViewModel's
 * preview type. Each data update sets hasPanelData, refreshes visibility, pushes the model into a
 * reused AlongDestRecommendPanelView, may play voice content, and logs a show statistic once per
 * uid. getVisibility decides display from data presence, voice wake-up, guide state, the J panel
 * and landscape display-mode conflicts. A tap moves RouteGuideFSM into the dynamic layer state
 * with a bundle, and a long press offers a dialog that switches the recommendation off. Observers
 * are added in onStartObserving and removed in onStopObserving, and onDestroy cancels any pending
 * refresh.
 */
package com.baidu.navisdk.pronavi.ui.recommend.along.panel

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.RoadConditionViewModel
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.logic.service.settings.RGSettingsService
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.recommend.AlongDestRecommendPanelView
import com.baidu.navisdk.pronavi.ui.recommend.AlongDestRecommendShowModel
import com.baidu.navisdk.pronavi.util.PanelDimens
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.ClickUtils
import com.baidu.navisdk.ui.util.FastClickGuard
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * owner is not read directly here; onStartObserving uses the base class's nullable owner property
 * and skips observing when it is null.
 */
class AlongRecommendPanelItem(
    override val uiContext: RouteGuideUiContext,
    itemData: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, itemData, owner) {

    companion object {
        private const val TAG = "RGAlongRecommendPanelItem"
    }

    /**
     * Written only by updatePanelData: true while the last observed model passed isValidRecommend.
     * It is the first gate in getVisibility.
     */
    private var hasPanelData = false
    /**
     * Created once in createView and kept for later createView calls, so its click listener and
     * current data carry over when the view is rebuilt.
     */
    private var recommendPanel: AlongDestRecommendPanelView? = null
    /**
     * uid of the last recommendation sent to UserOpStatistics, so the same recommendation is not
     * counted twice.
     */
    private var addedUserOpUid: String? = null
    /**
     * Starts from the saved settings and later follows modeObserver. The value 0 takes part in the
     * two landscape hide rules in getVisibility.
     */
    private var displayMode = SettingManager.instance.getSettings().getDisplayMode()

    private val recommendDataObserver = Observer<AlongDestRecommendShowModel?> { data ->
        updatePanelData(data)
    }

    /**
     * Fires when the view model reports visibility. On true it records a show statistic for the
     * current poi value, and duplicates are filtered by uid.
     */
    private val visibilityObserver = Observer<Boolean> { isVisible ->
        if (isVisible) {
            addShowUserOp(viewModel?.poiLiveData?.value)
        }
    }

    /**
     * Ignores null and unchanged modes, so refreshVisible runs only on a real change of display
     * mode.
     */
    private val modeObserver = Observer<Int?> { mode ->
        if (mode != null && displayMode != mode) {
            displayMode = mode
            refreshVisible()
        }
    }

    /**
     * Resolved on first access and may be null, which is why every use is null-safe.
     */
    private val viewModel by lazy {
        uiContext.getViewModel(AlongRecommendViewModel::class.java)
    }

    /**
     * Checks isVisible again when it runs, because the item can be hidden between being posted and
     * being executed.
     */
    private val refreshTask = Runnable {
        if (isVisible()) {
            recommendPanel?.onVisibleChange()
        }
    }

    /**
     * Returns the 1dp dimension whatever the arguments; the laid-out width comes from
     * createLayoutParams instead.
     */
    override fun getPanelWidth(orientation: Int, defaultWidth: Int): Int {
        return JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_1dp)
    }

    /**
     * Landscape shifts left by the global shadow width. Portrait uses the guide panel's left
     * shadow minus that width: with 10px and 6px the offset is 4px.
     */
    override fun getOffsetX(orientation: Int, defaultMargin: Int): Int {
        val globalShadowWidth = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_ne_charge_bg_shadow_width)
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            -globalShadowWidth
        } else {
            val panelLeftOffset =
                JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_shadow_left) - globalShadowWidth
            panelLeftOffset
        }
    }

    override fun getOffsetY(orientation: Int, defaultOffset: Int) = JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_8dp)

    /**
     * Width is the default panel width scaled under the "common_panel" key; height wraps the
     * content.
     */
    private fun createLayoutParams(): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(
            uiContext.getUiAdapterService().scaleInt("common_panel", PanelDimens.INSTANCE.getDefaultWidth()),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Branches are checked in order and the first match wins. Each hide branch logs its reason,
     * and the card is VISIBLE only when none of them matches and data is present.
     */
    override fun getVisibility(orientation: Int): Int {
        return when {
            !hasPanelData -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(TAG, "visibility: no has panel data ")
                }
                View.GONE
            }
            AsrManager.getInstance().isWakeUp() -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(TAG, "visibility: isWakeUp")
                }
                View.GONE
            }
            uiContext?.isGuideRouteFinished() == true -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(TAG, "visibility: isYawing")
                }
                View.GONE
            }
            uiContext?.isGuideDataReady() == false -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(TAG, "visibility: not hasCalcRouteOk")
                }
                View.GONE
            }

            // A null J panel state counts as not showing.
            uiContext.getViewModel(PanelViewModel::class.java)?.jPanelShowingLive?.value == true -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(TAG, "getVisibility: isShowJPanelView")
                }
                View.GONE
            }
            // In landscape with VM mapping disabled and displayMode 0, the card is hidden when
            // RGBucketGroupComponent has flag 2029 set. The next branch applies the same rule to
            // flag 2023.
            orientation == Configuration.ORIENTATION_LANDSCAPE && !uiContext.isVmMappingEnabled() && displayMode == 0 && uiContext.queryComponentFlag("RGBucketGroupComponent", 2029) -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(TAG, "getVisibility 横屏非大屏如果展示了全览小")
                }
                View.GONE
            }
            orientation == Configuration.ORIENTATION_LANDSCAPE && !uiContext.isVmMappingEnabled() && displayMode == 0 && uiContext.queryComponentFlag("RGBucketGroupComponent", 2023) -> {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(TAG, "getVisibility 横屏非大屏如果展示了全览小窗和服务区，则不展示沿途推荐")
                }
                View.GONE
            }
            hasPanelData -> View.VISIBLE
            else -> View.GONE
        }
    }

    override fun getLogTag(): String {
        return TAG
    }

    /**
     * Records has_long_click in preferences, builds the hint from three string resources and shows
     * a cancelable dialog. Returning true consumes the press.
     */
    override fun getOnLongClickListener(): View.OnLongClickListener? {
        return View.OnLongClickListener { v ->
            uiContext.getPreference()?.putBoolean("has_long_click", true)
            val closeHint = StringBuffer()
                .append(uiContext.getString(R.string.bnav_close_panel_tips))
                .append(uiContext.getString(R.string.bnav_close_panel_along))
                .append(uiContext.getString(R.string.bnav_close_panel_end))

            CommonDialog.getInstance()
                .setType(100)
                .setPriority(150)
                .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_fail))
                .setContent(closeHint.toString())
                .setCancelable(true)
                .setOutsideTouchable(true)
                .setAutoHideTime(20000)
                .setCancelable(true)
                .setConfirmText(uiContext.getString(R.string.nsdk_string_common_alert_confirm))
                .setCancelText(uiContext.getString(R.string.nsdk_string_common_alert_cancel))
                .setListener(object : MapModeSubview3.SubViewListener {
                    override fun onShow() {
                    }

                    override fun onCancel() {
                    }

                    // Only the confirm button acts. If RGSettingsService is not found, confirming
                    // does nothing.
                    override fun onConfirm() {
                        (uiContext?.getService<RGSettingsService<*>>("RGSettingsService") as RGSettingsService<*>?)?.updateAlongRecommendSwitch(false)
                    }
                })
                .show()

            return@OnLongClickListener true
        }
    }

    /**
     * The pending refreshTask is removed through the view before super.onDestroy runs. The
     * retained panel's text animation is stopped afterwards.
     */
    override fun onDestroy(isOrientationChange: Boolean) {
        getPanelView()?.removeCallbacks(refreshTask)
        super.onDestroy(isOrientationChange)
        recommendPanel?.stopTextAnimation()
    }

    /**
     * On becoming visible, posts the refresh to the view's queue and re-pushes the latest poi
     * value, since data may have changed while the card was hidden.
     */
    override fun onVisibleChange(visible: Int) {
        super.onVisibleChange(visible)
        if (visible == View.VISIBLE) {
            getPanelView()?.post(refreshTask)
            recommendPanel?.updateRecommendData(viewModel?.poiLiveData?.value)
        }
    }

    override fun isPanelEnabled(): Boolean {
        return true
    }

    /**
     * Only the first call builds recommendPanel. Every call creates a fresh view from it and
     * replaces its layout params.
     */
    override fun createView(parentView: ViewGroup, orientation: Int, context: Context, isBucket: Boolean): View {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "onCreateView: $orientation, $isBucket")
        }
        recommendPanel ?: run {
            AlongDestRecommendPanelView("common_panel", 0).also { panelView ->
                panelView.setListener(object : AlongDestRecommendPanelView.OnPanelClickListener {
                    override fun onPanelClick() {
                        // Taps are dropped during fast repeated clicks or while clicks are
                        // disabled by FeatureSwitch.
                        if (ClickUtils.isFastClick() || FeatureSwitch.isClickDisabled()) {
                            if (LogModule.PRO_NAV.isLoggable()) {
                                LogModule.PRO_NAV.e(TAG, "isFastClick ")
                            }
                            return
                        }
                        // Falls back to "" when there is no data, and showChargeStationList then
                        // leaves the uid out of the bundle.
                        val uid = recommendPanel?.getRecommendData()?.uid ?: ""
                       showChargeStationList(uid)
                    }
                })
                recommendPanel = panelView
            }
        }
        return recommendPanel!!.onCreateView(parentView, orientation, uiContext, isBucket).apply {
            layoutParams = createLayoutParams()
        }
    }

    /**
     * Adds its own double-click guard. Before entering the dynamic layer state it closes any
     * enlarged road map and leaves BrowseMap through FSM events, so the new state starts from
     * normal guidance.
     */
    private fun showChargeStationList(uid: String?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "[showChargeStationListView] $uid")
        }
        if (FastClickGuard.isFastDoubleClick()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "[showChargeStationListView] isFastDoubleClick")
            }
            return
        }
        if (RouteGuideManager.getInstance().getEnlargeRoadMapController().isAnyEnlargeRoadMapShowing()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "[showChargeStationListView] isAnyEnlargeRoadMapShowing")
            }
            // 立即隐藏放大图
            RouteGuideManager.getInstance().hideEnlargeRoadMap();
            RouteGuideFSM.getInstance().run("收到放大图隐藏消息");
        }
        if (uiContext.isCurrentState("BrowseMap")) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "[showChargeStationListView] BrowseMap")
            }
            RouteGuideFSM.getInstance().run("退出游览态");
        }
        // uid is added only when non-empty and is_test only in a test environment; the other keys
        // are fixed values.
        val bundle = Bundle().apply {
            if (!uid.isNullOrEmpty()) {
                putString("uid", uid)
            }
            if (LogModule.PRO_NAV.isTestEnv()) {
                putBoolean("is_test", true)
            }
            putInt("src", 0)
            putInt("key_type_show_views", 11)
            putBoolean("key_type_is_talos", true)
        }
        RouteGuideFSM.getInstance().run("进入动态图层状态", bundle)

    }

    /**
     * FSM states in which this item re-evaluates itself.
     */
    override fun getTriggerStates(): Array<String> = arrayOf(
        "BrowseMap", "Voice", "NaviReady", "NearbySearch", "OnWaySearch", "DynamicLayer", "ArriveDest"
    )

    /**
     * Without a lifecycle owner nothing is observed, and the item stays hidden until data arrives
     * through another path.
     */
    override fun onStartObserving() {
        super.onStartObserving()

        val owner = owner ?: return
        viewModel?.poiLiveData?.observe(owner, recommendDataObserver)
        viewModel?.visibleLiveData?.observe(owner, visibilityObserver)
        uiContext.getViewModel(RoadConditionViewModel::class.java)?.preViewTypeLive?.observe(owner, modeObserver)
    }

    /**
     * Removes exactly the three observers added in onStartObserving, so repeated start and stop
     * cycles do not stack them.
     */
    override fun onStopObserving() {
        super.onStopObserving()

        viewModel?.poiLiveData?.removeObserver(recommendDataObserver)
        viewModel?.visibleLiveData?.removeObserver(visibilityObserver)
        uiContext.getViewModel(RoadConditionViewModel::class.java)?.preViewTypeLive?.removeObserver(modeObserver)
    }

    /**
     * A valid model sets the flag and refreshes only if hidden, letting getVisibility show the
     * card. Voice plays only if the card is visible after that refresh. Null or invalid data
     * clears the flag and refreshes only if currently shown.
     */
    private fun updatePanelData(data: AlongDestRecommendShowModel?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "updatePanelData: $data, $hasPanelData")
        }
        if (data != null && isValidRecommend(data)) {
            hasPanelData = true
            if (!isVisible()) {
                refreshVisible()
            }
            recommendPanel?.updateRecommendData(data)
            if (isVisible()) {
                viewModel?.playVoiceContent(data)
            }
            addShowUserOp(data)
        } else {
            hasPanelData = false

            if (isVisible()) {
                refreshVisible()
            }
        }
    }

    /**
     * Records when no uid is stored or the uid differs. With "a" stored, uid "a" is skipped and
     * uid "b" is recorded and stored. Null data also records, using empty strings, and stores
     * null.
     */
    private fun addShowUserOp(data: AlongDestRecommendShowModel?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "addShowUserOp: ")
        }
        //判断是否已经添加过了
        val uid = addedUserOpUid
        if (uid.isNullOrEmpty() || uid != data?.uid) {
            addedUserOpUid = data?.uid
            UserOpStatistics.getInstance().add("54.12.26.1855", data?.boardSubtitle ?: "", data?.uid
                ?: "", "0")
        } else {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "addShowUserOp: addedUserOPUid is not null")
            }
        }
    }

    /**
     * Requires non-empty title and subtitle, addDist above 0, a non-null non-empty recTag and a
     * non-null style. For example, addDist 0 makes the model invalid.
     */
    private fun isValidRecommend(data: AlongDestRecommendShowModel): Boolean {
        return !(data.boardTitle.isNullOrEmpty() || data.boardSubtitle.isNullOrEmpty() || data.addDist <= 0 || data.recTag == null || data.recTag?.isEmpty() == true || data.alongRecommendStyle == null)
    }

    /**
     * Returns the base item's view, which is null before createView.
     */
    fun getPanelView(): View? {
        return getView()
    }
}
