/*
 * Shows one of several guide panel views inside the navigation top panel, chosen by the style
 * number in the GuidePanelShowModel that RouteGuideViewModel publishes. showGuidePanel applies the
 * current model at once and then subscribes three observers; guide, follow and explain-bar
 * emissions all lead back to switchGuidePanelMode or a refresh of the main-road view.
 * guidePanelShown gates that path, and currentPanelMode records the active style, so a view is
 * created or swapped only when the style changes while data is refreshed on every emission.
 * hideGuidePanel unsubscribes the observers and disposes every style view. The component also
 * answers API ids 10001 and 10002 with its left and top panel views, widens the landscape panels,
 * and hides them during the EnlargeRoadmap event.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.module.newguide.subviews.guides.DefaultGuideView
import com.baidu.navisdk.module.newguide.subviews.guides.DeviceStateView
import com.baidu.navisdk.module.newguide.subviews.guides.HighwayGuideView
import com.baidu.navisdk.module.newguide.subviews.guides.MainRoadGuideView
import com.baidu.navisdk.pronavi.data.vm.PanelStateViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.FollowGuideViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuideViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.component.GuidePanelComponents.PanelVisibility
import com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy.NewFuzzyGuideView
import com.baidu.navisdk.pronavi.ui.guidepanel.fuzzy.ServiceAreaFuzzyGuideView
import com.baidu.navisdk.pronavi.ui.guidepanel.helper.RepeatPlayGuideHelper
import com.baidu.navisdk.submodule.routeexplain.view.RouteExplainView
import com.baidu.navisdk.submodule.routeexplain.vm.RouteExplainViewModel
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.jar.JarUtils

/**
 * C must be a RouteGuideUiContext; PanelVisibility supplies the show/hide entry points and
 * ApiHandler the handleApiCall lookups.
 */
