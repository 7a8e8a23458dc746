/*
 * Shows a speed panel in a bucket slot by putting one of two views into a single FrameLayout: a
 * round speed view (status 1) or a map mode sub view that shows a speed range and traffic light
 * info (status 2). Observers registered at construction on the ACE state and tip data pick the
 * status and turn the overlay on or off. Guide panel mode and 2D traffic light changes only toggle
 * the overlay for the status already chosen. getVisibility combines that overlay flag with route,
 * yaw, panel mode, multi-route and green wave checks. refreshSpeedDisplay pushes speed text to
 * whichever view is attached.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.ace

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.AcePanelModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.TrafficLightViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteTabViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelModeViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

open class SpeedViewBucketItem(
    uiContext: RouteGuideUiContext,
    data: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, data, owner) {
    /**
     * Narrows the base property by a cast, which relies on the base class returning the context
     * passed to this constructor.
     */
    override val uiContext: RouteGuideUiContext
        get() = super.uiContext as RouteGuideUiContext

    /**
     * Lower bound of the ACE speed range from the tip data; 0 means not received yet, and
     * applyShowStatus skips setSpeedRange while either bound is 0.
     */
    private var primarySpeed = 0
    /**
     * Upper bound of the same range, written by setSecondarySpeed from the tip observer.
     */
    private var secondarySpeed = 0
    // 0: nothing shown, 1: speed view, 2: map mode sub view
    private var showStatus = 0
    /**
     * Read by getVisibility; while false the item is GONE whatever the other checks say.
     */
    private var overlayVisible = false
    /**
     * Created in createView; until then the attach methods do nothing because of the safe calls.
     */
    private var container: ViewGroup? = null
    /**
     * The JvmName keeps this getter from clashing with the getLogTag() override, since both would
     * otherwise get the same JVM signature.
     */
    @get:JvmName("speedItemLogTag")
    protected val logTag: String = javaClass.simpleName
    /**
     * Both views are lazy, so each is built on its first use and the same instance is reused by
     * later containers.
     */
    private val speedView = lazy { RG2DSpeedView(uiContext) }
    private val subView = lazy { MapModeSubView(uiContext) }

    /**
     * Height of the map mode sub view; in-car mapping picks its own dimension, as the width and
     * size getters below do.
     */
    protected open fun getSpeedViewHeight(): Int {
        return JarUtils.getResources().getDimensionPixelSize(
            if (uiContext.isVmMappingEnabled()) R.dimen.nsdk_rg_icar_green_speed_bg_height
            else R.dimen.navi_dimens_195dp
        )
    }

    protected open fun getSpeedViewWidth(): Int {
        return JarUtils.getResources().getDimensionPixelSize(
            if (uiContext.isVmMappingEnabled()) R.dimen.nsdk_rg_icar_green_speed_bg_width
            else R.dimen.nsdk_rg_green_speed_width
        )
    }

    protected open fun getSpeedView(): RG2DSpeedView = speedView.value

    protected open fun getSpeedSubView(): MapModeSubView {
        return subView.value
    }

    private val mapModeViewModel = lazy {
        uiContext.getUiModel(TrafficLightViewModel::class.java)
    }

    private fun getMapModeViewModel(): TrafficLightViewModel? = mapModeViewModel.value

    /**
     * Computed once on first use, so getSpeedViewSize is read only at that moment; the speed view
     * is square, so a size of 120 px gives 120 by 120.
     */
    private val speedLayoutParams = lazy {
        val size = getSpeedViewSize()
        ViewGroup.MarginLayoutParams(size, size)
    }

    /**
     * Also computed once, from the width and height getters, for the sub view.
     */
    private val mapModeLayoutParams = lazy {
        ViewGroup.MarginLayoutParams(getSpeedViewWidth(), getSpeedViewHeight())
    }

    private fun getMapModeLayoutParams(): ViewGroup.LayoutParams {
        return mapModeLayoutParams.value
    }

    private fun getSpeedLayoutParams(): ViewGroup.LayoutParams {
        return speedLayoutParams.value
    }

    protected open fun getSpeedViewSize(): Int {
        return JarUtils.getResources().getDimensionPixelSize(
            if (uiContext.isVmMappingEnabled()) R.dimen.nsdk_rg_icar_speed_view_size
            else R.dimen.nsdk_rg_2d_speed_view_size
        )
    }

    /**
     * Falls back to mode 1 when the view model is missing, so the mode check in getVisibility does
     * not hide the item in that case.
     */
    private fun getDisplayMode(): Int {
        return uiContext.getUiModel(GuidePanelModeViewModel::class.java)?.guidePanelMode ?: 1
    }

    override fun getLogTag(): String {
        return logTag
    }

    /**
     * Clearing first keeps one child in the container when switching between the two views.
     */
    private fun attachSubView() {
        container?.removeAllViews()
        container?.addView(getSpeedSubView(), getMapModeLayoutParams())
    }

    private fun attachSpeedView() {
        container?.removeAllViews()
        container?.addView(getSpeedView(), getSpeedLayoutParams())
    }

    /**
     * Status 0 leaves the container untouched. For status 2 the range is pushed only when both
     * bounds are nonzero, so lower 40 with upper 0 skips setSpeedRange.
     */
    private fun applyShowStatus() {
        when (showStatus) {
            2 -> {
                attachSubView()
                if (primarySpeed != 0 && secondarySpeed != 0) {
                    getSpeedSubView().setSpeedRange(primarySpeed, secondarySpeed)
                }
            }

            1 -> {
                attachSpeedView()
            }

            else -> {}
        }
    }

    /**
     * Called from onVisibleChange each time the item turns visible.
     */
    private fun reportStatistic() {
        uiContext.newApiRequest().setTarget("RGBucketGroupComponent").setApiId(1018).send()
    }

    /**
     * A null model is ignored, so the sub view keeps its last traffic info.
     */
    private fun applyMapModeState(it: TrafficLightViewModel.TrafficLightModel?) {
        if (it != null) {
            getSpeedSubView().setTrafficInfo(it.lightNum, it.status)
        }
    }

    /**
     * The status is stored even when hiding, so a later mode change can show the same view again.
     * Showing attaches the view, then sets the overlay, then pushes speed text, which
     * refreshSpeedDisplay skips while the item is not visible.
     */
    private fun setShowStatus(show: Boolean, status: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, "setShowStatus:$show, type is $status ")
        }
        showStatus = status
        if (show) {
            applyShowStatus()
            setOverlayVisible(true)
            refreshSpeedDisplay()
        } else {
            setOverlayVisible(false)
        }
    }

    /**
     * Skips refreshVisible only when turning on while already visible; every hide, and every show
     * while hidden, calls it.
     */
    private fun setOverlayVisible(visible: Boolean) {
        overlayVisible = visible
        if (visible && this.isVisible()) return
        refreshVisible()
    }

    fun isOverlayVisible(): Boolean {
        return overlayVisible
    }

    /**
     * Over speed means the current speed is above the current limit, so 65 against 60 is true, and
     * missing GPS data counts as not over. Missing text shows as "--". curSpeed holds the limit
     * speed from the GPS data, not the current speed.
     */
    open fun refreshSpeedDisplay() {
        if (!this.isVisible()) {
            return
        }
        val gpsData =
            uiContext?.getLogicModel(com.baidu.navisdk.pronavi.data.model.SpeedModel::class.java)?.getSpeedData()
        val speedVm = uiContext?.getUiModel(SpeedViewModel::class.java)
        val isOverSpeed = gpsData?.let {
            it.getCurSpeed() > it.getCurLimitSpeed()
        } ?: false
        val speed = speedVm?.speedLiveData?.value?.speedContent ?: "--"
        val curSpeed = gpsData?.getCurLimitSpeed() ?: 0
        val textSize = computeSpeedTextSize(speedVm)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                logTag,
                "speed is $speed, overSpeed is $curSpeed, mShowStatus is $showStatus"
            )
        }
        // Status 1 takes the limit from the speed view model; status 2 takes it from the GPS data,
        // together with the stored range.
        when (showStatus) {
            1 -> {
                getSpeedView().setCurSpeed(speed, isOverSpeed, textSize)
                getSpeedView().setSpeedLimit(speedVm?.speedLiveData?.value?.speedLimit ?: 0)
            }

            2 -> {
                getSpeedSubView().updateSpeed(speed, primarySpeed, secondarySpeed, curSpeed)
            }

            else -> {}
        }
    }

    /**
     * The view model's text size wins; the dimension is used only when the model or its value is
     * missing.
     */
    protected open fun computeSpeedTextSize(speedVm: SpeedViewModel?): Int {
        return speedVm?.speedLiveData?.value?.speedTextSize
            ?: JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_text_size)
    }

    /**
     * Builds a new container on each call, then replays the latest traffic light model and the
     * current status, so the new container shows the same content as the old one.
     */
    override fun createView(
        parentView: ViewGroup,
        orientation: Int,
        context: Context,
        isBucket: Boolean
    ): View {
        container = FrameLayout(context)
        container?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        applyMapModeState(getMapModeViewModel()?.model)
        applyShowStatus()
        return container!!
    }

    override fun getSpacing(orientation: Int, defaultSpacing: Int): Int {
        return when (orientation) {
            // Orientation 2 gets no spacing; every other orientation gets 5dp.
            2 -> 0
            else -> JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_5dp)
        }
    }

    /**
     * Checks run in order and the first hit returns GONE: guide data not ready, yawing, panel mode
     * 2, overlay off, multi-route tab awake, crossroad green wave. Only when all pass can the item
     * be VISIBLE, and then only in one of the three listed states.
     */
    override fun getVisibility(orientation: Int): Int {
        if (uiContext?.isGuideDataReady() == false) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }
        if (uiContext?.getLogicModel(RouteGuideModel::class.java)?.guideStateLive?.value?.isYawing() == true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "visibility: isYawing")
            }
            return View.GONE
        }
        val mode = getDisplayMode()
        if (mode == 2) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "visibility: is show 3D speed view")
            }
            return View.GONE
        }
        if (!overlayVisible) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "visibility: hasIntervalCamera")
            }
            return View.GONE
        }
        if (uiContext?.getUiModel(MultiRouteTabViewModel::class.java)?.getXdWakeUpLive()?.value == true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "visibility: is show multi route tab")
            }
            return View.GONE
        }
        if (RouteGuideApi.getGreenWaveManager().isInCrossRoadGreenWave()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(logTag, "visibility: is in CrossRoadGreenWave")
            }
            return View.GONE
        }
        return if (uiContext.isCurrentState(
                "SimpleGuide",
                "EnlargeRoadmap",
                "Voice"
            )
        ) View.VISIBLE else View.GONE
    }

    /**
     * Only stores the value; it reaches a view on the next applyShowStatus or refreshSpeedDisplay.
     */
    fun setSecondarySpeed(secondary: Int) {
        secondarySpeed = secondary
    }

    fun setPrimarySpeed(primary: Int) {
        primarySpeed = primary
    }

    /**
     * Resetting to 0 makes the mode observers ignore changes, and the next createView leaves the
     * container empty until ACE data picks a status again.
     */
    override fun onDestroy(isOrientationChange: Boolean) {
        super.onDestroy(isOrientationChange)
        showStatus = 0
    }

    /**
     * Only the round speed view has an animation to stop before the orientation switch.
     */
    override fun onOrientationChangePre(newOrientation: Int) {
        super.onOrientationChangePre(newOrientation)
        if (showStatus == 1) {
            getSpeedView().endAnimation()
            refreshSpeedDisplay()
        }
    }

    /**
     * Refreshing here catches up on updates that refreshSpeedDisplay skipped while the item was
     * hidden.
     */
    override fun onVisibleChange(visible: Int) {
        super.onVisibleChange(visible)
        if (visible == 0) { // VISIBLE
            reportStatistic()
            refreshSpeedDisplay()
        }
    }

    /**
     * Passes each traffic light update to the sub view, even while the round speed view is
     * attached.
     */
    private val viewModelObserver = Observer<TrafficLightViewModel.TrafficLightModel> {
        applyMapModeState(it)
    }

    /**
     * Both observers are skipped when the owner is null. Speed changes reach the views only
     * through refreshSpeedDisplay.
     */
    override fun observeData() {
        super.observeData()
        if (lifecycleOwner != null) {
            getMapModeViewModel()?.trafficLightLive?.observe(lifecycleOwner!!, viewModelObserver)
            uiContext.getUiModel(SpeedViewModel::class.java)?.speedLiveData?.observe(lifecycleOwner!!) { refreshSpeedDisplay() }
        }
    }

    /**
     * Runs after every property initializer above, because Kotlin runs them in declaration order.
     * The first two observers use lifecycleOwner from the base class; the last two use the
     * constructor owner.
     */
    init {
        uiContext.getLogicModel(AcePanelModel::class.java)?.getAceStateLiveData()?.observe(
            lifecycleOwner!!
        ) { aceStateModel ->
            if (LogModule.ACE.isEnabled()) {
                LogModule.ACE.log(logTag, "status livedata apply $aceStateModel")
            }
            aceStateModel ?: return@observe
            // Hides when the state asks for it or when it is neither in the area nor in green. In
            // the area shows the speed view. In green alone changes nothing here (isInArea false,
            // isInGreen true), which leaves status 2 to the tip observer.
            if (aceStateModel.isHideView || (!aceStateModel.isInArea && !aceStateModel.isInGreen)) {
                setShowStatus(false, 0)
            } else if (aceStateModel.isInArea) {
                setShowStatus(true, 1)
            }
        }

        uiContext.getLogicModel(AcePanelModel::class.java)?.getAceTipLiveData()?.observe(
            lifecycleOwner!!
        ) { aceSpeedInfo ->
            if (LogModule.ACE.isEnabled()) {
                LogModule.ACE.log(logTag, "speed livedata apply ${aceSpeedInfo?.lowerBound} + ${aceSpeedInfo?.upperBound}")
            }
            // The bounds are stored before the hide check, so they are ready once the view is
            // shown.
            val info = aceSpeedInfo ?: return@observe
            setPrimarySpeed(info.lowerBound)
            setSecondarySpeed(info.upperBound)
            val status = uiContext.getLogicModel(AcePanelModel::class.java)?.getAceStateLiveData()?.value
            if (status?.isHideView == true) {
                return@observe
            }
            val inGreen = uiContext.getLogicModel(AcePanelModel::class.java)?.getAceStateLiveData()?.value?.isInGreen ?: false
            // When not in green this still sets status 2 while hiding, so a later mode change can
            // bring the sub view back.
            setShowStatus(inGreen, 2)
        }

        uiContext.getUiModel(GuidePanelModeViewModel::class.java)?.modeLiveData?.observe(
            owner
        ) { mapMode ->
            if (LogModule.ACE.isEnabled()) {
                LogModule.ACE.log(logTag, "switch map mode, map mode = $mapMode, show status = $showStatus")
            }
            // Shows again for any mode other than 2, matching the panel mode check in
            // getVisibility.
            if (showStatus != 0) {
                setShowStatus(mapMode != 2, showStatus)
            }
        }

        uiContext.getUiModel(TrafficLightViewModel::class.java)?.trafficLight2DLive?.observe(
            owner
        ) { mapMode ->
            if (LogModule.ACE.isEnabled()) {
                LogModule.ACE.log(logTag, "RGACETrafficLightVM switch map mode, map mode = $mapMode, show status = $showStatus")
            }
            // The emitted Boolean drives the overlay directly and keeps the current status. Nothing
            // is changed while no status has been chosen.
            if (showStatus != 0) {
                setShowStatus(mapMode, showStatus)
            }
        }
    }
}
