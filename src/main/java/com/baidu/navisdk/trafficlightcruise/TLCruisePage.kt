/*
 * Hosts a traffic-light cruise screen inside a given root view. It builds a logic frame, then a UI
 * frame that needs it, fills the UI frame with component groups and starts it in a basic state.
 * The source read from the arguments in onAttach picks the logic context's business name, so it
 * must be set before the frames are built. Lifecycle callbacks pair up resources: the layout
 * listener is added on create and resume and removed on pause, the day/night observer lives from
 * create to destroy, and the screen is kept on only between start and stop. Day/night changes flow
 * from the tool observer through one method to styles, map, window and component groups, and the
 * last value is sent to the map service again on resume.
 */
package com.baidu.navisdk.trafficlightcruise

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.map.MapApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.comapi.commontool.CommonToolManager
import com.baidu.navisdk.comapi.commontool.ToolObserver
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.cruise.CruisePage
import com.baidu.navisdk.cruise.logic.CruiseLogicEvents
import com.baidu.navisdk.cruise.ui.screenutil.CruiseScreenUtil
import com.baidu.navisdk.cruise.ui.state.basic.CruiseBasicState
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.ScreenChangeMessage
import com.baidu.navisdk.trafficlightcruise.logic.TLCruiseContext
import com.baidu.navisdk.trafficlightcruise.logic.TLCruiseLogicFrame
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiFrame
import com.baidu.navisdk.trafficlightcruise.ui.component.TLCruiseAutoExitComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.TLCruiseEmptyTopComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.addradarBtn.TLCruiseAddRadarBtnComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.backbtn.TLCruiseBackBtnComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.backtoend.TLCruiseBackToOriginEndBtnComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.comaddr.TLCruiseCommonAddrComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.laneline.TLCruiseLaneLineComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.level.TLCruiseLevelComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.locatebtn.TLCruiseLocateBtnComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.notice.TLCruiseNoticeCardComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.search.TLCruiseSearchComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.speed.TLCruiseSpeedComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.test.TLCruiseDebugComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.ugc.TLCruiseUgcComponent
import com.baidu.navisdk.trafficlightcruise.ui.component.voicebtn.TLCruiseVoiceBtnComponent
import com.baidu.navisdk.trafficlightcruise.ui.group.center.TLCruiseCenterGroup
import com.baidu.navisdk.trafficlightcruise.ui.group.center.TLCruiseSDKCenterGroup
import com.baidu.navisdk.trafficlightcruise.ui.group.screen.TLCruiseScreenGroup
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.style.BNInflaterFactory
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.vi.VDeviceAPI
import kotlin.math.max
import kotlin.math.min

/**
 * Page holding the activity, the root view the UI is laid into, a scene id passed to both
 * contexts, and optional arguments. activity can be replaced through setActivity; several methods
 * dereference it with !! and throw if it is null at that moment.
 */