class RGDefaultGuidePanelComponent<C>(context: C) :
    RGUiModuleGroup<C>(context), PanelVisibility, ApiHandler where C : RouteGuideUiContext {

    /**
     * Style-specific views, each created on first use by switchGuidePanel and set back to null by
     * disposeGuidePanel, so a style shown after a dispose gets a fresh instance.
     */
    private var mainRoadGuideView: MainRoadGuideView? = null
    private var highwayGuideView: HighwayGuideView? = null
    private var newFuzzyGuideView: NewFuzzyGuideView? = null
    private var serviceAreaFuzzyGuideView: ServiceAreaFuzzyGuideView? = null

    /**
     * Created in onViewReady; switchGuidePanel hands it the content view of the default, highway
     * or main-road panel.
     */
    private var repeatPlayGuideHelper: RepeatPlayGuideHelper? = null
    /**
     * Created by the first showDeviceStateView call that finds panelView set; hiding the guide
     * panel only hides it, and it is disposed only in onDestroy.
     */
    private var deviceStateView: DeviceStateView? = null

    /**
     * Set on the first showEnterNavAnim call, so the slide-in runs at most once per component.
     */
    private var enterNavAnimShown: Boolean = false

    /**
     * Assigned in findPanelViews; stays null if that layout has no bnav_rg_top_panel.
     */
    private var panelView: ViewGroup? = null //顶部面板根View
    /**
     * Located only in landscape; in portrait it is null, so every left-panel call does nothing.
     */
    private var leftPanelView: View? = null // 大屏左侧面板
    private var explainLayout: ViewGroup? = null
    private var defaultGuideView: DefaultGuideView? = null
    private var routeExplainView: RouteExplainView? = null

    /**
     * Starts true, turns false in hideGuidePanel and true again in showGuidePanel; while false,
     * the observers and show paths return early. onDestroy sets it back to true.
     */
    private var guidePanelShown = true

    // 当前引导面板模版类型
    private var currentPanelMode = -1

    /**
     * Disposes all five style views and clears their references; deviceStateView and the
     * repeat-play helper are left alone.
     */
    private fun disposeGuidePanel() {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.e(TAG, "disposeGuidePanel: ")
        }
        defaultGuideView?.dispose()
        defaultGuideView = null
        highwayGuideView?.dispose()
        highwayGuideView = null
        mainRoadGuideView?.dispose()
        mainRoadGuideView = null
        newFuzzyGuideView?.dispose()
        newFuzzyGuideView = null
        serviceAreaFuzzyGuideView?.dispose()
        serviceAreaFuzzyGuideView = null
    }

    private fun hideDeviceStateView() {
        deviceStateView?.hide()
    }

    /**
     * The returned set is not started; it moves the view from 180 dp above its resting place down
     * to 0 over 300 ms, speeding up as it goes.
     */
    private fun createSlideAnimator(view: View): AnimatorSet {
        return AnimatorSet().also {
            val y = ObjectAnimator.ofFloat(
                view, "translationY", (-ScreenUtil.getInstance().dip2px(180)).toFloat(), 0f
            ).apply {
                duration = 300
                interpolator = AccelerateInterpolator()
            }
            it.play(y)
        }
    }

    /**
     * A null model passes the gate and then does nothing. A model that hides the panel sends
     * control through hideGuidePanel, which clears guidePanelShown and removes the observers, so
     * later models are ignored until showGuidePanel is called again.
     */
    private fun switchGuidePanelMode(guidePanelShowModel: GuidePanelShowModel?) {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.e(
                TAG,
                "switchGuidePanelMode: $guidePanelShowModel, $guidePanelShown, $currentPanelMode"
            )
            LogModule.PRO_NAV.e(
                TAG,
                "switchGuidePanelMode guidePanelShowModel.isShowDefaultPanel: ${guidePanelShowModel?.showGuidePanel}, ${guidePanelShowModel?.guidePanelStyle}"
            )
        }
        if (!guidePanelShown) {
            return
        }
        if (guidePanelShowModel != null && !guidePanelShowModel.showGuidePanel) {
            hideGuidePanel(false)
            hideLeftPanel(true)
            return
        }
        guidePanelShowModel?.let {
            // Example: with mode 0 and a model of style 4, switchGuidePanel(4) creates or shows
            // the highway view; a second style-4 model skips the switch and only refreshes data.
            if (currentPanelMode != it.guidePanelStyle) {
                currentPanelMode = it.guidePanelStyle
                switchGuidePanel(currentPanelMode)
            }
            // Runs after any switch, so a view created just now gets its first data from the same
            // model.
            updateGuidePanelData(it)
        }
    }

    /**
     * Only a visible style-5 model refreshes the main-road view; any other style or a hidden model
     * leaves the views unchanged.
     */
    private fun handleExitMainRoadGuideView(followMoving: Boolean, guidePanelShowModel: GuidePanelShowModel?) {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.e(
                TAG,
                "handleExitMainRoadGuideView: $followMoving, $guidePanelShowModel, $guidePanelShown"
            )
        }
        if (!guidePanelShown) {
            return
        }

        guidePanelShowModel?.let {
            if (it.guidePanelStyle == 5 && it.showGuidePanel) {
                mainRoadGuideView?.refreshData(it)
            }
        }
    }

    /**
     * Does nothing while the guide panel is hidden; if panelView is still null, no view is created
     * and nothing is shown.
     */
    private fun showDeviceStateView() {
        if(!guidePanelShown) {
            if (LogModule.PRO_NAV.isEnable) {
                LogModule.PRO_NAV.e(TAG, "showDeviceStateView: is not ShowDefaultPanel")
            }
            return
        }
        if (deviceStateView == null && panelView != null) {
            deviceStateView = DeviceStateView(context.activity, panelView, context)
        }
        deviceStateView?.show()
    }


    /**
     * Uses the same style grouping as switchGuidePanel; if the matching view has not been created
     * yet, the safe call skips the refresh.
     */
    private fun updateGuidePanelData(guidePanelShowModel: GuidePanelShowModel) {
        when (guidePanelShowModel.guidePanelStyle) {
            0, 3, 7, 8 -> {
                defaultGuideView?.updateData(guidePanelShowModel)
            }

            1, 2 -> {
                newFuzzyGuideView?.refreshData(guidePanelShowModel)
            }

            // 高速导航
            4, 6 -> {
                highwayGuideView?.updateData(guidePanelShowModel)
            }

            5 -> {
                mainRoadGuideView?.refreshData(guidePanelShowModel)
            }

            9 -> {
                serviceAreaFuzzyGuideView?.updatePanelData(guidePanelShowModel)
            }

            else -> {
                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.e(
                        TAG,
                        "updateGuidePanelData: 当前面板类型不需要刷新 ${guidePanelShowModel.guidePanelStyle}"
                    )
                }
            }
        }
    }


    /**
     * Animates only in portrait with a panel view present; otherwise it logs and returns.
     */
    private fun showEnterNavAnim() {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "showEnterNavAnim-> $enterNavAnimShown")
        }
        if (enterNavAnimShown) {
            return
        }
        // The flag is set before the orientation check, so a first call in landscape uses up the
        // animation and a later rotation to portrait never plays it.
        enterNavAnimShown = true
        val view = panelView
        if (view != null && mode == Configuration.ORIENTATION_PORTRAIT) { //竖屏才需要执行动画
            createSlideAnimator(view).start()
            return
        }
        if (LogUtil.LOGGABLE) {
            LogUtil.e(TAG, "showEnterNavAnim-> view == null,return! mRGGuidePanelManager= $panelView")
        }
    }

    /**
     * One lazily built instance, so removeObserver in hideGuidePanel matches the instance given to
     * observe in showGuidePanel.
     */
    private val guideObserver: Observer<GuidePanelShowModel> by lazy {
        Observer {
            if (LogModule.PRO_NAV.isEnable()) {
                LogModule.PRO_NAV.e(TAG, "mObserver: $it")
            }
            switchGuidePanelMode(it)
        }
    }

    // 主要用于退出引导面板的显现与隐藏
    private val followShowObserver: Observer<Boolean> by lazy {
        // The Boolean value is only logged; the main-road refresh reads the guide model currently
        // held by RouteGuideViewModel.
        Observer {
            if (LogModule.PRO_NAV.isEnable()) {
                LogModule.PRO_NAV.e(TAG, "mFollowShowObserver: $it, $guidePanelShown")
            }
            if (guidePanelShown) {
                handleExitMainRoadGuideView(it, context.getViewModel(RouteGuideViewModel::class.java).getGuideLiveData().value)
            }
        }
    }

    private fun showLeftPanel() {
        leftPanelView?.visibility = View.VISIBLE
    }

    /**
     * With false the left panel's visibility is left as it is, so this never shows it.
     */
    private fun hideLeftPanel(hide: Boolean) {
        if (hide) {
            leftPanelView?.visibility = View.INVISIBLE
        }
    }

    private fun showDefaultPanelView() {
        panelView?.visibility = View.VISIBLE
    }

    /**
     * GONE removes the top panel from layout, unlike the left panel, which is only made INVISIBLE.
     */
    private fun hidePanelView() {
        panelView?.visibility = View.GONE
    }

    /**
     * Passed true only for style 5 and false for the other known styles.
     */
    private fun setPanelVisibleState(panelVisibility: Boolean) {
        context.getViewModel(PanelStateViewModel::class.java).setPanelVisible(panelVisibility)
    }

    /**
     * Style 5 gets the exit-main-road background with panel style value 1; every other style gets
     * the dark-blue bar with value 0.
     */
    private fun updateExplainBarBackground(currentNavStyle: Int) {
        if (currentNavStyle == 5) {
            explainLayout?.let {
                ViewUtils.setBackgroundResource(
                    it,
                    R.drawable.bn_bg_rg_exit_main_road_follow_guide_view
                )
            }
            routeExplainView?.setPanelStyleValue(1)
        } else {
            explainLayout?.let {
                ViewUtils.setBackgroundResource(
                    it,
                    R.drawable.bn_bg_rg_default_explain_bar_bg_dark_blue
                )
            }
            routeExplainView?.setPanelStyleValue(0)
        }
    }

    private val explainBarObserver: Observer<Boolean> by lazy {
        // The emitted Boolean is not used; any change in explain-bar visibility re-applies the
        // current guide model, and nothing happens while there is none.
        Observer {
            if (LogModule.PRO_NAV.isEnable) {
                LogModule.PRO_NAV.e(TAG, "mExplainBarShowObserver: $it")
            }
            context.getViewModel(RouteGuideViewModel::class.java).getGuideLiveData().value?.let {
                switchGuidePanelMode(it)
            }
        }
    }

    /**
     * 改变左侧面板的宽度
     */
    private fun changeLandLeftPanelWidth(width: Int) {
        // Both panels get the same width, but the top panel is resized only in landscape; layout
        // is requested only when the width actually changes, so repeated calls with one value do
        // no layout work.
        if (LogModule.PRO_NAV.isEnable) {
            LogModule.PRO_NAV.e(TAG, "changeLandLeftPanelWidth: $width")
        }
        leftPanelView?.let { view ->
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            if (lp.width != width) {
                lp.width = width
                view.requestLayout()
            }
        }

        panelView?.takeIf { mode == Configuration.ORIENTATION_LANDSCAPE }?.let { view ->
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            if (lp.width != width) {
                lp.width = width
                view.requestLayout()
            }
        }
    }

    /**
     * Shows or creates the target view, gives it the repeat-play touch listener, hides the other
     * four and publishes the visibility state. Styles 1, 2 and 9 get no touch listener. A style
     * outside every branch changes no view, but still shows the left panel, updates the
     * device-state view and sets the default explain background.
     */
    private fun switchGuidePanel(panelStyle: Int) {
        if (LogModule.PRO_NAV.isEnable) {
            LogModule.PRO_NAV.e(TAG, "switchGuidePanel: $panelStyle")
        }
        showLeftPanel()
        when (panelStyle) {
            0, 3, 7, 8 -> {
                defaultGuideView?.let {
                    it.show()
                } ?: run {
                    // The default and highway views take parentView as it is; the fuzzy views get
                    // it cast to ViewGroup, or null when it is not one.
                    defaultGuideView = DefaultGuideView(activity = context.activity, parentView = parentView, viewModelHost = context)
                    defaultGuideView?.show()
                }

                repeatPlayGuideHelper?.setPanelTouchListener(context.activity, defaultGuideView?.contentView)

                highwayGuideView?.hide()
                mainRoadGuideView?.hide()
                newFuzzyGuideView?.hide()
                serviceAreaFuzzyGuideView?.hide()

                setPanelVisibleState(false)
            }

            1, 2 -> {
                newFuzzyGuideView?.let {
                    it.show()
                } ?: run {
                    newFuzzyGuideView = NewFuzzyGuideView(context.activity, parentView as? ViewGroup)
                    newFuzzyGuideView?.show()
                }

                defaultGuideView?.hide()
                highwayGuideView?.hide()
                mainRoadGuideView?.hide()
                serviceAreaFuzzyGuideView?.hide()

                setPanelVisibleState(false)
            }

            // 高速导航
            4, 6 -> {
                highwayGuideView?.let {
                    it.show()
                } ?: run {
                    highwayGuideView = HighwayGuideView(
                        activity = context.activity,
                        parentView = parentView,
                        viewModelHost = context
                    )
                    highwayGuideView?.show()
                }

                repeatPlayGuideHelper?.setPanelTouchListener(context.activity, highwayGuideView?.contentView)


                defaultGuideView?.hide()
                mainRoadGuideView?.hide()
                newFuzzyGuideView?.hide()
                serviceAreaFuzzyGuideView?.hide()

                setPanelVisibleState(false)
            }

            5 -> {
                mainRoadGuideView?.let {
                    it.show()
                } ?: run {
                    mainRoadGuideView =
                        MainRoadGuideView(context, context.activity, parentView, context)
                    mainRoadGuideView?.show()
                }

                // The main-road view passes its rootView to the helper, where the other styles
                // pass contentView.
                repeatPlayGuideHelper?.setPanelTouchListener(context.activity, mainRoadGuideView?.rootView)

                defaultGuideView?.hide()
                highwayGuideView?.hide()
                newFuzzyGuideView?.hide()
                serviceAreaFuzzyGuideView?.hide()

                setPanelVisibleState(true)
            }

            9 -> {
                serviceAreaFuzzyGuideView?.let {
                    it.show()
                } ?: run {
                    serviceAreaFuzzyGuideView = ServiceAreaFuzzyGuideView(context.activity, parentView as? ViewGroup)
                    serviceAreaFuzzyGuideView?.show()
                }

                defaultGuideView?.hide()
                highwayGuideView?.hide()
                mainRoadGuideView?.hide()
                newFuzzyGuideView?.hide()

                setPanelVisibleState(false)
            }
        }
        // Only style 7 hides the device-state view; every other value, unknown ones included,
        // tries to show it.
        if (panelStyle == 7) {
            hideDeviceStateView()
        } else {
            showDeviceStateView()
        }

        updateExplainBarBackground(panelStyle)
    }

    /**
     * Asks RGGuidePanelGroupComponent for the width through its API id 10001 after each size
     * change.
     */
    override fun onSizeChanged() {
        super.onSizeChanged()
        changeLandLeftPanelWidth(context.queryComponentInt("RGGuidePanelGroupComponent", 10001))
    }

    /**
     * Returns the given view when it is a ViewGroup, and null otherwise.
     */
    override fun getPanelContainer(orientation: Int, view: View?): ViewGroup? {
        return view as? ViewGroup
    }

    /**
     * 10001 returns the left panel, which is null in portrait, and 10002 the top panel; other ids
     * go to the superclass.
     */
    override fun handleApiCall(api: ApiRequest): ApiResult? {
        return when (api.apiId) {
            // 左侧面板
            10001 -> {
                return ApiResult.create().setData(leftPanelView)
            }
            // 顶部面板根View
            10002 -> {
                return ApiResult.create().setData(panelView)
            }
            else -> super.handleApiCall(api)
        }
    }

    /**
     * Moves the device-state and explain views to the new orientation, then replays the show or
     * hide state. With true, showGuidePanel resets the mode and disposes the style views, so the
     * current model rebuilds them.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        deviceStateView?.let {
            it.onOrientationChanged(panelView, mode)
            it.updateViewModelHost(context)
        }
        routeExplainView?.setContainer(explainLayout, mode)
        if (guidePanelShown) {
            showGuidePanel(true)
        } else {
            hideGuidePanel(true)
        }
    }

    /**
     * The explain layout is looked up inside the top panel, not the given root; in landscape the
     * left panel is also found and both panels are resized at once.
     */
    override fun findPanelViews(orientation: Int, panelView: View?): View? {
        this.panelView = panelView?.findViewById(R.id.bnav_rg_top_panel)
        explainLayout= this.panelView?.findViewById(R.id.bn_rg_exit_guide_explain_layout)
        this.leftPanelView = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            panelView?.findViewById(R.id.bnav_rg_left_panel)
        } else {
            null
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeLandLeftPanelWidth(context.queryComponentInt("RGGuidePanelGroupComponent", 10001))

        }
        return super.findPanelViews(orientation, panelView)
    }

    /**
     * Entering EnlargeRoadmap always hides the top panel; the left panel is hidden only when map
     * events are not intercepted.
     */
    override fun onEvent(activity: String?, event: String?, arg: Bundle?) {
        super.onEvent(activity, event, arg)
        if (event == "EnlargeRoadmap") {
            this.hidePanelView()
            //地图事件不允许拦截时，上下左右面板全出
            this.hideLeftPanel(!context.isMapEventIntercepted())
        }
    }

    /**
     * Here the event name is matched against the activity argument. The top panel comes back only
     * while the guide panel counts as shown; the left panel is always made visible.
     */
    override fun onEventEnd(activity: String?, event: String?, arg: Bundle?) {
        super.onEventEnd(activity, event, arg)
        if (activity == "EnlargeRoadmap") {
            if (guidePanelShown) {
                this.showDefaultPanelView()
            }
            this.showLeftPanel()
        }
    }

    /**
     * The flag is cleared first so no observer callback acts during teardown; swapPanelMode is
     * only logged. The device-state view is hidden, not disposed.
     */
    override fun hideGuidePanel(swapPanelMode: Boolean) {
        if (LogModule.PRO_NAV.isEnable) {
            LogModule.PRO_NAV.e(TAG, "hideGuidePanel: $swapPanelMode")
        }
        guidePanelShown = false

        context.getViewModel(RouteGuideViewModel::class.java).getGuideLiveData().removeObserver(guideObserver)
        context.getViewModel(RouteExplainViewModel::class.java).explainBarShowLiveData.removeObserver(explainBarObserver)
        context.getViewModel(FollowGuideViewModel::class.java).visibleLiveData.removeObserver(followShowObserver)

        this.hidePanelView()

        // -1 matches no style, so the next model after a show always goes through
        // switchGuidePanel.
        currentPanelMode = -1
        defaultGuideView?.hide()
        highwayGuideView?.hide()
        mainRoadGuideView?.hide()
        newFuzzyGuideView?.hide()
        serviceAreaFuzzyGuideView?.hide()
       this.disposeGuidePanel()
        repeatPlayGuideHelper?.releasePanelTouchListener()
        hideDeviceStateView()
    }


    /**
     * Order matters: the flag is set first, the top panel is kept hidden while EnlargeRoadmap is
     * active, and the current model is applied before subscribing. LiveData may deliver that same
     * value again when the observer becomes active; the unchanged mode then turns it into a data
     * refresh only.
     */
    override fun showGuidePanel(swapPanelMode: Boolean) {
        if (LogModule.PRO_NAV.isEnable) {
            LogModule.PRO_NAV.e(TAG, "showGuidePanel: $swapPanelMode")
        }
        guidePanelShown = true
        if (swapPanelMode) {
            currentPanelMode = -1
            this.disposeGuidePanel()
        }
        if (!context.isEventActive("EnlargeRoadmap")) {
            this.showDefaultPanelView()
        } else {
            this.hidePanelView()
            if (LogModule.PRO_NAV.isEnable) {
                LogModule.PRO_NAV.e(TAG, "showGuidePanel EnlargeRoadmap: ")
            }
        }
        val observeGuide: LiveData<GuidePanelShowModel> =
            context.getViewModel(RouteGuideViewModel::class.java).getGuideLiveData()
        switchGuidePanelMode(observeGuide.value)
        observeGuide.observe(this, guideObserver)
        context.getViewModel(FollowGuideViewModel::class.java).visibleLiveData.observe(this, followShowObserver)
        context.getViewModel(RouteExplainViewModel::class.java).explainBarShowLiveData.observe(this, explainBarObserver)
       this.showDeviceStateView()
    }

    /**
     * Landscape reports the left panel if it is on screen; portrait reports the top panel only
     * when it is on screen and the guide panel counts as shown; otherwise null.
     */
    override fun getVisibleViews(): Array<View>? {
        if (mode == Configuration.ORIENTATION_LANDSCAPE) {
            leftPanelView?.takeIf { it.isShown }?.let { return arrayOf(it) }
        } else {
            if (panelView != null && panelView!!.isShown && guidePanelShown) {
                return arrayOf(panelView!!)
            }
        }
        return null
    }

    /**
     * Example: styles 1, 2 or 9, mode -1, or a view reporting height 0 all give 0, which falls
     * back to the minimum height from the default total dimension.
     */
    override fun getPanelHeight(): Int {
        val defaultPanelHeight =
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_default_top_guide_panel_total_min_height)
        val panelHeight = when (currentPanelMode) {
            0, 3, 7, 8 -> {
               defaultGuideView?.panelHeight ?: 0
            }

            // 高速面板
            4, 6 -> {
                highwayGuideView?.panelHeight ?: 0
            }

            5 -> {
                mainRoadGuideView?.panelHeight ?: 0
            }
            else -> {
                0
            }
        }

        return if (panelHeight == 0) {
            defaultPanelHeight
        } else {
            panelHeight
        }
    }

    /**
     * RouteExplainView receives whatever explainLayout holds at this point and gets 18 dp left and
     * right margins with a top margin of 0.
     */
    override fun onViewReady() {
        super.onViewReady()
        repeatPlayGuideHelper = RepeatPlayGuideHelper(context)
        routeExplainView= RouteExplainView(this,activityContext(), explainLayout)
        routeExplainView?.apply {
            onAttach()
            setMargins(JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_18dp),0,
                JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_18dp))
        }

    }

    /**
     * Forwards visibility to each style view that exists; the two fuzzy views take it through
     * onDisplayChanged.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        defaultGuideView?.onVisibilityChanged(visible)
        highwayGuideView?.onVisibilityChanged(visible)
        mainRoadGuideView?.onVisibilityChanged(visible)
        newFuzzyGuideView?.onDisplayChanged(visible)
        serviceAreaFuzzyGuideView?.onDisplayChanged(visible)
    }

    /**
     * Also clears the static rgRepeatBroadcastModel, which RepeatPlayGuideHelper holds at class
     * level, and disposes the device-state view, which hideGuidePanel only hides.
     */
    override fun onDestroy() {
        super.onDestroy()
        guidePanelShown = true
        this.disposeGuidePanel()
        repeatPlayGuideHelper?.releasePanelTouchListener()
        RepeatPlayGuideHelper.rgRepeatBroadcastModel = null
        deviceStateView?.dispose()
        deviceStateView = null
    }

    /**
     * The first onShow plays the portrait slide-in; later calls are ignored by showEnterNavAnim.
     */
    override fun onShow() {
        super.onShow()
        showEnterNavAnim()
    }

    override fun getComponentName(): String = "RGDefaultGuidePanelComponent"

    override fun supportsSwipe(): Boolean {
        return false
    }
}
