/*
 * Turns the guidance data and route state held by a RouteGuideModel into one mutable panel
 * description, classicGuideState, and publishes it through guideLiveData after every change.
 * onInit must run first, because it wires the model's two live sources so that a change to either
 * one calls handleGuideData with the newest value of both. handleGuideData resets the state and
 * first checks the route state, choosing a preparing, yawing or no-data panel. Otherwise it
 * dispatches on the guidance mode to one handler, which fills in the style code, turn icon,
 * distance and road texts. Readers get the result from getGuideLiveData or getGuideData, and the
 * chosen style from getGuideStyleCode.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.baidu.navisdk.api.routeguide.guidance.data.GuidanceType
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.pronavi.message.model.ProNavMessage
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.guide.RGRouteStateData
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.data.model.SpeedModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideUpdate
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils

class RouteGuideViewModel : ProNaviIndoorParkModel() {

    /**
     * Set in onInit from the attached UI context; when no context is attached it stays null, no
     * source is wired and nothing is ever published.
     */
    private var routeGuideModel: RouteGuideModel? = null
    /**
     * Fallback route state used while the model has none, so the preparing, yawing and no-data
     * checks always have an object to ask.
     */
    private val defaultGuideStatus = RGRouteStateData()

    /**
     * The single panel state every handler writes into; handleGuideData resets it at the start of
     * each non-null update and then passes it to updateLiveData.
     */
    private val classicGuideState = ClassicGuideUpdate()
    /**
     * Combines the model's guide-data and guide-state sources; getGuideData exposes it under the
     * ClassicGuideUpdate type.
     */
    private val guideLiveData = ListenableMutableLiveData<GuidePanelShowModel>()

    /**
     * 默认引导数据处理
     */
    private fun handleDefaultGuideInfo(guidePanelData: GuidePanelData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "handleDefaultGuideInfo: " + guidePanelData.normalGuideData)
        }
        // Writes into the state without calling reset itself, so any field this handler leaves
        // alone keeps the value handleGuideData's reset gave it.
        classicGuideState.apply {
            guidePanelStyle = NORMAL_GUIDE_PANEL
            turnKind = guidePanelData.normalGuideData.turnKind
            indoorParkFloor = guidePanelData.normalGuideData.indoorParkFloor
            val turnIconRes = guidePanelData.normalGuideData.turnToResId
            // Despite its name, turnIconCode holds remainDist, which feeds both the distance text
            // and the indoor arrival test below.
            val turnIconCode = guidePanelData.normalGuideData.remainDist
            var nextRoadName = guidePanelData.normalGuideData.nextRoad
            // An empty next road name is replaced by the no-name-road string before the
            // destination test further down, so that test never sees an empty name.
            if (nextRoadName.isNullOrEmpty()) nextRoadName =
                ViewUtils.getString(R.string.nsdk_string_navi_no_name_road)
            // A zero resource id or a straight-ahead step both fall back to the go-along icon.
            this.turnIconRes = if (turnIconRes == 0 || guidePanelData.normalGuideData.isStraight) {
                R.drawable.nsdk_drawable_rg_ic_turn_along
            } else {
                turnIconRes
            }
            var isArrive = guidePanelData.normalGuideData.isHideRemainDist
            // getRoadText turns the remaining distance into a number-plus-unit string that
            // getFirstPart and getSecondPart split; if either part is null the distance fields
            // keep their reset values.
            val distanceText = RouteGuideUtils.getRoadText(turnIconCode)
            val firstPart = StringUtils.getFirstPart(distanceText)
            val secondPart = StringUtils.getSecondPart(distanceText)
            // Indoor parking replaces the engine's hide-distance flag entirely: a remainDist of 5
            // counts as arrival and 6 does not, even when isHideRemainDist is true.
            if (isIndoorParkMode()) {
                // 室内泊车时，turnIconCode 不大于5即视为‘即将到达’
                isArrive = turnIconCode <= 5
            }
            if (firstPart != null && secondPart != null) {
                if (!isArrive) {
                    this.distance = firstPart
                    this.distanceUnit = secondPart
                } else {
                    // On arrival, turn kind 70 clears the number and shows "即将进入" as the unit; any
                    // other kind shows the localized "now" text with an empty unit.
                    if (guidePanelData.normalGuideData.turnKind == 70) {
                        this.distance = ""
                        this.distanceUnit = "即将进入"
                    } else {
                        this.distance = ViewUtils.getString(R.string.nsdk_string_now)
                        this.distanceUnit = ""
                    }
                }
            }
            // The arrive text is chosen only when the next road is exactly "目的地"; every other
            // name, including the no-name-road fallback, gets the enter text.
            this.gotoContent = ViewUtils.getString(
                if (TextUtils.equals(
                        "目的地",
                        nextRoadName
                    )
                ) R.string.nsdk_string_rg_arrive else R.string.nsdk_string_rg_enter
            )
            // 后续道路名
            this.nextRoadName =
                RouteGuideUtils.formatNextRoadName(nextRoadName)
        }
    }

    /**
     * 处理引导
     */
    private fun handleGuideData(
        guidePanelData: GuidePanelData?,
        routeState: RGRouteStateData?,
        fromLive: Boolean
    ) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "handleGuideData: $guidePanelData, $routeState, $fromLive")
        }
        val status = routeState ?: defaultGuideStatus
        // With null panel data the state is neither reset nor changed, yet it is still published
        // after this block.
        guidePanelData?.let {
            // reset runs before the copies below so fields from the previous mode don't carry
            // over; guideInfo and the raw turn icon are set for every branch, and the branches may
            // override the icon.
            classicGuideState.reset()
            classicGuideState.guideInfo = it.crossGuideData
            classicGuideState.turnIconRes =
                it.normalGuideData.turnToResId
            val navPreparing = it.normalGuideData.isFirstDataOk
            // Until the UI context reports the guide data ready or the engine's first data is ok,
            // a loading panel in the yaw style is shown, worded for a failed route calculation or
            // for preparation; this check wins over yawing and no-data.
            if (getAttachedUiContext<RouteGuideUiContext>()?.isGuideDataReady != true && !navPreparing) {
                classicGuideState.guidePanelStyle = YAW_GUIDE_PANEL
                classicGuideState.turnIconRes = R.drawable.bnav_common_progress_cycle
                classicGuideState.loadingContent = ViewUtils.getString(
                    if (status.isCalcRouteFail()) {
                        R.string.nsdk_string_rg_is_wait_recalc_route
                    } else {
                        R.string.nsdk_string_rg_is_preparing_nav
                    }
                )
            }
            // 偏航中
            else if (status.isYawing() && !status.isFakeYawing()) {
                classicGuideState.guidePanelStyle = YAW_GUIDE_PANEL
                classicGuideState.isYawing = true
                val loadingTextRes = if (isIndoorParkMode()) {
                    classicGuideState.turnIconRes = R.drawable.nsdk_rg_indoor_yawing
                    R.string.nsdk_string_indoor_nav_route_plan_yawing_text
                } else {
                    classicGuideState.turnIconRes = R.drawable.bnav_common_progress_cycle
                    R.string.nsdk_string_rg_nav_route_plan_yawing_text
                }
                classicGuideState.loadingContent = ViewUtils.getString(loadingTextRes)
            } else if (status.isCarLogoFree()) {
                // 当前行驶在无数据道路上
                showNoDataRoad()
            } else {
                // Modes not listed leave the reset state with only guideInfo and the raw turn icon
                // set, and HIDE_GUIDE only clears showGuidePanel.
                val curGuideStyle = it.currentGuideMode
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(TAG, "handleGuideData curGuideStyle: $curGuideStyle")
                }
                when (curGuideStyle) {
                    GuidanceType.NORMAL -> handleDefaultGuideInfo(it)
                    GuidanceType.FUZZY -> handleFuzzyGuideInfo(it)
                    GuidanceType.VDR_FUZZY -> handleFuzzyVdrGuideInfo(it)
                    GuidanceType.VDR_LOW_PRECISION -> handleVdrLowPrecisionGuideInfo(it)
                    GuidanceType.HIGHWAY -> handleHighwayGuideInfo(it)
                    GuidanceType.EXIT_MAIN_ROAD -> handleExitMainRoadInfo(it)
                    GuidanceType.SERVICE_AREA_FUZZY -> handleServiceAreaFuzzyGuideInfo(it)
                    GuidanceType.HIDE_GUIDE -> classicGuideState.showGuidePanel = false
                    else -> {}
                }
            }
        }
        // Runs whether or not panel data was present.
        updateLiveData(guideLiveData, classicGuideState)
    }

    /**
     * Exit-from-main-road panel in the flyover style: same icon and distance rules as the normal
     * panel but without the indoor or turn-kind cases, plus an exit code and direction from the
     * road info bundle.
     */
    private fun handleExitMainRoadInfo(guidePanelData: GuidePanelData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "handleExitMainRoadInfo: " + guidePanelData.normalGuideData)
        }
        classicGuideState.guidePanelStyle = FLYOVER_GUIDE_PANEL
        val turnIconRes = guidePanelData.normalGuideData.turnToResId
        val turnIconCode = guidePanelData.normalGuideData.remainDist
        val nextRoadName = guidePanelData.normalGuideData.nextRoad
        classicGuideState.turnIconRes = if (turnIconRes == 0 || guidePanelData.normalGuideData.isStraight) {
            R.drawable.nsdk_drawable_rg_ic_turn_along
        } else {
            turnIconRes
        }
        val isArrive = guidePanelData.normalGuideData.isHideRemainDist
        val distanceText = RouteGuideUtils.getRoadText(turnIconCode)
        val firstPart = StringUtils.getFirstPart(distanceText)
        val secondPart = StringUtils.getSecondPart(distanceText)
        if (firstPart != null && secondPart != null) {
            if (!isArrive) {
                classicGuideState.distance = firstPart
                classicGuideState.distanceUnit = secondPart
            } else {
                classicGuideState.distance = ViewUtils.getString(R.string.nsdk_string_now)
                classicGuideState.distanceUnit = ""
            }
        }

        var exitId: String
        // The bundle is looked up by gpAddDist and gpLength; its "id" becomes the exit code and
        // its "name" the exit direction, and either may be missing.
        val roadInfoBundle = GuideHolderHelper.getBundle(guidePanelData.normalGuideData.gpAddDist,
            guidePanelData.normalGuideData.gpLength,
            guidePanelData)
        var exitName: String? = roadInfoBundle?.getString("id", null)
        exitId = exitName ?: ""
        var exitDirectionName: String? = roadInfoBundle?.getString("name", null)
        // In loggable debug mode a fixed suffix is appended, so the exit code is never empty
        // there.
        if (LogModule.PRO_NAV.isLoggable() && GuideHolderHelper.isDebug) {
            exitId = (if (TextUtils.isEmpty(exitId)) "" else exitId) + "--12345678912"
        }
        if (exitId.isNotEmpty()) {
            classicGuideState.exitId = ViewUtils.formatString(R.string.nsdk_string_hw_ic_code, exitId)
        }
        // The panel's exitDirectionName comes from the current road name, prefixed with the go-out
        // text and two spaces; the bundle's name is kept apart and drives the texts below.
        var normalGuideDataNextRoadName = guidePanelData.normalGuideData.curRoadName
        if (!TextUtils.isEmpty(normalGuideDataNextRoadName)) {
            normalGuideDataNextRoadName =
                ViewUtils.getString(R.string.nsdk_rg_go_out) + "  " + normalGuideDataNextRoadName
            if (LogModule.PRO_NAV.isLoggable() && GuideHolderHelper.isDebug) {
                normalGuideDataNextRoadName += "--测试路名折行效果测试路名折行效果测试路名折行效果测试路名折行效果"
            }
            classicGuideState.exitDirectionName = normalGuideDataNextRoadName
        }
        val formatNextRoadName = RouteGuideUtils.formatNextRoadName(nextRoadName)

        // With no bundle name, a formatted next road containing "方向" gives destine-for, one equal
        // to "目的地" gives arrive, and anything else gives enter; a bundle name always gives
        // destine-for.
        classicGuideState.gotoContent = ViewUtils.getString(
            if (TextUtils.isEmpty(exitDirectionName)) {
                if (formatNextRoadName.contains("方向")) {
                    R.string.nsdk_string_rg_destine_for
                } else {
                    if (TextUtils.equals("目的地", formatNextRoadName)) {
                        R.string.nsdk_string_rg_arrive
                    } else {
                        R.string.nsdk_string_rg_enter
                    }
                }
            } else {
                R.string.nsdk_string_rg_destine_for
            }
        )
        // Example: bundle name "X" with directions shown yields "X 方向"; with no bundle name, an
        // empty raw next road yields null, otherwise the formatted name.
        if (!exitDirectionName.isNullOrEmpty()) {
            var exitDirection = exitDirectionName
            if (LogModule.PRO_NAV.isLoggable() && GuideHolderHelper.isDebug) {
                exitDirection += "--测试路名折行效果测试路名折行效果测试路名折行效果测试路名折行效果"
            }
            classicGuideState.nextRoadName =
                exitDirection + if (NavConfig.getInstance().isHideDirection()) "" else " 方向"
        } else {
            if (nextRoadName.isNullOrEmpty()) {
                classicGuideState.nextRoadName = null
            } else {
                classicGuideState.nextRoadName = formatNextRoadName
            }
        }
    }

    private fun handleFuzzyGuideInfo(guidePanelData: GuidePanelData) {
        val fuzzyGuideData = guidePanelData.fuzzyGuideData
        // The turn icon comes straight from the fuzzy data, with no zero or straight fallback.
        classicGuideState.turnIconRes = fuzzyGuideData.turnIconId
        classicGuideState.guidePanelStyle = FUZZY_GUIDE_PANEL
        var fuzzyNextRoadName = fuzzyGuideData.nextRoadName

        if (fuzzyNextRoadName.isNullOrEmpty()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "handleFuzzyGuideInfo: fuzzyNextRoadName is null")
            }
            // When the engine gave no name, the first route guide info is read from the native
            // layer into a Bundle and its "planar_name", or an empty string, is written back into
            // fuzzyGuideData; a non-empty name found this way spares the native call on later
            // passes over the same data object.
            val bundle = Bundle()
            JNIGuidanceControl.getInstance().getFirstRouteGuideInfo(bundle)
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "getFuzzyTV - bundle : $bundle")
            }
            fuzzyNextRoadName = bundle.getString("planar_name") ?: ""
            fuzzyGuideData.nextRoadName = fuzzyNextRoadName
        }

        // The !! holds because the block above leaves the name at least empty. The formatted text
        // is both shown and sent to BNRouteGuider as a ProNavMessage on every update that reaches
        // here.
        if (fuzzyGuideData.nextRoadName!!.isNotEmpty()) {
            val text = ViewUtils.formatString(R.string.nsdk_string_rg_fuzzy_panel_text, fuzzyGuideData.nextRoadName)
            classicGuideState.nextRoadName = text
            BNRouteGuider.getInstance().messageCallback(
                1,
                0,
                0,
                ProNavMessage(text)
            )
        }
    }

    private fun handleHighwayGuideInfo(guidePanelData: GuidePanelData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "handleHighwayGuideInfo: $guidePanelData")
        }
        // Always the go-along icon; distance and unit come from distanceText without the null
        // check the other handlers use, so a null part is stored as is.
        classicGuideState.guidePanelStyle = HIGHWAY_GUIDE_PANEL
        classicGuideState.turnIconRes = R.drawable.nsdk_drawable_rg_ic_turn_along
        val highwayGuideData = guidePanelData.highwayGuideData
        val directionName = highwayGuideData.distanceText
        val firstPart = StringUtils.getFirstPart(directionName)
        val secondPart = StringUtils.getSecondPart(directionName)
        classicGuideState.distance = firstPart
        classicGuideState.distanceUnit = secondPart

        var exitId: String
        val roadInfoBundle = GuideHolderHelper.getBundle(guidePanelData.normalGuideData.gpAddDist,
            guidePanelData.normalGuideData.gpLength,
            guidePanelData)
        var exitName = roadInfoBundle?.getString("id", null)
        exitId = exitName ?: ""
        var exitDirectionName = roadInfoBundle?.getString("name", null)
        // The bundle's name is used first and falls back to highwayGuideData.exitName when empty.
        classicGuideState.exitDirectionName = exitDirectionName
        if (LogModule.PRO_NAV.isLoggable() && GuideHolderHelper.isDebug) {
            exitId = (if (TextUtils.isEmpty(exitId)) "" else exitId) + "--12345678912"
        }
        if (exitId.isNotEmpty()) {
            classicGuideState.exitId = ViewUtils.formatString(R.string.nsdk_string_hw_ic_code, exitId)
        }
        if (classicGuideState.exitDirectionName.isNullOrEmpty()) {
            classicGuideState.exitDirectionName = highwayGuideData.exitName
        }
        classicGuideState.exitName = highwayGuideData.exitName
        if (LogModule.PRO_NAV.isLoggable() && GuideHolderHelper.isDebug) {
            classicGuideState.exitDirectionName += "--测试路名折行效果测试路名折行效果测试路名折行效果测试路名折行效果"
        }
        // Along mode holds when there is no exit direction or it already contains the highway's
        // next road name; example: direction "A-B" with next road "B" gives along mode, and an
        // empty next road name always does, since every string contains the empty string.
        classicGuideState.isHighWayAlongMode =
            classicGuideState.exitDirectionName.isNullOrEmpty() || classicGuideState.exitDirectionName!!.contains(
                highwayGuideData.nextRoadName
            )

        // In along mode only the next road name is filled; otherwise destine-for and the highway
        // direction text are shown and nextRoadName keeps its reset value.
        if (classicGuideState.isHighWayAlongMode) {
            classicGuideState.nextRoadName = highwayGuideData.nextRoadName
        } else {
            classicGuideState.gotoContent =
                ViewUtils.getString(R.string.nsdk_string_rg_destine_for)
            classicGuideState.directionContent =
                ViewUtils.getString(R.string.bnav_string_hw_direction)
        }
    }

    private fun handleServiceAreaFuzzyGuideInfo(guidePanelData: GuidePanelData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "handleServiceAreaFuzzyGuideInfo: " + guidePanelData.serviceAreaData)
        }
        classicGuideState.guidePanelStyle = SERVICE_AREA_FUZZY_GUIDE_PANEL
        var fuzzyNextRoadName = guidePanelData.serviceAreaData.fuzzyNextRoadName

        // An empty name is replaced by the fixed service-area exit text and written back into
        // serviceAreaData, so later passes over the same object keep it.
        if (fuzzyNextRoadName.isNullOrEmpty()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "handleFuzzyGuideInfo: fuzzyNextRoadName is null")
            }
            fuzzyNextRoadName = "行驶到服务区出口"
            guidePanelData.serviceAreaData.fuzzyNextRoadName = fuzzyNextRoadName
        }

        classicGuideState.nextRoadName = guidePanelData.serviceAreaData.fuzzyNextRoadName
    }

    /**
     * 处理vdr模糊引导信息
     */
    private fun handleFuzzyVdrGuideInfo(guidePanelData: GuidePanelData) {
        // Like the fuzzy handler but reads vdrNextRoadName with no native fallback; an empty name
        // leaves nextRoadName at its reset value and sends no message.
        classicGuideState.turnIconRes = guidePanelData.fuzzyGuideData.turnIconId
        classicGuideState.guidePanelStyle = VDR_FUZZY_GUIDE_PANEL
        if (guidePanelData.fuzzyGuideData.vdrNextRoadName.length > 0) {
            val text = ViewUtils.formatString(
                R.string.nsdk_string_rg_fuzzy_panel_text,
                guidePanelData.fuzzyGuideData.vdrNextRoadName
            )
            classicGuideState.nextRoadName = text
            BNRouteGuider.getInstance().messageCallback(
                1,
                0,
                0,
                ProNavMessage(text)
            )
        }
    }

    private fun handleVdrLowPrecisionGuideInfo(guidePanelData: GuidePanelData) {
        /**
         * GPS差，但是定在高速上的，就进高速模式，只显示信息，不是高速上的，进低精度模式
         */
        classicGuideState.turnIconRes = R.drawable.nsdk_drawable_rg_ic_turn_along
        // gotoContent and directionContent are literals here rather than resource strings, and
        // directionContent is blank when the config hides directions.
        classicGuideState.gotoContent = "往"
        if (guidePanelData.containsGuideMode(GuidanceType.HIGHWAY)) {
            classicGuideState.guidePanelStyle = ROAD_FUZZY_GUIDE_PANEL
            // getRoadName(4) on the highway data is tried first, falling back to the normal next
            // road when it returns null.
            classicGuideState.nextRoadName =
                guidePanelData.highwayGuideData.getRoadName(4)
                    ?: guidePanelData.normalGuideData.nextRoad
        } else {
            classicGuideState.guidePanelStyle = VDR_LOW_PRECISION_GUIDE_PANEL
            classicGuideState.nextRoadName =
                guidePanelData.normalGuideData.nextRoad
        }
        classicGuideState.directionContent =
            if (NavConfig.getInstance().isHideDirection()) "" else "方向"
    }

    /**
     * 当前行驶在无数据道路上
     */
    private fun showNoDataRoad() {
        // Reached only when the car-logo-free state holds and neither the preparing nor the yawing
        // branch applied; the text carries a line break and a tab.
        classicGuideState.guidePanelStyle = NODATA_GUIDE_PANEL
        classicGuideState.loadingContent = "当前行驶在\n\t无数据道路上"
    }

    /**
     * Needs an attached RouteGuideUiContext, else it returns without wiring anything. Each source
     * callback re-reads the other half from routeGuideModel at call time, so a data change pairs
     * with the current state and vice versa; the boolean marks which source fired and is only
     * logged.
     */
    override fun onInit() {
        super.onInit()
        val uiContext = getAttachedUiContext<RouteGuideUiContext>() ?: return
        routeGuideModel = uiContext.getLogicModel(RouteGuideModel::class.java)
        routeGuideModel?.run {
            guideLiveData.addSource(guideDataLive) {
                handleGuideData(it, routeGuideModel?.guideState, true)
            }
            guideLiveData.addSource(guideStateLive) {
                handleGuideData(routeGuideModel?.guideData, it, false)
            }
        }
    }

    /**
     * Returns the style written by the last handled update, one of the companion codes 0 to 9, or
     * whatever ClassicGuideUpdate starts with if no handler has set one.
     */
    fun getGuideStyleCode() = classicGuideState.guidePanelStyle

    /** Whether the guidance lets the car's speed show (the engine's speed switch). */
    fun isCurCarSpeedVisible(): Boolean =
        getAttachedUiContext<RouteGuideUiContext>()?.getLogicModel(SpeedModel::class.java)?.speedData?.isShowSpeedByEngine == true

    /**
     * Emits only after onInit has wired the sources and one of them has changed.
     */
    fun getGuideLiveData(): LiveData<GuidePanelShowModel> = guideLiveData

    /** Whether the guidance runs on the 3D (HD) map, which shows its own lanes. */
    fun isReady(): Boolean = RouteGuideUtils.getHdUiSwitchParams()?.isHdNavi() == true

    /** The same data as the classic panels read it: each update is [classicGuideState], a [ClassicGuideUpdate]. */
    @Suppress("UNCHECKED_CAST")
    fun getGuideData(): LiveData<ClassicGuideUpdate> = guideLiveData as LiveData<ClassicGuideUpdate>

    /**
     * Style codes written to guidePanelStyle and returned by getGuideStyleCode; the preparing and
     * yawing panels share YAW_GUIDE_PANEL, and the VDR low-precision handler picks
     * ROAD_FUZZY_GUIDE_PANEL when highway guidance is present.
     */
    companion object {
        private const val TAG = "RGGuideViewVM"

        // 引导面板样式
        private const val NORMAL_GUIDE_PANEL = 0
        private const val FUZZY_GUIDE_PANEL = 1
        private const val VDR_FUZZY_GUIDE_PANEL = 2
        private const val VDR_LOW_PRECISION_GUIDE_PANEL = 3
        private const val ROAD_FUZZY_GUIDE_PANEL = 4
        private const val FLYOVER_GUIDE_PANEL = 5
        private const val HIGHWAY_GUIDE_PANEL = 6
        private const val YAW_GUIDE_PANEL = 7
        private const val NODATA_GUIDE_PANEL = 8
        private const val SERVICE_AREA_FUZZY_GUIDE_PANEL = 9
    }
}
