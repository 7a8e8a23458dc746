/*
 * Manages the left part of the new bottom bar during route guidance: a more button that opens or
 * closes a fixed button collection, and a voice wake-up button whose view class follows the
 * current voice packet mode. onInitialize first resolves leftRootView and the more button, then
 * subscribes to view models whose observers rebuild the voice button, toggle the collection panel
 * and set visibility. A click on the left container checks the RECORD_AUDIO permission and either
 * wakes ASR or asks for the permission. leftRootView, voiceBtn and btnCollectPanel are shared
 * across these paths and are also driven by handleApi, configuration and FSM callbacks.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.asr.VoiceAvailability
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.interfaces.pronavi.hd.NavComponentCallback
import com.baidu.navisdk.module.routeresultbase.framework.utils.RouteResultUtils
import com.baidu.navisdk.pronavi.data.model.VoicePacketViewModel
import com.baidu.navisdk.pronavi.data.model.VoicePacketViewModel.VoicePacketMode
import com.baidu.navisdk.pronavi.data.vm.BadgeCountViewModel
import com.baidu.navisdk.pronavi.jmode.asr.AsrState
import com.baidu.navisdk.pronavi.jmode.asr.VoiceBtnStyle
import com.baidu.navisdk.pronavi.jmode.asr.i.VoiceBtnCallback
import com.baidu.navisdk.pronavi.jmode.asr.view.RGJVoiceNormalBtn
import com.baidu.navisdk.pronavi.jmode.asr.view.RGJVoiceYeYouYouBtn
import com.baidu.navisdk.pronavi.jmode.asr.view.RGVoiceDigitalHumanBtn
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.ButtonCollectLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.dynamic.DynamicBtnView
import com.baidu.navisdk.pronavi.ui.buttoncollect.fixed.FixedBtnCollectPanel
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrSwitchManager
import com.baidu.navisdk.ui.widget.BNVoiceBtn
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PermissionChecker
import com.baidu.navisdk.util.common.PermissionRequester

/**
 * Besides its UI role, the component is returned as the result of handleApi code 9003.
 */
class RGNewXDBtnComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context),
    NavComponentCallback {
    /**
     * Assigned in initLeftMoreBtn; any read before onInitialize throws, so only onEnterFsm, which
     * can run earlier, guards with isInitialized.
     */
    private lateinit var leftRootView: ViewGroup
    private lateinit var mMoreBtn: TextView
    /**
     * Null until the first voice packet mode arrives; addXDView replaces it with a new instance on
     * every mode change.
     */
    private var voiceBtn: VoiceBtnCallback? = null
    /**
     * Its count LiveData carries a View visibility constant that is applied directly to
     * leftRootView.
     */
    private var voiceViewModel: BadgeCountViewModel? = null

    // 唤醒小D图标回调
    private val voiceCallback = XDVoiceBtnCallbackImpl()

    /**
     * Must run after initLeftMoreBtn, because every observer registered here writes to or reads
     * leftRootView.
     */
    private fun observeXdViewModels() {
        voiceViewModel =
            context.getUiModel(BadgeCountViewModel::class.java)
        voiceViewModel?.count?.observe(this@RGNewXDBtnComponent) {
            leftRootView.visibility = it
        }
        // 语音包模式变化时重新创建小D按钮
        if (!NavConfig.getInstance().isRestrictedMode() && !RouteGuideManager.getInstance().isSimpleMode() && FeatureSwitch.isEnabled()) {
            uiContext.getLogicModel(VoicePacketViewModel::class.java).voicePacketModeLiveData.observe(
                this@RGNewXDBtnComponent
            ) {
                addXDView(it)
            }
        }
        // A null value counts as closed, since only true opens the collection.
        uiContext.getUiModel(DynamicBtnView::class.java)?.getFixedBtnCollectLiveData()
            ?.observe(this@RGNewXDBtnComponent) { showBtnCollect(it == true) }
        // 根据面板的语音状态切换按钮显隐
        uiContext.getUiModel(PanelViewModel::class.java).getAsrState()
            .observe(this@RGNewXDBtnComponent) {
                // ONLY_ACTION 状态下隐藏按钮
                when (voiceBtn) {
                    is RGJVoiceYeYouYouBtn -> {
                        // Only the YeYouYou style reacts to the ASR state; normal and
                        // digital-human buttons keep their visibility.
                        if (it == AsrState.ONLY_ACTION) {
                            (voiceBtn as RGJVoiceYeYouYouBtn).visibility = View.GONE
                        } else {
                            (voiceBtn as RGJVoiceYeYouYouBtn).visibility = View.VISIBLE
                        }
                    }
                }
            }
    }

    /** The button collection the more button opens, over the page above the bottom bar. */
    private var btnCollectPanel: FixedBtnCollectPanel? = null

    /** Opens or closes the button collection over the host's container. */
    private fun showBtnCollect(open: Boolean) {
        // Without a host container nothing happens and no panel is created.
        val page = uiContext.containerView ?: return
        // The panel is built once, added at the container's bottom-start with wrap-content size,
        // and reused on later calls.
        val panel = btnCollectPanel ?: FixedBtnCollectPanel(uiContext).also {
            btnCollectPanel = it
            page.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        }
        (panel.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = mContainerView.height
        // The bottom margin was just set to the bottom bar's current height so the panel sits
        // above the bar; if the params are not margin params, the margin is left as it was.
        panel.setOpen(open)
    }

    private fun initLeftMoreBtn() {
        // 左侧按钮容器
        leftRootView = mContainerView.findViewById<ViewGroup>(R.id.bn_rg_bottombar_new_left_ly)!!
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.printLog(tag, "initLeftMoreBtn xdBtn width = " + leftRootView.width + " ")
        }
        // 底部栏左侧更多按钮
        mMoreBtn = leftRootView.findViewById<TextView>(R.id.bnav_rg_bottombar_new_left_btn)!!
        // For example, with the more button enabled but VM mapping on, the button is GONE; it
        // shows only when enabled and mapping is off.
        mMoreBtn.visibility = if (DeviceUtils.isMoreBtnEnabled() && !uiContext.isVmMappingEnabled) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // 点击打开或关闭按钮集合
        mMoreBtn.setOnClickListener {
            // Reads the same LiveData that drives showBtnCollect: true hides the collection, while
            // false, null or a missing model shows it.
            if (uiContext.getUiModel(DynamicBtnView::class.java)?.getFixedBtnCollectLiveData()?.value == true) {
                ButtonCollectLogic().hide(uiContext)
            } else {
                ButtonCollectLogic().show(uiContext)
            }
        }
        // In this case the more button is already GONE, and the container is shrunk to 1 px wide
        // instead of being hidden.
        if (uiContext.isVmMappingEnabled && DeviceUtils.isMoreBtnEnabled()) {
            // 将容器宽度设置为1
            leftRootView.layoutParams?.width = 1
            leftRootView.requestLayout()
        }
    }

    /**
     * Recomputes the voice button from the current switch state and the latest voice packet mode,
     * which can still be null if none has been posted.
     */
    private fun notifyBtnStatusChange() {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.printLog(tag, "onBtnStatusChange: ")
        }
        voiceBtn?.setWakeUpState(
            voiceCallback.isSwitchOn(),
            uiContext.getLogicModel(
                VoicePacketViewModel::class.java
            ).voicePacketModeLiveData.value
        )
    }

    private fun wakeUpByClick() {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.printLog(tag, "wakeUpByClick: ")
        }
        // Wake-up only proceeds when getState returns 0; any other value returns silently.
        if (RouteResultUtils.getState() != 0) return
        AsrManager.getInstance().wakeUp()
    }

    /**
     * With the permission already granted this wakes ASR at once; otherwise it only requests it,
     * and a grant refreshes the button state without waking, so another click is needed.
     */
    private fun requestPermissionAndWakeUp() {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.printLog(tag, "wakeUpXD: ${Build.VERSION.SDK_INT}")
        }
        if (!PermissionChecker.hasPermission(
                AppContextHolder.getInstance().getContext(),
                android.Manifest.permission.RECORD_AUDIO
            )
        ) {
            // 请求录音权限，授权后刷新按钮状态
            PermissionRequester.getInstance().requestPermission(2) { requestCode, isOk, permList ->
                if (LogModule.PRO_NAV.isOpen()) {
                    LogModule.PRO_NAV.printLog(
                        tag,
                        "wakeUpXD: $requestCode, $isOk, $permList"
                    )
                }
                // Results for any other request code, or a denial, are ignored.
                if (requestCode == 2 && isOk) {
                    notifyBtnStatusChange()
                }
            }
        } else {
            wakeUpByClick()
        }
    }

    /**
     * Swaps the voice button for the style of the given mode, removing the old view first so the
     * container never holds two voice buttons.
     */
    private fun addXDView(mode: VoicePacketMode) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.printLog(tag, "addXDView: $mode")
        }
        leftRootView.removeView(voiceBtn?.getView())
        // Any humanType other than YE_YOU_YOU or DIGITAL_HUMAN falls back to the normal button.
        val voiceBtn = when (mode.humanType) {
            VoiceBtnStyle.YE_YOU_YOU -> {
                RGJVoiceYeYouYouBtn(context.activity)
            }
            VoiceBtnStyle.DIGITAL_HUMAN -> {
                RGVoiceDigitalHumanBtn(context.activity)
            }
            else -> {
                RGJVoiceNormalBtn(context.activity)
            }
        }
        // The field must be set before addView below, which reads this.voiceBtn rather than the
        // local.
        this.voiceBtn = voiceBtn
        voiceBtn.setWakeUpState(
            voiceCallback.isSwitchOn(), mode
        )
        // Index 0 places the voice button ahead of the more button and any other children of the
        // container.
        leftRootView.addView(
            this.voiceBtn?.getView(),
            0
        )
        // The click listener sits on the whole container, not the button, and is set again on each
        // rebuild.
        leftRootView.setOnClickListener { requestPermissionAndWakeUp() }
    }

    override fun getComponentName() = "RGNewXDBtnComponent"

    override fun getContainerId() = R.id.bn_rg_bottombar_new_ly

    override fun getEventNames(): Array<String?> {
        return arrayOf(
            "bottom_eta_init"
        )
    }

    /**
     * 9001 shows and 9002 hides the left container (INVISIBLE keeps its space), 9003 returns this
     * component and 9004 refreshes the wake-up state; any other code goes to the superclass.
     */
    override fun handleApi(request: ApiRequest): ApiResult? {
        when (request.getApiCode()) {
            9001 -> {
                leftRootView.visibility = View.VISIBLE
                return null
            }
            9002 -> {
                leftRootView.visibility = View.INVISIBLE
                return null
            }
            9003 -> {
                return ApiResult.create().setResult(this)
            }
            9004 -> {
                notifyBtnStatusChange()
                return null
            }
        }
        return super.handleApi(request)
    }

    /**
     * Landscape always shows the container; portrait restores the visibility held in count, if
     * any; a null config or other orientation changes nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            leftRootView.visibility = View.VISIBLE
        } else if (newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            voiceViewModel?.count?.value?.let {
                leftRootView.visibility = it
            }
        }
    }

    override fun onEnterFsm(fromState: String?, currentState: String?, enterBundle: Bundle?) {
        super.onEnterFsm(fromState, currentState, enterBundle)
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.printLog(tag, "onEnterFSM: $currentState  ")
        }
        val approachIcon: View? = voiceBtn?.getView()
        // In the Voice state the icon is dimmed to 20% and the container is disabled, so its
        // wake-up click listener does not fire; leaving the state restores both.
        if (currentState == "Voice") {
            approachIcon?.alpha = 0.2f
            // onEnterFsm can run before onInitialize, and reading the lateinit leftRootView before
            // then would throw.
            if (::leftRootView.isInitialized) {
                leftRootView.isEnabled = false
            }
        } else {
            approachIcon?.alpha = 1f
            if (::leftRootView.isInitialized) {
                leftRootView.isEnabled = true
            }
        }
    }

    /**
     * Only becoming shown resets the button; hiding leaves it as is.
     */
    override fun onShowStateChanged(isShow: Boolean) {
        if (isShow) {
            voiceBtn?.reset()
        }
    }

    override fun onInitialize() {
        super.onInitialize()
        //初始化按钮
        initLeftMoreBtn()
        //初始化小D
        observeXdViewModels()
    }

    /**
     * Detaching the panel lets a later showBtnCollect build and attach a fresh one.
     */
    override fun onRelease() {
        super.onRelease()
        btnCollectPanel?.let { (it.parent as? ViewGroup)?.removeView(it) }
        btnCollectPanel = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The hidden flag is passed straight to the button.
        voiceBtn?.setWakeUp(hidden)
    }

    /**
     * The switch counts as on only when ASR is initialized, voice is available, ASR scenes 1 and 9
     * are both enabled and ASR is not busy; any failed check turns it off.
     */
    class XDVoiceBtnCallbackImpl : BNVoiceBtn.XDVoiceBtnCallback {
        override fun isSwitchOn(): Boolean {
            return (AsrManager.getInstance().isInitialized()
                    && VoiceAvailability.isAvailable()
                    && AsrSwitchManager.getInstance().isSceneEnabled(1)
                    && AsrSwitchManager.getInstance().isSceneEnabled(9)
                    && !AsrManager.getInstance().isBusy())
        }

        /**
         * The button is never blocked from showing through this callback.
         */
        override fun isAllowedBtnShow(): Boolean {
            return true
        }
    }
}
