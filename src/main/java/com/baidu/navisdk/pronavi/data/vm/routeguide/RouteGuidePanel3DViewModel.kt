/*
 * Turns the navigation engine's guide data and route state into one ClassicGuideData panel state
 * and hands it to publishPanel. onBind looks up RouteGuideModel and registers two of its live-data
 * sources. Whichever source changes, handleGuideData runs with the newest value of both.
 * handleGuideData resets the shared panelState, then does one of two things: it writes a loading,
 * yawing or no-data message, or it dispatches on the current guidance type to one handler that
 * fills the fields and the panel mode. Every handler writes into the same panelState instance.
 * initialRoadDistance survives between calls so that exit progress can be measured.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide

import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.api.routeguide.guidance.data.GuidanceType
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.guide.RGRouteStateData
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideData
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils
import com.baidu.navisdk.util.jar.JarUtils

class RouteGuidePanel3DViewModel : ProNaviIndoorParkModel() {

    /**
     * Null until onBind finds a uiContext. The source callbacks read the other half of their input
     * (guideState or guideData) from this model.
     */
    private var guideDataModel: RouteGuideModel? = null
    /**
     * Fallback used when the route state is null, so the yawing, car-logo and route-failure checks
     * always have an object to read.
     */
    private val defaultGuideState = RGRouteStateData()
    /**
     * A single reused instance. Each non-null guide update resets and refills it, so fields set in
     * an earlier guidance mode do not carry over into the next one.
     */
    private val panelState = ClassicGuideData()
    /**
     * Mediator that merges both model sources. It is exposed to observers through getPanelData.
     */
    private val panelLiveData = ListenableMutableLiveData<ClassicGuideData>()
    /**
     * Remaining distance captured at the first EXIT_MAIN_ROAD update. It is zeroed on every update
     * in any other mode, so each new exit gets a fresh baseline.
     */
    private var initialRoadDistance = 0f

    override fun onBind() {
        super.onBind()
        // Copied into a local so the null check smart-casts.
        val uiContext = this.uiContext
        if (uiContext != null) {
            this.guideDataModel = uiContext.getLogicModel(RouteGuideModel::class.java)
            guideDataModel?.run {
                // Each source passes its new value and pulls the latest value of the other source
                // from the model, so the panel always sees the pair together.
                panelLiveData.addSource(guideDataLive) {
                    handleGuideData(it, guideDataModel?.guideState)
                }
                panelLiveData.addSource(guideStateLive) {
                    handleGuideData(guideDataModel?.guideData, it)
                }
            }
        }
    }

    fun getPanelData(): MediatorLiveData<ClassicGuideData> {
        return panelLiveData
    }

    /**
     * Builds the panel from the data and state pair. A null guidePanelData skips the reset and all
     * handlers, and the previous panelState is published again unchanged.
     */
    private fun handleGuideData(guidePanelData: GuidePanelData?, routeState: RGRouteStateData?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug(
                "RGGuidePanel3DViewVM",
                "handleGuideData: $guidePanelData, $routeState"
            )
        }
        val guideState = if (routeState == null) defaultGuideState else routeState
        if (guidePanelData != null) {
            panelState.reset()
            // A null normalGuideData counts as not ready.
            val isDataOk = guidePanelData.normalGuideData?.isFirstDataOk ?: false
            val isRouteFailed = guideState.isCalcRouteFail
            val uiContext = this.uiContext
            // Real guidance is shown only when the UI context reports the guide data ready or the
            // first normal data is flagged ok. Otherwise the panel switches to loading mode 2.
            if ((uiContext != null && uiContext.isGuideDataReady) || isDataOk) {
                // A fake yaw is treated like normal driving, so only a real yaw shows the yawing
                // message.
                if (!guideState.isYawing || guideState.isFakeYawing) {
                    // Free car-logo state overrides every guidance type with the no-data-road
                    // message.
                    if (guideState.isCarLogoFree) {
                        showNoDataRoadGuide()
                    } else {
                        // Leaving exit mode drops the baseline and the progress bar, so the next
                        // exit starts measuring again from its own first distance.
                        if (guidePanelData.currentGuideMode != GuidanceType.EXIT_MAIN_ROAD) {
                            initialRoadDistance = 0f
                            panelState.setProgress(0f)
                        }
                        when (guidePanelData.currentGuideMode) {
                            GuidanceType.VDR_FUZZY -> {
                                handleVdrFuzzyGuideInfo(guidePanelData)
                            }

                            GuidanceType.FUZZY -> {
                                handleFuzzyGuideInfo(guidePanelData)
                            }

                            GuidanceType.VDR_LOW_PRECISION -> {
                                handleVdrLowPrecisionGuideInfo(guidePanelData)
                            }

                            GuidanceType.HIGHWAY -> {
                                handleHighwayGuideInfo(guidePanelData)
                            }

                            GuidanceType.EXIT_MAIN_ROAD -> {
                                handleExitMainRoadInfo(guidePanelData)
                            }

                            GuidanceType.NORMAL -> {
                                handleDefaultGuideInfo(guidePanelData)
                            }

                            GuidanceType.HIDE_GUIDE -> {
                                // Only hides the panel. Every other field keeps its value from the
                                // reset.
                                panelState.showGuidePanel = false
                            }

                            GuidanceType.SERVICE_AREA_FUZZY -> {
                                handleServiceAreaFuzzyGuideInfo(guidePanelData)
                            }

                            else -> {
                            }
                        }
                    }
                } else {
                    // Real yaw: loading mode 2 with a yawing text, worded for indoor parking or
                    // for road navigation.
                    panelState.setPanelMode(2)
                    panelState.isYawing = true
                    var text: String?
                    if (isIndoorParkMode) {
                        text = ViewUtils.getString(R.string.nsdk_string_indoor_nav_route_plan_yawing_text)
                    } else {
                        text = ViewUtils.getString(R.string.nsdk_string_rg_nav_route_plan_yawing_text)
                    }
                    panelState.loadingContent = text
                }
            } else {
                panelState.setPanelMode(2)
                // Before data is ready, a failed route calculation shows the
                // wait-for-recalculation text instead of the preparing text.
                val text = if (isRouteFailed) {
                    ViewUtils.getString(R.string.nsdk_string_rg_is_wait_recalc_route)
                } else {
                    ViewUtils.getString(R.string.nsdk_string_rg_is_preparing_nav)
                }
                panelState.loadingContent = text
            }
        }

        // Runs on every path, including the null-data path, so observers are notified on each
        // source change.
        publishPanel(panelLiveData, panelState)
    }

    /**
     * Normal turn guidance in panel mode 0: turn icon, distance, an arrive or enter label, and the
     * next road name.
     */
    private fun handleDefaultGuideInfo(guidePanelData: GuidePanelData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug(
                "RGGuidePanel3DViewVM",
                "handleDefaultGuideInfo: " + guidePanelData.normalGuideData
            )
        }
        panelState.setPanelMode(0)
        panelState.turnKind = guidePanelData.normalGuideData.turnKind
        panelState.indoorParkFloor = guidePanelData.normalGuideData.indoorParkFloor
        // Null fields fall back to 0 or to the no-name-road string.
        var turnToResId = guidePanelData.normalGuideData?.turnToResId ?: 0
        var remainDist = guidePanelData.normalGuideData?.remainDist ?: 0
        var nextRoad = guidePanelData.normalGuideData?.nextRoad
            ?: ViewUtils.getString(R.string.nsdk_string_navi_no_name_road)
        // An empty road name gets the same no-name fallback as a null one.
        if (nextRoad.isEmpty()) {
            nextRoad = ViewUtils.getString(R.string.nsdk_string_navi_no_name_road)
        }

        // 0 或者直行转为其他icon
        turnToResId =
            if (turnToResId == 0 || (guidePanelData.normalGuideData?.isStraight == true)) {
                R.drawable.nsdk_drawable_rg_ic_turn_along
            } else {
                turnToResId
            }
        panelState.turnIconRes = turnToResId

        val isHideRemainDist = guidePanelData.normalGuideData?.isHideRemainDist ?: false
        // The formatted distance is split into number and unit. If either part is null, the
        // distance fields keep their reset values.
        val formatDistance = RouteGuideUtils.formatDistance(remainDist)
        val distanceNumber = StringUtils.getDistanceNumber(formatDistance)
        val distanceUnit = StringUtils.getDistanceUnit(formatDistance)

        // In indoor parking the engine flag is ignored. The distance is hidden at 5 or less, so a
        // remainDist of 5 shows the now text and 6 shows the number.
        val nowHideDist = if (isIndoorParkMode)
            remainDist <= 5 else isHideRemainDist
        if (distanceNumber != null && distanceUnit != null) {
            if (!nowHideDist) {
                // 正常显示距离
                panelState.distance = distanceNumber
                panelState.distanceUnit = distanceUnit
            } else {
                // 隐藏距离时显示"现在"，转向类型70除外
                if (guidePanelData.normalGuideData.turnKind != 70) {
                    panelState.distance = ViewUtils.getString(R.string.nsdk_string_now)
                    panelState.distanceUnit = ""
                } else {
                    // For turn kind 70 with the distance hidden, the number is blanked. The unit
                    // becomes the approaching literal when heading to the destination, or keeps
                    // the real unit otherwise.
                    panelState.distance = ""
                    if ("目的地" == nextRoad) {
                        panelState.distanceUnit = "即将进入"
                    } else {
                        panelState.distanceUnit = distanceUnit
                    }
                }
            }
        }

        // The raw nextRoad, before formatting, is compared with the destination literal to choose
        // the arrive label over the enter label.
        panelState.gotoContent = ViewUtils.getString(
            if ("目的地" == nextRoad) {
                R.string.nsdk_string_rg_arrive
            } else {
                R.string.nsdk_string_rg_enter
            }
        )

        panelState.nextRoadName = RouteGuideUtils.formatNextRoadName(nextRoad)
    }

    /**
     * 退出主路
     */
    private fun handleExitMainRoadInfo(data: GuidePanelData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug(
                "RGGuidePanel3DViewVM",
                "handleExitMainRoadInfo: " + data.normalGuideData
            )
        }
        // Exit-main-road guidance uses panel mode 1 with a progress bar.
        panelState.setPanelMode(1)
        val normalGuideInfo = data.normalGuideData
        val turnToResId = normalGuideInfo?.turnToResId ?: 0
        val remainDist = normalGuideInfo?.remainDist ?: 0
        val nextRoad = normalGuideInfo?.nextRoad ?: ""

        // The first distance becomes the baseline. For example, a first remainDist of 800 followed
        // by 200 gives (800 - 200) / 800 = 0.75 progress.
        if (initialRoadDistance == 0f) {
            initialRoadDistance = remainDist.toFloat()
        }
        panelState.setProgress((initialRoadDistance - remainDist) / initialRoadDistance)
        // 0 或者直行转为其他icon
        val resFixTurnToResId =
            if (turnToResId == 0 || (normalGuideInfo?.isStraight == true)) {
                R.drawable.nsdk_drawable_rg_ic_turn_along
            } else {
                turnToResId
            }
        panelState.turnIconRes = resFixTurnToResId
        // Unlike the default handler, this one has no indoor-parking override and no turn-kind
        // exception: a hidden distance always shows the now text.
        var isHideRemainDist = normalGuideInfo?.isHideRemainDist ?: false

        val mRemainDistanceStr = RouteGuideUtils.formatDistance(remainDist)
        val number = StringUtils.getDistanceNumber(mRemainDistanceStr)
        val unit = StringUtils.getDistanceUnit(mRemainDistanceStr)
        if (number != null && unit != null) {
            if (!isHideRemainDist) {
                panelState.distance = number
                panelState.distanceUnit = unit
            } else {
                panelState.distance = ViewUtils.getString(R.string.nsdk_string_now)
                panelState.distanceUnit = ""
            }
        }

        // The bundle supplies the exit code under "id" and the sign name under "name". A null
        // bundle leaves both null.
        val bundle =
            GuideHolderHelper.buildGuideBundle(normalGuideInfo.gpAddDist, normalGuideInfo.gpLength, data)
        val id = bundle?.getString("id", null)
        val name = bundle?.getString("name", null)

        // The exit code is only set when present, so a missing id keeps the reset value.
        if (!TextUtils.isEmpty(id)) {
            val tempId =
                ViewUtils.getFormatString(R.string.nsdk_string_hw_ic_code, id)
            panelState.exitId = tempId
        }

        val curRoadName: String? = normalGuideInfo?.curRoadName
        //设置退出道路名称
        if (!TextUtils.isEmpty(curRoadName)) {
            val outStr =
                JarUtils.getResources().getString(R.string.nsdk_rg_go_out)
            // The exit direction reads as the go-out text, two spaces, then the current road name.
            val contentStr =
                StringBuilder().toString() + outStr + "  " + curRoadName
            panelState.exitDirectionName = contentStr
        }

        val nextRoadStr = RouteGuideUtils.formatNextRoadName(nextRoad)
        // The destine-for label is used when a bundle name exists or the formatted road mentions
        // "方向". Otherwise the label is arrive for the destination literal and enter for any other
        // road.
        val goRoadId = if (TextUtils.isEmpty(name)) {
            if (!nextRoadStr.contains("方向")) {
                if (TextUtils.equals("目的地", nextRoadStr)) {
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
        panelState.gotoContent = ViewUtils.getString(goRoadId)

        // Name priority: bundle sign name, then the formatted next road, then null when the raw
        // next road is empty.
        if (!name.isNullOrEmpty()) {
            panelState.nextRoadName = name
        } else {
            if (nextRoad.isNotEmpty()) {
                panelState.nextRoadName = nextRoadStr
            } else {
                panelState.nextRoadName = null
            }
        }
    }

    /**
     * 模糊道路信息
     */
    private fun handleFuzzyGuideInfo(data: GuidePanelData) {
        // Fuzzy guidance in mode 2 shows the engine's distance text unsplit. The next road name is
        // only wrapped and set when it is non-empty.
        panelState.distance = data.fuzzyGuideData.distanceText
        panelState.setPanelMode(2)
        if (data.fuzzyGuideData.nextRoadName.length > 0) {
            panelState.nextRoadName = ViewUtils.getFormatString(
                R.string.nsdk_string_rg_fuzzy_panel_text,
                data.fuzzyGuideData.nextRoadName
            )
        }
    }

    /**
     * Vdr下模糊道路信息
     */
    private fun handleVdrFuzzyGuideInfo(data: GuidePanelData) {
        // Same as the fuzzy handler, but it reads the VDR-specific next road name.
        panelState.distance = data.fuzzyGuideData.distanceText
        panelState.setPanelMode(2)
        if (data.fuzzyGuideData.vdrNextRoadName.length > 0) {
            panelState.nextRoadName = ViewUtils.getFormatString(
                R.string.nsdk_string_rg_fuzzy_panel_text,
                data.fuzzyGuideData.vdrNextRoadName
            )
        }
    }

    private fun showNoDataRoadGuide() {
        // Loading mode 2 carries the no-data-road message in loadingContent.
        panelState.setPanelMode(2)
        panelState.loadingContent = "行驶在无数据道路上"
    }

    // 高速引导信息
    private fun handleHighwayGuideInfo(data: GuidePanelData) {
        // Highway guidance always shows the straight-along icon in mode 0.
        panelState.setPanelMode(0)
        panelState.turnIconRes = R.drawable.nsdk_drawable_rg_ic_turn_along

        val highwayDistanceText = data.highwayGuideData.getDistanceText()
        panelState.distance = StringUtils.getDistanceNumber(highwayDistanceText)
        panelState.distanceUnit = StringUtils.getDistanceUnit(highwayDistanceText)

        val bundle =
            GuideHolderHelper.buildGuideBundle(
                data.normalGuideData.gpAddDist, data.normalGuideData.gpLength, data
            )
        val id = bundle?.getString("id", null)
        // The exit direction comes from the bundle sign name, with the highway direction text as
        // fallback.
        panelState.exitDirectionName = bundle?.getString("name", null)
        if (!id.isNullOrEmpty()) {
            panelState.exitId =
                ViewUtils.getFormatString(R.string.nsdk_string_hw_ic_code, id)
        }
        if (panelState.exitDirectionName.isNullOrEmpty()) {
            panelState.exitDirectionName = data.highwayGuideData.getDirectionText()
        }
        // Along mode applies when there is no direction name or the direction already contains the
        // next road name. Only then is the road name shown; otherwise the destine-for and
        // direction labels are set instead.
        panelState.isHighWayAlongMode =
            panelState.exitDirectionName.isNullOrEmpty() ||
                    panelState.exitDirectionName?.contains(data.highwayGuideData.getNextRoadName()) == true
        if (panelState.isHighWayAlongMode) {
            panelState.nextRoadName = data.highwayGuideData.getNextRoadName()
        } else {
            panelState.gotoContent = ViewUtils.getString(R.string.nsdk_string_rg_destine_for)
            panelState.directionContent = ViewUtils.getString(R.string.bnav_string_hw_direction)
        }
    }

    /**
     * 低精度转向信息
     */
    private fun handleVdrLowPrecisionGuideInfo(data: GuidePanelData) {
        // Low-precision VDR guidance builds a single sentence in nextRoadName: a
        // language-dependent prefix, the road, and a suffix.
        panelState.setPanelMode(2)
        panelState.turnIconRes = R.drawable.nsdk_drawable_rg_ic_turn_along
        panelState.gotoContent = if (NavConfig.getInstance()
                .isEnglishMode()
        ) "To " else "往"
        if (data.containsGuideMode(GuidanceType.HIGHWAY)) {
            // When highway guidance is also present, the highway name at index 4 is preferred. A
            // null result falls back to the normal next road.
            val onNameByIndex =
                data.highwayGuideData.getNameByIndex(4)
            panelState.nextRoadName = onNameByIndex ?: data.normalGuideData.nextRoad
        } else {
            panelState.nextRoadName = data.normalGuideData.nextRoad
        }
        // The direction suffix is only set in non-English mode. In English the suffix part is
        // whatever directionContent holds, since this handler does not write it.
        if (!NavConfig.getInstance().isEnglishMode()) {
            panelState.directionContent = "方向"
        }
        panelState.nextRoadName =
            panelState.gotoContent + panelState.nextRoadName + panelState.directionContent
    }

    /**
     * 处理服务区模糊数据
     */
    private fun handleServiceAreaFuzzyGuideInfo(data: GuidePanelData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug(
                "RGGuideViewVM",
                "handleServiceAreaFuzzyGuideInfo: " + data.serviceAreaData
            )
        }
        // Service-area guidance uses panel mode 3.
        panelState.setPanelMode(3)

        val fuzzyNextRoadName: String? = data.serviceAreaData.fuzzyNextRoadName

        if (fuzzyNextRoadName.isNullOrEmpty()) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.debug(
                    "RGGuideViewVM",
                    "handleFuzzyGuideInfo: fuzzyNextRoadName is null"
                )
            }
            // The fallback name is written back into data.serviceAreaData itself, so the caller's
            // object is changed as well as the panel.
            data.serviceAreaData.fuzzyNextRoadName = "行驶到服务区出口"
        }

        panelState.nextRoadName = data.serviceAreaData.fuzzyNextRoadName
    }

}
