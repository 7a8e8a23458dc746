/*
 * Drives a navigation button that switches voice between quiet and playback. Turning on a local
 * quiet flag starts a countdown, and when it ends the flag clears and the DynamicBtnView UI model
 * is told quiet is false. A click reads the page's setting mode and requests the opposite mode
 * through the subview and NaviPlayMuteHelper. isActive reports the local flag, and construction
 * may already enter the quiet state.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic

import android.os.CountDownTimer
import android.view.View
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.behavrules.event.BehavRulesEvent
import com.baidu.navisdk.behavrules.util.BehavRulesUtil
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.DefaultModeViewModel
import com.baidu.navisdk.pronavi.ui.buttoncollect.dynamic.DynamicBtnView
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.naviplay.NaviPlayMuteHelper
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.util.FastClickGuard
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 语音静音/播报开关按钮逻辑
 */
class VoiceQuietBtnLogic(uiContext: RouteGuideUiContext?) : BaseBtnLogic() {
    /**
     * Local quiet flag returned by isActive and cleared when the countdown finishes.
     */
    private var quiet = false
    /**
     * Assigned only in startCountDown, so the isInitialized check is needed before any cancel.
     */
    lateinit var countDownTimer: CountDownTimer
    /**
     * Defaults to 60,000 ms (1 * 60 * 1000); init replaces it with a nonzero cloud value.
     */
    private var quietTimeoutMs = 1 * 60 * 1000
    private val naviPlay: NaviPlayMuteHelper by lazy {
        NaviPlayMuteHelper()
    }
    /**
     * Stays null when uiContext is null: the quiet state then leaves the button's look alone, and a
     * click reads the clicked page's context.
     */
    private var rgUiContext: RouteGuideUiContext? = null

    init {
        if (uiContext != null) {
            rgUiContext = uiContext
        }
        // A cloud value of 0 keeps the default timeout.
        CloudConfigManager.getInstance().commonConfig.voiceQuietTimeout.takeIf { it != 0 }?.let {
            quietTimeoutMs = it
        }
        // Example: mode 2 with auto quiet not disabled calls applyQuietState(true), which starts
        // the countdown at construction.
        val settingMode = SettingManager.Companion.getInstance().getVoiceMode()
        if (settingMode == 2 && !DeviceUtils.isAutoQuietDisabled()) {
            applyQuietState(true)
        }
    }

    fun applyQuietState(quiet: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("RGVoiceQuiteBtnLogic", "updateState: $quiet")
        }
        // Only a false-to-true change starts the timer, records the op and refreshes the button,
        // so a repeated true leaves the running timer alone. Passing false only clears the flag
        // and does not cancel the timer.
        if (!this.quiet && quiet) {
            startCountDown()
            // 静音埋点
            UserOpStatistics.getInstance().recordOp("11.0.9.1784")
            // With a null rgUiContext or no mode value, the button look is left unchanged.
            val mode =
                (rgUiContext?.getLogicModel(DefaultModeViewModel::class.java))?.settingModeLiveData?.value
            mode?.let {
                updateButtonView(it)
            }
        }
        this.quiet = quiet
    }

    private fun startCountDown() {
        // Cancelling the old timer first keeps a single countdown running.
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
        countDownTimer =
            object : CountDownTimer(quietTimeoutMs.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    quiet = false
                    val uiModel = rgUiContext?.getUiModel(DynamicBtnView::class.java)
                    uiModel?.updateQuietState(false)
                }
            }
        countDownTimer.start()
    }

    /**
     * Mode 2 shows the quiet icon, "静音" and the quiet color. Any other mode shows the open icon,
     * "播报" and the default text color.
     */
    fun updateButtonView(mode: Int) {
        getButtonData()?.let {
            var color = R.color.nsdk_cl_text_h
            if (mode == 2) {
                it.updateIcon(R.drawable.nsdk_drawable_rg_cp_voice_quiet_red)
                it.updateText("静音")
                color = R.color.bnav_rg_navi_play_quite_color
            } else {
                it.updateIcon(R.drawable.nsdk_drawable_rg_cp_voice_open_off)
                it.updateText("播报")
            }
            it.updateTextColor(color)
        }
    }

    override fun onClick(uiContext: RouteGuideUiContext, view: View, params: Any?): Boolean {
        // A fast click returns false and changes nothing.
        if (FastClickGuard.isFastClick()) {
            return false
        }
        val defaultModeViewModel = uiContext.getLogicModel(DefaultModeViewModel::class.java)
        val mode =
            defaultModeViewModel?.settingModeLiveData?.value
        // A null mode counts as not quiet, so the click requests 2.
        val isQuiet = (mode == 2)
        // Without a subview nothing is dispatched, yet the click still returns true.
        uiContext.subview?.let {
            it.onOtherAction(6, 0, if (isQuiet) 0 else 2, null)
            // 打开语音的埋点
            if (isQuiet) {
                UserOpStatistics.getInstance().recordOpWithArg("11.0.9.1785", "a0")
                BehavRulesUtil.getInstance().dispatchEvent(BehavRulesEvent("asr_e_c_voice_mode_play"))
            } else {
                // 静音打点
                UserOpStatistics.getInstance().recordOpWithArg("11.0.9.1785", "a1")
                BehavRulesUtil.getInstance().dispatchEvent(BehavRulesEvent("asr_e_c_voice_mode_quiet"))
            }
            // Passes the same target as onOtherAction: 0 when currently quiet, otherwise 2.
            naviPlay.handleNaviPlaySwitch(if (isQuiet) 0 else 2, uiContext)
        }

        return true
    }

    /**
     * Reflects the local flag, not the settings mode.
     */
    override fun isActive(uiContext: RouteGuideUiContext): Boolean {
        return quiet
    }
}