class TLCruisePage(
    private var activity: Activity?,
    private val rootView: ViewGroup,
    private val scene: Int,
    private val arguments: Bundle?
) : CruisePage<TLCruiseUiFrame, TLCruiseLogicFrame>() {
    /**
     * Raw "src" argument set in onAttach; it is null when arguments are null and empty when the
     * key is absent.
     */
    private var source: String? = null
    private val pageTag: String = "TLCruisePage"

    //是否需要在巡航时保持屏幕常亮
    private var keepScreenOn: Boolean = true;
    /**
     * Last day/night value applied; written only by applyDayNightMode and sent to the map service
     * again in onResume.
     */
    private var isDay: Boolean = false

    /**
     * Kept in a field so the same instance can be removed in onPause and added again in onResume.
     */
    private val layoutListener =
        View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            this.handleLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }

    private fun handleLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Skips only the case where the root view itself reports an all-zero rectangle; any other
        // view, or any non-zero bound, goes on.
        if ((v !== rootView) || (left != 0) || (top != 0) || (right != 0) || (bottom != 0)) {
            val w = right - left
            val h = bottom - top
            // The long side becomes the width and the short side the height, whatever the
            // orientation. For example, w = 1080 and h = 2340 give nRootWidth 2340 and nRootHeight
            // 1080.
            val nRootWidth = max(w, h)
            val nRootHeight = min(w, h)

            if (LogModule.CRUISE.isEnabled()) {
                LogModule.CRUISE.debug(pageTag, "onLayoutChange: w = " + w + ", h = " + h)
            }
            // Uses the non-short-circuit or so both sizes are always stored, and the rest runs
            // only if either update reports a change. The root size is passed height first.
            if (CruiseScreenUtil.updateCurViewSize(w, h) or CruiseScreenUtil.updateRootViewSize(
                    nRootHeight, nRootWidth
                )
            ) {
                //检测是否有虚拟导航条
                val isLandscape = activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE

                val hasVirtualBar: Boolean
                if (isLandscape) {
                    // In landscape the bar counts as absent when the screen height equals the long
                    // side, or exceeds it by exactly the status bar height. For example, screen
                    // height 2400, long side 2340 and status bar 60 give no bar.
                    hasVirtualBar =
                        !(CruiseScreenUtil.getAbsoluteScreenHeight() - nRootWidth == 0 || CruiseScreenUtil.getAbsoluteScreenHeight() - nRootWidth == CruiseScreenUtil.getStatusBarHeight2(
                            activity
                        ))
                } else {
                    //竖屏
                    hasVirtualBar =
                        CruiseScreenUtil.getAbsoluteScreenHeight() - nRootWidth != 0
                }

                CruiseScreenUtil.setNavibarShown2(hasVirtualBar)

                // Sent after the new bar state is stored, so receivers of the message read current
                // values.
                MessageCenter.getInstance().send(ScreenChangeMessage(0))

                //让地图重画一遍车标
                if (LogModule.CRUISE.isEnabled()) {
                    LogModule.CRUISE.debug(pageTag, "reset carpoint when layoutchange")
                }
                // If the business context or the service is missing, the safe calls make the car
                // point reset a no-op.
                val mapApi = bizContext?.apiCenter?.getApi("CruiseBaseMapService")
                mapApi?.call(CruiseLogicEvents.MapEvent.resetCarPoint())?.callWith(true)?.send();
            }
        }
    }

    /**
     * Registered with the common tool manager from onCreateView until onDestroy.
     */
    private val observer: ToolObserver = ToolObserver{ eventSource: MapEventSource?, category: Int, state: Int, msg: Any? ->
        handleNightModeChange(eventSource, category, state, msg)
    }

    private fun handleNightModeChange(
        eventSource: MapEventSource?,
        category: Int,
        state: Int,
        msg: Any?
    ) {
        // Other categories are ignored.
        if (category == 1) {
            // states 2 and 4 switch to day style, 3 and 5 to night style, others are ignored
            val dayMode = when (state) {
                2, 4 -> true
                3, 5 -> false
                else -> return
            }
            // The else branch returns early, so unlisted states never reach this line and the
            // current style stays.
            applyDayNightMode(dayMode)
        }
    }

    /**
     * Applies one day/night value everywhere: the inflater style, the map night mode (inverted, so
     * isDay true turns night mode off), the window style, then the UI groups. Throws through the
     * !! if activity is null.
     */
    private fun applyDayNightMode(isDay: Boolean) {
        this.isDay = isDay
        BNInflaterFactory.getInstance().updateStyle(isDay)
        MapApi.controller.getInstance().setNightMode(!isDay)
        AccountManager.applyWindowStyle(activity!!.window, isDay)
        updateDayNight(isDay)
        val infoEnabled = LogModule.PRO_NAV.isInfoEnabled()
        if (infoEnabled) {
            LogModule.PRO_NAV.info(pageTag,
                "onDayNightChanged isDay:" + isDay + ", tmpIsDay :" + ViewUtils.isTmpDay()
            )
        }
    }

    override fun onBackground() {
    }

    /**
     * Must run with activity set; the !! throws otherwise.
     */
    override fun createLogicFrame(): TLCruiseLogicFrame {
        val activity = activity!!

        // The logic and UI frames each get their own new data center.
        val dataCenter = DataCenter.create()

        // The business context and the base context reference each other. Source must already be
        // set by onAttach, or null is passed on. Opened from the destination panel, the business is the panel's.
        val bizContext =
            TLCruiseContext(activity, source.takeIf { it == "navirouteguide_destrecpanel" } ?: "TrafficLight", scene, dataCenter)
        val baseContext = AppContext2.factory.create(activity)
        bizContext.baseContext = baseContext
        baseContext.setDelegate(bizContext)
        // Source is stored unchanged here, even when the business name fell back to
        // "TrafficLight".
        bizContext.setSource(source)

        return TLCruiseLogicFrame(bizContext)
    }

    /**
     * Depends on logicFrame already existing; the !! below throws if the UI frame is built first.
     */
    override fun createUiFrame(): TLCruiseUiFrame {
        val activity = activity!!

        val dataCenter = DataCenter.create()

        // Unlike the logic context, the UI context always uses "TrafficLight" as its business
        // name.
        val uiContext =
            TLCruiseUiContext(activity, "TrafficLight", scene, dataCenter, logicFrame!!)
        val baseUiContext = AppContext2.factory.create(activity)
        // The UI side forwards base events to the base context, while the logic side sets it as a
        // property; in both cases the base context delegates back to the page's context.
        uiContext.forwardBaseEvent(baseUiContext)
        baseUiContext.setDelegate(uiContext)
        // Starts the view record that recordViewEnd closes in onBackPressed and onDestroy.
        uiContext.recordViewStart()
        uiContext.setPageName(source)

        val uiFrame = TLCruiseUiFrame(uiContext, rootView)

        // The full-featured group adds search and common address components; the SDK group omits
        // both and places the notice card right after speed.
        if (FeatureSwitch.isFullFeatured()) {
            uiFrame.addGroup(TLCruiseCenterGroup(uiContext)) {
                uiFrame.addComponent(this, TLCruiseEmptyTopComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseSearchComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseSpeedComponent(uiContext))
                // The debug component only appears in debug mode, in both branches.
                if(LogModule.isDebugMode) {
                    uiFrame.addComponent(this, TLCruiseDebugComponent(uiContext))
                }
                uiFrame.addComponent(this, TLCruiseLevelComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseAddRadarBtnComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseLocateBtnComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseBackBtnComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseNoticeCardComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseVoiceBtnComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseLaneLineComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseCommonAddrComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseAutoExitComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseBackToOriginEndBtnComponent(uiContext))
            }
        } else {
            uiFrame.addGroup(TLCruiseSDKCenterGroup(uiContext)) {
                uiFrame.addComponent(this, TLCruiseEmptyTopComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseSpeedComponent(uiContext))
                if(LogModule.isDebugMode) {
                    uiFrame.addComponent(this, TLCruiseDebugComponent(uiContext))
                }
                uiFrame.addComponent(this, TLCruiseNoticeCardComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseLevelComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseAddRadarBtnComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseLocateBtnComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseBackBtnComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseVoiceBtnComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseLaneLineComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseAutoExitComponent(uiContext))
                uiFrame.addComponent(this, TLCruiseBackToOriginEndBtnComponent(uiContext))
            }
        }

        // The UGC component sits in its own screen group, added after the center group in both
        // builds.
        val screenGroup = TLCruiseScreenGroup(uiContext)
        uiFrame.addGroup(screenGroup) {
            uiFrame.addComponent(this, TLCruiseUgcComponent(uiContext))
        }

        val state = CruiseBasicState(uiFrame)
        uiFrame.installState(state)
        // The state is installed first, then looked up by its name and pushed as the starting
        // state.
        uiFrame.pushState(uiFrame.findState("CruiseBasicState"))

        return uiFrame
    }

    override fun onCreateView(activity: Activity?, savedInstanceState: Bundle?, view: View?): View? {
        // Runs before super.onCreateView; if uiContext is not a TLCruiseUiContext at this point,
        // the report falls back to "1" and "2".
        reportStatistics()
        if(activity != null) {
            CruiseScreenUtil.initScreenConfig(activity)
        }
        if(savedInstanceState != null) {
            // Restores the keep-screen-on flag, defaulting to true; onStart applies it.
            keepScreenOn = savedInstanceState.getBoolean("is_hi_car_navi_need_keep_screen_on", true)
        }
        CruiseScreenUtil.updateICarMode(activity)
        registerLayoutListener()
        registerObserver()
        // Resolves the starting mode from the night mode setting, so styles are set before super
        // creates the view.
        applyDayNightMode(CommonToolManager.getInstance().resolveDayMode(SettingManager.getSettings().nightModeSetting))
        return super.onCreateView(activity, savedInstanceState, view)
    }

    override fun onAttach(activity: Context?, savedInstanceState: Bundle?) {
        // Read before super.onAttach so that source is ready when the frames are created.
        source = this.arguments?.getString("src", "")

        super.onAttach(activity, savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            // A null configuration skips the screen util update but is still passed to the UI
            // frame.
            CruiseScreenUtil.transformConfiguration(it, activity)
        }
        this.uiFrame?.handleConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Turns screen-on off even if onStop already did, then closes the view record and stops
        // day/night updates.
        VDeviceAPI.setScreenAlwaysOn(false)
        (this.uiFrame?.uiContext as TLCruiseUiContext?)?.recordViewEnd()
        unregisterObserver()
    }

    override fun onPause() {
        super.onPause()
        // Stops layout updates while paused; onResume adds the listener back.
        unregisterLayoutListener()
    }

    override fun onForeground() {
    }

    override fun onResume() {
        super.onResume()
        registerLayoutListener()
        activity?.let {
            val configuration: Configuration = it.resources.configuration
            // Applies the current configuration again, since it may have changed while paused.
            CruiseScreenUtil.transformConfiguration(configuration, it)
        }

        val mapApi = bizContext?.apiCenter?.getApi("CruiseBaseMapService")
        // Sends the stored day/night value to the map service again; without a business context
        // nothing is sent.
        mapApi?.call(CruiseLogicEvents.MapEvent.dayNightMode())?.call(isDay)?.send();
    }

    override fun onStart() {
        super.onStart()
        // Screen-on follows visibility: it is set from keepScreenOn here and cleared in onStop and
        // onDestroy.
        VDeviceAPI.setScreenAlwaysOn(keepScreenOn)
    }

    override fun onStop() {
        super.onStop()
        VDeviceAPI.setScreenAlwaysOn(false)
    }

    fun updateDayNight(isDay: Boolean) {
        // Hands the mode to the UI frame's groups; this is a no-op before the UI frame exists.
        uiFrame?.setGroupState(isDay)
    }

    override fun setActivity(activity: Activity?) {
        // Replaces the activity used by later !! dereferences; passing null makes those calls
        // throw.
        this.activity = activity
    }

    fun getActivity(): Activity? {
        return activity
    }

    override fun onBackPressed(): Boolean {
        if(LogModule.CRUISE.isEnabled()) {
            LogModule.CRUISE.debug(pageTag,"onBackPressed")
        }

        // Records the click before ending the view record and before super decides whether the
        // press is consumed.
        UserOpStatistics.getInstance().recordClick("51.0.1.1691")

        (uiFrame?.uiContext as TLCruiseUiContext?)?.recordViewEnd()

        return super.onBackPressed()
    }

    private fun reportStatistics() {
        // A tablet with NavConfig enabled gives "3", any other tablet "2", and a non-tablet "1". A
        // landscape layout gives "1", otherwise "2". Both values are sent together with the device
        // manufacturer.
        val screenType = if((uiContext as? TLCruiseUiContext)?.isTabletMode() == true) {
            if(NavConfig.getInstance().isEnabled()) {
                "3"
            } else {
                "2"
            }
        } else {
            "1"
        }
        val orientationInfo = if ((uiContext as? TLCruiseUiContext)?.isLandscapeLayout() == true) {
            "1"
        } else {
            "2"
        }
        UserOpStatistics.getInstance()
            .recordEvent(
                "51.0.25.1690",
                screenType,
                orientationInfo,
                Build.MANUFACTURER
            )
    }

    private fun registerLayoutListener() {
        if (rootView == null) return
        rootView.addOnLayoutChangeListener(layoutListener)
    }

    private fun unregisterLayoutListener() {
        if (rootView == null) return
        rootView.removeOnLayoutChangeListener(layoutListener)
    }

    /**
     * Adds the day/night observer; onCreateView calls this and onDestroy calls unregisterObserver.
     */
    fun registerObserver() {
        CommonToolManager.getInstance().addObserver(observer)
    }

    fun unregisterObserver() {
        CommonToolManager.getInstance().deleteObserver(observer)
    }

    companion object
}
