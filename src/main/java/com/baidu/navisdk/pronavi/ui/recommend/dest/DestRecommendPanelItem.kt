/*
 * Shows a destination recommendation panel in the route-guide bucket layout, driven by the
 * LiveData of DestRecommendViewModel. observeData registers dataObserver, which feeds
 * updatePanelData. Valid data of type 1 sets hasPanelData, starts the countdown and pushes the
 * data into the AlongDestRecommendPanelView; null or invalid data hides the panel and resets
 * state. During the countdown the voice text is played once by TTS when enough time has passed and
 * speed is low; when the countdown ends, needShow turns false. getPanelVisibility combines these
 * flags with wake-up, route and J-panel state, a click opens the jump target, and a long press
 * offers to switch the feature off.
 */
package com.baidu.navisdk.pronavi.ui.recommend.dest

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsPlayerParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.SpeedModel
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
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.AutoHideTimer
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 终点推荐面板
 *
 */
class DestRecommendPanelItem(
    override val uiContext: RouteGuideUiContext,
    itemData: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, itemData, owner) {

    /**
     * Resolved on first use; every use goes through ?., so a missing model just skips that step.
     */
    private val viewModel by lazy{
        uiContext.getUiModel(DestRecommendViewModel::class.java)
    }

    // 沿途右侧推荐面板
    private var recommendPanel : AlongDestRecommendPanelView? = null
    /**
     * 面板展示条件1 有数据
     */
    private var hasPanelData = false
    /**
     * 面板展示条件2 需要展示
     */
    private var needShow = true
    /**
     * 是否主动关闭
     */
    private var userDismissed = false
    /**
     * 是否支持倒计时
     */
    private var tickEnabled = true
    /**
     * 是否展示了Bubble
     */
    private var bubbleShown = false
    /**
     * 用来标记上一次添加的沿途推荐面板右侧面板用户操作的uid
     */
    private var addedUserOpUid: String? = null
    // 面板展示倒计时
    private val countDownTimer = object : AutoHideTimer(CloudConfigManager.getInstance().destRecommendConfig.interactWindow * 1000L, 1000L) {
        // After the interact window the panel stays hidden until resetState or a changed
        // destination sets needShow back to true; refreshVisible runs only if the panel is
        // currently shown.
        override fun onFinish() {
            needShow = false
            if (isVisible()) {
                refreshVisible()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Cleared after the first broadcast, so each countdown speaks at most once.
            if (!tickEnabled) {
                return
            }
            val totalSeconds = CloudConfigManager.getInstance().destRecommendConfig.interactWindow
            // Integer division truncates: with interactWindow 30 and 19500 ms left, leftSeconds is
            // 19, elapsed is 11, and with staticTag 10 the speed check runs.
            val leftSeconds = millisUntilFinished / 1000
            if (totalSeconds - leftSeconds > CloudConfigManager.getInstance().destRecommendConfig.staticTag) {
                val speedModel = this@DestRecommendPanelItem.uiContext.getLogicModel(
                    SpeedModel::class.java
                )
                // 没有速度数据时按 0 处理
                val curSpeed = speedModel?.getCurSpeed() ?: 0
                // Speaking needs both enough elapsed time and a speed below speedTag; a missing
                // speed model counts as 0 and so passes.
                if (curSpeed < CloudConfigManager.getInstance().destRecommendConfig.speedTag) {
                    // 播报
                    if (userDismissed || !isVisible()) {
                        // tickEnabled stays true here, so later ticks try again if the panel
                        // becomes visible.
                        return
                    }
                    val text = viewModel?.getRecommendData()?.value?.voice
                    if (text != null) {
                        // Set before playing so a later tick cannot repeat it; a null voice leaves
                        // it true and the check repeats on each tick.
                        tickEnabled = false
                        val ttsParams = TtsPlayerParams.Builder(text).setForcePlay(false).build()
                        TTSPlayerControl.playTTS(ttsParams)
                        UserOpStatistics.getInstance().add("54.0.22.1864", text, uiContext.getRouteStartName(), uiContext.getRouteNodeUid())
                    }
                }
            }
        }

    }

    /**
     * Kept as a field so the same instance can be removed in removeObservers.
     */
    private val dataObserver = Observer<AlongDestRecommendShowModel?> {
        updatePanelData(it)
    }

    fun getPanelView(): View? {
        return view
    }

    /**
     * A fixed 1dp, whatever the orientation or default margin.
     */
    override fun getHorizontalOffset(orientation: Int, defaultMargin: Int): Int {
        val resources = JarUtils.getResources()
        return resources.getDimensionPixelSize(R.dimen.navi_dimens_1dp)
    }

    /**
     * The panel object is built once and reused across calls, so the click listener is attached
     * only once; each call still inflates a new view and gives it fresh layout params.
     */
    override fun onCreateView(parentView: ViewGroup, id: Int, context: Context, isLand: Boolean): View {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.debug(getLogTag(), "onCreateView: $id, $isLand")
        }

        var recommendPanel = recommendPanel
        if (recommendPanel == null) {
            recommendPanel = AlongDestRecommendPanelView("common_panel", 1)
            recommendPanel.setListener(object : AlongDestRecommendPanelView.OnPanelClickListener {
                // A click also stops the voice broadcast for this countdown and marks the bubble
                // for clearBubble.
                override fun onPanelClick() {
                    // 点击后不再播报
                    userDismissed = true
                    // 标记展示了Bubble
                    bubbleShown = true
                    // 处理点击事件
                    val jump = viewModel?.getRecommendData()?.value?.jump
                    if (jump != null) {
                        val type = jump.type
                        // "openApi" goes to AccountManager.openApi, "http" sends command 15 with
                        // url and h5Type 1, and any other type is only logged; a null jump skips
                        // all three but still records the click.
                        if (type == "openApi") {
                            // 打开 openAPI
                            AccountManager.openApi(jump.url)
                        } else if (type == "http") {
                            // 打开 H5
                            val bundle = Bundle()
                            bundle.putString("url", jump.url)
                            bundle.putInt("h5Type", 1)
                            if (LogModule.PRO_NAV.isOpen()) {
                                LogModule.PRO_NAV.debug(getLogTag(), "gotoH5 bundle: $bundle")
                            }
                            AccountManager.sendCommand(15, bundle)
                        } else {
                            LogModule.PRO_NAV.error(getLogTag(),"onClickPanel: 跳转类型错误")
                        }
                    }
                    // Same event id as the show statistic in addShowUserOp; the last argument "2"
                    // marks a click, "1" a show.
                    UserOpStatistics.getInstance().add("54.0.22.1860", uiContext.getRouteStartName(), uiContext.getRouteNodeUid(), "2")
                }

            })
            this.recommendPanel = recommendPanel
        }

        val view = recommendPanel.onCreateView(parentView, id, uiContext, isLand)
        view.layoutParams = createLayoutParams()
        return view
    }

    /**
     * The width is the scaled panel width; the height wraps the content.
     */
    private fun createLayoutParams(): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(
            uiContext.getUiAdapterService().scaleInt("common_panel", PanelDimens.INSTANCE.getPanelWidth()),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getShadowOffset(orientation: Int, defaultOffset: Int): Int {
        val resources = JarUtils.getResources()
        val shadowOff = resources.getDimensionPixelSize(R.dimen.nsdk_rg_ne_charge_bg_shadow_width)
        // At orientation 2 only the background shadow width is subtracted.
        return if (orientation == 2) {
            -shadowOff
        } else {
            // Other orientations add the guide panel's left shadow before subtracting the
            // background shadow width.
            resources.getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_shadow_left) - shadowOff
        }
    }

    override fun getVerticalMargin( orientation: Int, defaultSpacing: Int): Int {
        // A fixed 8dp, ignoring orientation and defaultSpacing.
        return JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_8dp)
    }

    /**
     * Checks run in order (flags, voice wake-up, route state, guide data, J panel) and the first
     * that fails returns GONE; only when all pass is the panel VISIBLE.
     */
    override fun getPanelVisibility(orientation: Int): Int {
        if (!needShow || !hasPanelData) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.debug(getLogTag(), "visibility: isNeedShow:$needShow, isHasPanelData:$hasPanelData")
            }
            return View.GONE
        }

        // 语音唤醒状态
        if (AsrManager.getInstance().isWakeUp()) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.debug(getLogTag(), "visibility: isWakeUp")
            }
            return View.GONE
        }

        val uiContext = uiContext
        if (uiContext != null) {
            // 偏航中
            if (uiContext.isGuideRouteFinished) {
                if (LogModule.PRO_NAV.isOpen()) {
                    LogModule.PRO_NAV.debug(getLogTag(), "visibility: isYawing")
                }
                return View.GONE
            }

            // hasCalcRouteOk
            if (!uiContext.isGuideDataReady) {
                if (LogModule.PRO_NAV.isOpen()) {
                    LogModule.PRO_NAV.debug(getLogTag(), "visibility: not hasCalcRouteOk")
                }
                return View.GONE
            }
        }

        // JPanel
        val isShowJPanelView = uiContext.getUiModel(PanelViewModel::class.java)?.getShowJPanelState()?.value == true
        // A null view model or LiveData value counts as not showing.
        if (isShowJPanelView) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.debug(getLogTag(), "getVisibility: isShowJPanelView")
            }
            return View.GONE
        }

        if (!hasPanelData) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.debug(getLogTag(), "visibility: no has panel data ")
            }
            return View.GONE
        }
        return View.VISIBLE
    }

    override fun getLogTag(): String {
        return "RGDestRecommendPanelItem"
    }

    override fun getOnLongClickListener(): View.OnLongClickListener {
        return View.OnLongClickListener { v: View -> onLongPressPanel(v) }
    }

    /**
     * 长按面板，弹出提示框
     */
    private fun onLongPressPanel(v: View): Boolean {
        // Records that a long press happened, then shows a confirm dialog.
        val uiContext = uiContext
        val preferenceService = uiContext.getPreference()
        preferenceService?.putBoolean("has_long_click", true)
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.debug("RGAlongRecommendPanelItem", "[getOnLongClickListener]")
        }
        // The title is the concatenation of three string resources.
        val stringBuffer = StringBuffer()
        stringBuffer.append(uiContext.getString(R.string.bnav_close_panel_tips))
            .append(uiContext.getString(R.string.bnav_close_panel_destination_recommend))
            .append(uiContext.getString(R.string.bnav_close_panel_end))
        // The dialog hides itself after 20000 ms; auto-hide and cancel do nothing.
        val builder = CommonDialog.getInstance()
            .setNotificationType(150)
            .setPriority(100)
            .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_fail))
            .setMainTitle(stringBuffer.toString())
            .setShowConfirmBtn(true)
            .setShowCancelBtn(true)
            .setConfirmText(uiContext.getString(R.string.nsdk_string_common_alert_confirm))
            .setCancelText(uiContext.getString(R.string.nsdk_string_common_alert_cancel))
            .setAutoHideTime(20000)
            .setListener(object : MapModeSubview3.SubViewListener {
                override fun onAutoHide() {
                }

                override fun onCancelBtnClick() {
                }

                // Confirming stops the countdown and turns the destination recommendation switch
                // off through the settings service; panel visibility is not refreshed here.
                override fun onConfirmBtnClick() {
                    countDownTimer.cancel()
                    val uiContext = uiContext
                    val service = uiContext?.getLogicService<RGSettingsService<*>>("RGSettingsService") as RGSettingsService<*>?
                    service?.updateDestinationRecommendSwitch(false)
                }
            })
        builder.show()
        return true
    }

    override fun onDestroy(isOrientationChange: Boolean) {
        super.onDestroy(isOrientationChange)
        // Resets flags and cancels the timer; hasPanelData and addedUserOpUid survive, so a
        // recreated panel keeps its data and does not report the same uid again.
        resetState()

        // 关闭滚动动画
        recommendPanel?.stopTextAnimation()
    }

    override fun onVisibleChange(visible: Int) {
        super.onVisibleChange(visible)
        if (visible == View.VISIBLE) {
            // Re-applies the current LiveData value whenever the panel becomes visible, so a newly
            // created view shows the latest data.
            recommendPanel?.updateRecommendData(viewModel?.getRecommendData()?.value)
        }
    }

    override fun canDismiss(): Boolean {
        return true
    }

    override fun getTriggerEvents(): Array<String> {
        return arrayOf(
            "BrowseMap",
            "Voice",
            "NaviReady",
            "NearbySearch",
            "OnWaySearch",
            "DynamicLayer",
            "ArriveDest",
        )
    }

    override fun observeData() {
        super.observeData()
        // Without an owner nothing is observed, so the panel never gets data.
        owner?.let {
            viewModel?.getRecommendData()?.observe(it, dataObserver)
        }
    }

    override fun removeObservers() {
        super.removeObservers()
        viewModel?.getRecommendData()?.removeObserver(dataObserver)
    }

    override fun clearBubble() {
        if (bubbleShown) {
            // Sends action 3002 with parameter 7 only after a click set bubbleShown; clearing the
            // flag means repeated calls send it once.
            uiContext.apiCenter.obtain("RGBubbleComponent")
                .setActionId(3002)
                .setParamA(7)
                .execute()
            bubbleShown = false
        }
    }

    /**
     * hasPanelData and the reported uid are left untouched.
     */
    private fun resetState() {
        needShow = true
        userDismissed = false
        tickEnabled = true
        countDownTimer.cancel()
    }

    private fun isPanelDataValid(data: AlongDestRecommendShowModel): Boolean {
        if (TextUtils.isEmpty(data.boardTitle)) {
            // 标题是必须的
            return false
        }
        if (TextUtils.isEmpty(data.boardSubtitle)) {
            // 副标题是必须的
            return false
        }
        // A discount price of 0 passes; only negative values are rejected.
        if (data.discountPrice < 0) {
            // 折后价
            return false
        }
        if (data.destRecommendStyle == null) {
            return false
        }

        // A style without a left tag, or with empty left tag text, is rejected.
        if (data.destRecommendStyle?.getLeftTag() == null) {
            return false
        }
        val leftTag = data.destRecommendStyle?.getLeftTag()?.text
        if (TextUtils.isEmpty(leftTag)) {
            // 标签左侧文案是必须的
            return false
        }
        return true
    }

    private fun updatePanelData(data : AlongDestRecommendShowModel?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.debug(getLogTag(), "updatePanelData: $data, $hasPanelData")
        }
        // Only type 1 is accepted; each valid update restarts the countdown, then refreshes
        // visibility only if the panel is hidden.
        if (data != null && data.type == 1 && isPanelDataValid(data)) {
            // 走设定的时长倒计时
            startCountDown(data)
            hasPanelData = true
            if (!isVisible()) {
                refreshVisible()
            }
            recommendPanel?.updateRecommendData(data)
            addShowUserOp(data)
        } else {
            // Invalid data hides a visible panel and clears flags and the timer, so the next valid
            // data starts fresh.
            hasPanelData = false
            if (isVisible()) {
                refreshVisible()
            }
            resetState()
        }
    }

    private fun startCountDown(data: AlongDestRecommendShowModel) {
        // Only a changed destination resets the flags; for the same destination a panel that timed
        // out or was clicked stays that way while the timer restarts.
        if (data.isDestNodeChanged) {
            // 需要重制状态
            this.needShow = true
            this.userDismissed = false
            this.tickEnabled = true
            countDownTimer.cancel()
        }
        countDownTimer.start()
    }

    /**
     * 添加推荐面板展示的统计
     */
    private fun addShowUserOp(data: AlongDestRecommendShowModel?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.debug(getLogTag(), "addShowUserOp: ")
        }
        val curUid = data?.uid
        // Uids "a", "a", "b" give two reports; an empty stored uid always lets the report through.
        if (!addedUserOpUid.isNullOrEmpty() && addedUserOpUid == curUid) {
            if (LogModule.PRO_NAV.isOpen()) {
                LogModule.PRO_NAV.debug(getLogTag(), "addShowUserOp: addedUserOPUid is not null") // 同一uid只打一次点
            }
            return
        }
        addedUserOpUid = curUid
        UserOpStatistics.getInstance().add("54.0.22.1860", uiContext.getRouteStartName(), uiContext.getRouteNodeUid(), "1")
    }
}
