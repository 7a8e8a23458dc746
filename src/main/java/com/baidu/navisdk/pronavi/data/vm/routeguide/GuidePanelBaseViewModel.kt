/*
 * Turns route-guidance data into the single ClassicGuideUpdate object that the guide panel view
 * observes. On bind it connects the panel LiveData to the guide-data and route-state streams of
 * RouteGuideModel. A change on either stream re-runs handleGuideData with the latest value of
 * both. handleGuideData resets the shared panel object, chooses loading, yawing, no-data-road or
 * one of the per-GuidanceType handlers, and then hands the same object to updateLiveData.
 * exitRoadDistance is the one value kept between updates, and it is used to compute exit progress.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide

import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.api.routeguide.guidance.data.GuidanceType
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.guide.RGRouteStateData
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideUpdate
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils
import com.baidu.navisdk.util.jar.JarUtils

open class GuidePanelBaseViewModel : ProNaviIndoorParkModel() {
    /**
     * Used when the route state is null, so the checks in handleGuideData always read a non-null
     * object.
     */
    private val defaultGuideState = RGRouteStateData()
    /**
     * One mutable panel object reused for every update: handleGuideData resets it, a handler fills
     * it, and it is passed to updateLiveData again.
     */
    private val classicPanel = ClassicGuideUpdate()
    /**
     * Remaining distance captured on the first EXIT_MAIN_ROAD update; 0 means not yet captured,
     * and it is set back to 0 whenever the mode is anything else.
     */
    private var exitRoadDistance = 0f
    private var guideModel: RouteGuideModel? = null
    /**
     * Mediator fed by the two model streams added in onBind and exposed through panelLiveData.
     */
    private val guidePanelLiveData = ListenableMutableLiveData<ClassicGuideUpdate>()
    val panelLiveData: MediatorLiveData<ClassicGuideUpdate>
        get() = guidePanelLiveData

    override fun onBind() {
        super.onBind()
        (uiContext as? RouteGuideUiContext)?.let {
            guideModel = it.getLogicModel(RouteGuideModel::class.java)
            guideModel?.run {
                // Each source passes its own new value and reads the other one from the model, so
                // the panel is rebuilt from the latest pair whichever stream changed.
                guidePanelLiveData.addSource(guideDataLive) {
                    handleGuideData(it, guideModel?.guideState)
                }
                guidePanelLiveData.addSource(guideStateLive) {
                    handleGuideData(guideModel?.guideData, it)
                }
            }
        }
    }

    /**
     * Rebuilds the panel from guide data and route state. Order matters: not-ready data wins over
     * yawing, yawing wins over the free car logo, and only then is the guidance mode dispatched.
     * With null guide data the panel is neither reset nor refilled, but it is still passed on as
     * it stands.
     */
    private fun handleGuideData(guidePanelData: GuidePanelData?, routeStateData: RGRouteStateData?) {
        val guideState = routeStateData ?: defaultGuideState
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug("RGGuidePanelBaseViewVM",
                "handleGuideData: $guidePanelData, $routeStateData")
        }
        guidePanelData?.let {
            // Clears the previous update's fields so values set by an earlier handler do not carry
            // over into this one.
            classicPanel.reset()
            // 引导数据未就绪时展示loading
            val normalGuideData = guidePanelData.normalGuideData
            // True once the first normal guide data is marked ok or the UI context reports guide
            // data ready; while it is false the panel shows a loading message instead of guidance.
            val showLoading =
                (normalGuideData?.isFirstDataOk ?: false) || (uiContext as? RouteGuideUiContext)?.isGuideDataReady ?: false
            if (!showLoading) {
                updateGuidePanelLoadingLayout(
                    if (guideState.isCalcRouteFail) {
                        R.string.nsdk_string_rg_is_wait_recalc_route
                    } else {
                        R.string.nsdk_string_rg_is_preparing_nav
                    }
                )
            } else if (guideState.isYawing && !guideState.isFakeYawing) {
                if (isIndoorParkMode()) {
                    updateGuidePanelLoadingLayout(R.string.nsdk_string_indoor_nav_route_plan_yawing_text)
                } else {
                    updateGuidePanelLoadingLayout(R.string.nsdk_string_rg_nav_route_plan_yawing_text)
                }
                classicPanel.yawing = true
            } else if (guideState.isCarLogoFree) {
                // 展示“行驶在无数据道路上”
                handleNoDataRoad()
            } else {
                // Leaving exit-main-road mode clears the captured start distance, so the next exit
                // guidance measures its progress from a new start.
                if (guidePanelData.currentGuideMode != GuidanceType.EXIT_MAIN_ROAD) {
                    exitRoadDistance = 0f
                    classicPanel.exitProgress = 0f
                }
                when (guidePanelData.currentGuideMode) {
                    GuidanceType.VDR_FUZZY -> {
                        // 模糊引导
                        handleVdrFuzzyGuideInfo(guidePanelData)
                    }
                    GuidanceType.FUZZY -> {
                        // 模糊引导
                        handleFuzzyGuideInfo(guidePanelData)
                    }
                    GuidanceType.VDR_LOW_PRECISION -> {
                        // 定位信号弱
                        handleVdrLowPrecisionGuideInfo(guidePanelData)
                    }
                    GuidanceType.HIGHWAY -> {
                        // 高速引导
                        handleHighwayGuideInfo(guidePanelData)
                    }
                    GuidanceType.EXIT_MAIN_ROAD -> {
                        // 驶离主路引导
                        handleExitMainRoadInfo(guidePanelData)
                    }
                    GuidanceType.NORMAL -> {
                        // 普通转向引导
                        handleDefaultGuideInfo(guidePanelData)
                    }
                    GuidanceType.SERVICE_AREA_FUZZY -> {
                        // 模糊服务区
                        handleServiceAreaFuzzyGuideInfo(guidePanelData)
                    }
                    // Hidden mode only clears the visibility flag; unlisted modes leave the
                    // freshly reset panel unchanged.
                    GuidanceType.HIDE_GUIDE -> {
                        classicPanel.showGuidePanel = false
                    }
                    else -> {}
                }
            }
        }
        updateLiveData(guidePanelLiveData, classicPanel)
    }

    /**
     * Normal turn guidance sets the icon, splits the distance into number and unit, and shows the
     * next road after an enter or arrive prefix.
     */
    private fun handleDefaultGuideInfo(guidePanelData: GuidePanelData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug("RGGuidePanelBaseViewVM",
                "handleDefaultGuideInfo: " + guidePanelData.normalGuideData)
        }
        classicPanel.guidePanelStyle = 0
        val normal = guidePanelData.normalGuideData
        classicPanel.turnKind = normal.turnKind
        classicPanel.indoorParkFloor = guidePanelData.normalGuideData.indoorParkFloor
        val turnIconRes = normal.turnToResId
        val remainDist = normal.remainDist
        var nextRoad = normal.nextRoad
        // An empty next road shows the no-name-road string, and the destination checks below
        // compare against this replaced value.
        if (TextUtils.isEmpty(nextRoad)) {
            nextRoad = ViewUtils.getString(R.string.nsdk_string_navi_no_name_road)
        }
        // A zero icon resource or a straight maneuver falls back to the go-along icon.
        classicPanel.turnIconRes = if (turnIconRes == 0 || normal.isStraight) {
            R.drawable.nsdk_drawable_rg_ic_turn_along
        } else {
            turnIconRes
        }
        var hideDistance = false
        val hideRemainDist = normal.isHideRemainDist
        // The formatted distance is split into number and unit; if either part is null, the
        // distance fields keep their reset values.
        val distanceText = RouteGuideUtils.formatDistance(remainDist)
        val num = StringUtils.getNumberPart(distanceText)
        var unit = StringUtils.getUnitPart(distanceText)
        // Indoor parking hides the distance at 5 or less regardless of the data flag, so
        // remainDist 4 hides it and 6 shows it; outdoors the data's own hide flag decides.
        if (isIndoorParkMode()) {
            if (remainDist <= 5) {
                hideDistance = true
            }
        } else {
            hideDistance = hideRemainDist
        }
        if (num != null && unit != null) {
            if (!hideDistance) {
                classicPanel.distance = num
                classicPanel.distanceUnit = unit
            } else {
                // With the distance hidden, turn kinds other than 70 show the now string with no
                // unit. Kind 70 shows no number and keeps the unit, which is replaced by the
                // literal "即将进入" when the next road is the destination literal "目的地".
                if (normal.turnKind != 70) {
                    classicPanel.distance = ViewUtils.getString(R.string.nsdk_string_now)
                    classicPanel.distanceUnit = ""
                } else {
                    classicPanel.distance = ""
                    if ("目的地" == nextRoad) {
                        unit = "即将进入"
                    }
                    classicPanel.distanceUnit = unit
                }
            }
        }
        // The destination literal gets the arrive prefix; every other road gets the enter prefix.
        classicPanel.gotoContent = ViewUtils.getString(
            if ("目的地" == nextRoad) R.string.nsdk_string_rg_arrive else R.string.nsdk_string_rg_enter
        )
        classicPanel.nextRoadName = RouteGuideUtils.formatNextRoadName(nextRoad)
    }

    // 处理驶离主路引导数据
    private fun handleExitMainRoadInfo(guidePanelData: GuidePanelData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug("RGGuidePanelBaseViewVM",
                "handleExitMainRoadInfo: ${guidePanelData.normalGuideData}")
        }
        // The exit-main-road style shows a progress value, the distance, the exit code and
        // direction, and the road or highway name ahead.
        classicPanel.guidePanelStyle = 1
        val normal = guidePanelData.normalGuideData
        val turnIconRes = normal.turnToResId
        val remainDist = normal.remainDist
        val nextRoad = normal.nextRoad
        // The first remaining distance seen in this mode becomes the reference, so progress rises
        // from 0: a start of 800 with 200 now left gives (800 - 200) / 800 = 0.75.
        if (exitRoadDistance == 0f) {
            exitRoadDistance = remainDist.toFloat()
        }
        classicPanel.exitProgress = (exitRoadDistance - remainDist) / exitRoadDistance
        classicPanel.turnIconRes = if (turnIconRes == 0 || normal.isStraight) {
            R.drawable.nsdk_drawable_rg_ic_turn_along
        } else {
            turnIconRes
        }
        val hideDistance = normal.isHideRemainDist
        val distanceText = RouteGuideUtils.formatDistance(remainDist)
        val num = StringUtils.getNumberPart(distanceText)
        var unit = StringUtils.getUnitPart(distanceText)
        // Unlike the normal case, a hidden distance here shows the now string with an empty unit
        // for every turn kind.
        if (num != null && unit != null) {
            if (!hideDistance) {
                classicPanel.distance = num
            } else {
                classicPanel.distance = ViewUtils.getString(R.string.nsdk_string_now)
                unit = ""
            }
            classicPanel.distanceUnit = unit
        }
        // The bundle found from the route-position fields supplies an exit id, shown through the
        // interchange-code format, and a name that takes precedence over the next road below.
        val bundle = GuideHolderHelper.getBundle(normal.gpAddDist, normal.gpLength, guidePanelData)
        val hightwayId = bundle?.getString("id", null)
        val hightwayName = bundle?.getString("name", null)
        if (!hightwayId.isNullOrEmpty()) {
            classicPanel.exitId = ViewUtils.getFormattedString(R.string.nsdk_string_hw_ic_code, hightwayId)
        }
        val curName = normal.curRoadName
        // The exit direction line is the go-out string, two spaces, then the current road name; it
        // stays unset when that name is empty.
        if (!TextUtils.isEmpty(curName)) {
            val exitName =
                JarUtils.getResources().getString(R.string.nsdk_rg_go_out) + "  " + curName
            classicPanel.exitDirectionName = exitName
        }
        val nextRoadName = RouteGuideUtils.formatNextRoadName(nextRoad)
        // A bundle name, or a next road name containing "方向", gets the destine-for prefix;
        // otherwise the destination literal gets arrive and any other road gets enter.
        val resId = if (TextUtils.isEmpty(hightwayName)) {
            if (!nextRoadName.contains("方向")) {
                if (TextUtils.equals("目的地", nextRoadName)) {
                    R.string.nsdk_string_rg_arrive
                } else {
                    R.string.nsdk_string_rg_enter
                }
            } else {
                R.string.nsdk_string_rg_destine_for
            }
        } else {
            R.string.nsdk_string_rg_destine_for
        }
        classicPanel.gotoContent = ViewUtils.getString(resId)
        // The shown name prefers the bundle name, then the formatted next road; when both are
        // empty it is set to null.
        if (!hightwayName.isNullOrEmpty()) {
            classicPanel.nextRoadName = hightwayName
        } else if (nextRoad.isNotEmpty()) {
            classicPanel.nextRoadName = nextRoadName
        } else {
            classicPanel.nextRoadName = null
        }
    }

    // 处理服务区模糊引导数据
    private fun handleServiceAreaFuzzyGuideInfo(guidePanelData: GuidePanelData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug("RGGuideViewVM",
                "handleServiceAreaFuzzyGuideInfo: ${guidePanelData.serviceAreaData}")
        }
        classicPanel.guidePanelStyle = 3
        // An empty fuzzy name is replaced with a fixed exit text and written back into
        // serviceAreaData, so later reads of that object see the replacement too.
        guidePanelData.serviceAreaData.let {
            if (it.fuzzyNextRoadName.isNullOrEmpty()) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.debug("RGGuideViewVM", "handleFuzzyGuideInfo: fuzzyNextRoadName is null")
                }
                it.fuzzyNextRoadName = "行驶到服务区出口"
            }
            classicPanel.nextRoadName = it.fuzzyNextRoadName
        }
    }

    // 处理GPS模糊引导信息
    private fun handleFuzzyGuideInfo(guidePanelData: GuidePanelData) {
        // GPS fuzzy guidance shows the prepared distance text as it is and wraps a non-empty next
        // road in the fuzzy panel format; an empty road leaves the name unset.
        val fuzzy = guidePanelData.fuzzyGuideData
        classicPanel.distance = fuzzy.distance
        classicPanel.guidePanelStyle = 2
        if (fuzzy.nextRoadName.isNotEmpty()) {
            classicPanel.nextRoadName = ViewUtils.getFormattedString(R.string.nsdk_string_rg_fuzzy_panel_text,
                fuzzy.nextRoadName)
        }
    }

    // 处理VDR模糊导航信息
    private fun handleVdrFuzzyGuideInfo(guidePanelData: GuidePanelData) {
        // Works like GPS fuzzy guidance but reads the VDR next road name.
        val fuzzy = guidePanelData.fuzzyGuideData
        classicPanel.distance = fuzzy.distance
        classicPanel.guidePanelStyle = 2
        if (fuzzy.vdrNextRoadName.isNotEmpty()) {
            classicPanel.nextRoadName = ViewUtils.getFormattedString(R.string.nsdk_string_rg_fuzzy_panel_text,
                fuzzy.vdrNextRoadName)
        }
    }

    // 处理VDR弱信号导航信息
    private fun handleVdrLowPrecisionGuideInfo(guidePanelData: GuidePanelData) {
        classicPanel.guidePanelStyle = 2
        classicPanel.turnIconRes = R.drawable.nsdk_drawable_rg_ic_turn_along
        classicPanel.gotoContent = "往"
        // When the data also holds highway guidance, its road name is used if it is not null;
        // otherwise the normal next road is used.
        val showHighwayPanel = guidePanelData.containsGuideMode(GuidanceType.HIGHWAY)
        if (showHighwayPanel) {
            val hightwayName = guidePanelData.highwayGuideData.getRoadName(4)
            classicPanel.nextRoadName = if (hightwayName == null) {
                guidePanelData.normalGuideData.nextRoad
            } else {
                hightwayName
            }
        } else {
            classicPanel.nextRoadName = guidePanelData.normalGuideData.nextRoad
        }
        classicPanel.directionContent = "方向"
        // The three parts are joined into one name, so road X becomes "往X方向"; gotoContent and
        // directionContent also keep their own parts.
        classicPanel.nextRoadName =
            classicPanel.gotoContent + classicPanel.nextRoadName + classicPanel.directionContent
    }

    // 高速引导
    private fun handleHighwayGuideInfo(guidePanelData: GuidePanelData) {
        classicPanel.guidePanelStyle = 0
        classicPanel.turnIconRes = R.drawable.nsdk_drawable_rg_ic_turn_along
        val hight = guidePanelData.highwayGuideData
        val distanceText = hight.distanceText
        // The highway style keeps the go-along icon and splits the prepared distance text into
        // number and unit.
        classicPanel.distance = StringUtils.getNumberPart(distanceText)
        classicPanel.distanceUnit = StringUtils.getUnitPart(distanceText)
        val normal = guidePanelData.normalGuideData
        val bundle = GuideHolderHelper.getBundle(normal.gpAddDist, normal.gpLength, guidePanelData)
        val hightwayId = bundle?.getString("id", null)
        // The bundle name is the first choice for the exit direction; the highway data's exit
        // direction fills it only when the bundle gives none.
        classicPanel.exitDirectionName = bundle?.getString("name", null)
        if (!hightwayId.isNullOrEmpty()) {
            classicPanel.exitId = ViewUtils.getFormattedString(R.string.nsdk_string_hw_ic_code, hightwayId)
        }
        if (classicPanel.exitDirectionName.isNullOrEmpty()) {
            classicPanel.exitDirectionName = hight.exitDirection
        }
        // Along mode applies when there is no exit direction or the direction already contains the
        // next road name, such as direction "A-B" with next road "B". In that case only the road
        // name is set; otherwise the destine-for and direction strings are set and nextRoadName
        // stays unset.
        classicPanel.highWayAlongMode = classicPanel.exitDirectionName.isNullOrEmpty()
                || classicPanel.exitDirectionName!!.contains(hight.nextRoadName)
        if (classicPanel.highWayAlongMode) {
            classicPanel.nextRoadName = hight.nextRoadName
        } else {
            classicPanel.gotoContent = ViewUtils.getString(R.string.nsdk_string_rg_destine_for)
            classicPanel.directionContent = ViewUtils.getString(R.string.bnav_string_hw_direction)
        }
    }

    // 处理无路数据道路
    private fun handleNoDataRoad() {
        // Reuses the loading style to show a fixed text, but without setting loadingShown or the
        // progress icon.
        classicPanel.guidePanelStyle = 2
        classicPanel.loadingContent = "行驶在无数据道路上"
    }

    // 更新数据加载中布局
    private fun updateGuidePanelLoadingLayout(strId: Int) {
        // Loading uses style 2 with the progress drawable in the icon slot; subclasses change that
        // drawable through getProgressDrawable.
        classicPanel.guidePanelStyle = 2
        classicPanel.loadingShown = true
        classicPanel.turnIconRes = getProgressDrawable()
        classicPanel.loadingContent = ViewUtils.getString(strId)
    }

    /**
     * Open so that subclasses can supply a different icon for the loading layout.
     */
    open fun getProgressDrawable(): Int = R.drawable.bnav_common_progress_cycle
}
