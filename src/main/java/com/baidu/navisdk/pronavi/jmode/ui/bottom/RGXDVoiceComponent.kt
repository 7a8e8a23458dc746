/*
 * Hosts a voice panel and an ASR layout inside the route-guide UI, and passes lifecycle,
 * orientation and API calls on to one VoicePanelView instance. API requests and content-view
 * creation both go through ensureVoicePanel, so each of them works on that same panel. onAttach
 * casts the panel without creating it, so createContentView or handleApi must run first; onAttach
 * then adds the AsrLayout to the panel's RelativeLayout. AsrPanelView is the feature view and
 * reports a bottom strip whose height depends on the ASR state held in PanelViewModel.
 */
package com.baidu.navisdk.pronavi.jmode.ui.bottom

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.pronavi.jmode.asr.AsrState
import com.baidu.navisdk.pronavi.jmode.asr.view.AsrLayout
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.jmode.panel.VoicePanel
import com.baidu.navisdk.pronavi.jmode.panel.VoicePanelView
import com.baidu.navisdk.pronavi.state.RGUiStateModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import kotlin.LazyThreadSafetyMode

class RGXDVoiceComponent<C : RouteGuideUiContext>(context: C) : RGUiStateModuleGroup<C>(context), ApiHandler {
    
    /**
     * Stays null until ensureVoicePanel creates it, so pause, resume and destroy do nothing before
     * then.
     */
    private var voicePanel: VoicePanel? = null
    /**
     * Monitor used only while the panel is being created, not for later reads.
     */
    private val panelLock = Any()
    /**
     * Built on the first onAttach and added to the container again on each attach.
     */
    private var asrLayout: AsrLayout? = null
    
    // 根据语音状态返回面板占用的区域
    @SuppressLint("ViewConstructor")
    class AsrPanelView(val uiContext: RouteGuideUiContext): View(uiContext.applicationContext){
        /**
         * Full-width strip, 156dp tall, along the bottom of the view. For example, a view height
         * of 1000 px with 156dp resolving to 312 px gives top 688. It is computed once from the
         * view size at first use.
         */
        private val asrRect : Rect by lazy (LazyThreadSafetyMode.NONE){
            val rect = Rect()
            rect.left = 0
            rect.right = uiContext.getViewWidth()
            rect.bottom = uiContext.getViewHeight()
            rect.top = rect.bottom - ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_156dp)
            rect
        }

        /**
         * Same bottom strip but 198dp tall, used whenever a notification is showing.
         */
        private val notificationRect : Rect by lazy (LazyThreadSafetyMode.NONE){
            val rect = Rect()
            rect.left = 0
            rect.right = uiContext.getViewWidth()
            rect.bottom = uiContext.getViewHeight()
            rect.top = rect.bottom - ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_198dp)
            rect
        }

        /**
         * Reports the panel's area instead of the view's real bounds. globalOffset is ignored, and
         * the method returns true even when the area is empty.
         */
        override fun getGlobalVisibleRect(r: Rect?, globalOffset: Point?): Boolean {
            // A null target yields false and nothing is set.
            r ?: return false
            // HOLDING, any state not listed here and a null state all give an empty rect.
            val result = when (uiContext.getUiModel(PanelViewModel::class.java).getAsrState().value) {
                AsrState.HOLDING -> {
                    Rect()
                }
                AsrState.SHOW_NOTIFICATION -> {
                    notificationRect
                }
                AsrState.IN_ASR -> {
                    // The notification strip is used only when the flag is exactly true; false or
                    // null fall back to the ASR strip.
                    if (uiContext.getUiModel(PanelViewModel::class.java).getNotificationShowing().value == true) {
                        notificationRect
                    } else {
                        asrRect
                    }
                }
                else -> {
                    Rect()
                }
            }
            // Copies the coordinates into the caller's rect, so the cached rects themselves are
            // not handed out.
            r.set(result)
            return true
        }
    }

    /**
     * Created on the first getFeatureViews call and reused after that.
     */
    private val asrView: AsrPanelView by lazy(LazyThreadSafetyMode.NONE){
        AsrPanelView(context)
    }

    /**
     * The outer check skips the lock once the panel exists, and the inner check stops two threads
     * from each creating a panel.
     */
    private fun ensureVoicePanel() {
        if (voicePanel == null) {
            synchronized(panelLock) {
                if (voicePanel == null) {
                    voicePanel = VoicePanelView(this@RGXDVoiceComponent, uiContext.activity,
                        this@RGXDVoiceComponent.context).apply {
                        // The VM mapping flag is read from the context once, at creation.
                        setVmMappingEnabled(this@RGXDVoiceComponent.context.isVmMappingEnabled())
                    }
                }
            }
        }
    }

    /**
     * Applies the current orientation again after the base class binds the panel state; does
     * nothing while there is no panel yet.
     */
    override fun bindPanelState() {
        super.bindPanelState()

        (voicePanel as? VoicePanelView)?.updateOrientation(orientation)
    }

    /**
     * Makes sure the panel exists before any request is handled. Types that return a view put it
     * under resultA, action types return null, and unknown types go to the base class.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        ensureVoicePanel()
        when (api.getApiType()) {
            1111 -> {
                (voicePanel as VoicePanelView?)?.togglePanel()
            }
            1112 -> {
                // If the listener is absent, null is passed on to the panel.
                val listener = api.getParam("close_click_listener") as View.OnClickListener?
                (voicePanel as VoicePanelView?)?.setCloseClickListener(listener)
            }
            2222 -> {
                return ApiResult.create().put("resultA", (voicePanel as VoicePanelView?)?.getMenuView())
            }
            3333 -> {
                // The menu is shown only in ONLY_ACTION; in any other state the request is
                // ignored.
                if (uiContext.getUiModel(PanelViewModel::class.java).getAsrState().value == AsrState.ONLY_ACTION) {
                    (voicePanel as VoicePanelView?)?.showMenu()
                }
            }
            4444 -> {
                return ApiResult.create().put("resultA", (voicePanel as VoicePanelView?)?.getTitleView())
            }
            else -> {
                return super.handleApi(api)
            }
        }
        return null
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        // The orientation falls back to portrait when no configuration is given.
        super.onConfigurationChanged(configuration)
        (voicePanel as VoicePanelView).updateOrientation(configuration?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
    }

    override fun getComponentName(): String = "RGXDVoiceComponent"

    override fun keepsBackground(): Boolean = false

    override fun getFeatureViews(): Array<View> {
        // The only feature view is the AsrPanelView, whose visible rect follows the ASR state.
        return arrayOf(asrView)
    }

    override fun getContainerId(): Int = R.id.bn_rg_xd_view

    override fun createContentView(index: Int, currentView: View?): View? {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "onContentViewCreate ")
        }
        ensureVoicePanel()
        (voicePanel as VoicePanelView).updateOrientation(index)
        // Returns the content view of the single panel instance on every call.
        return voicePanel!!.getContentView()
    }

    override fun onAttach() {
        super.onAttach()
        (voicePanel as VoicePanelView).updateOrientation(orientation)
        (voicePanel as VoicePanelView).initContent(orientation)
        // Builds the layout only once, with full width and wrap-content height.
        if(asrLayout == null){
            asrLayout = AsrLayout(this, uiContext.activity, context)
            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            asrLayout!!.layoutParams = layoutParams
        }
        // If the container or the layout id is missing, nothing is added, but the ASR layout is
        // still made visible below.
        containerView?.findViewById<RelativeLayout>(R.id.bnav_rg_voice_panel_layout)?.addView(asrLayout)

        asrLayout!!.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroys the panel only if it was created; the reference itself is kept.
        voicePanel?.destroy()
    }

    override fun pausePanel() {
        super.pausePanel()
        voicePanel?.onPause()
    }

    override fun resumePanel() {
        super.resumePanel()
        voicePanel?.onResume()
    }

}
