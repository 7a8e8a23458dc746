/*
 * Builds the floating-view guidance panel state from the route guide logic model and exposes it as
 * LiveData, alongside road-condition and distance data read lazily from the road condition model.
 * observeSources subscribes to the guide data and route state streams. A change on either stream
 * calls handleGuideData, which reads the other stream's latest value from RouteGuideModel.
 * handleGuideData resets the single shared GuidePanelShowModel, picks a waiting, yawing, no-data
 * or guidance-type branch that fills its fields, and then publishes that same instance. Because
 * the instance is reused, the object observers hold is changed in place on the next update.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide.floatview

import androidx.lifecycle.LiveData
import com.baidu.navisdk.api.routeguide.guidance.data.GuidanceType
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.guide.RGRouteStateData
import com.baidu.navisdk.pronavi.data.model.RoadConditionModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils

/**
 * Describe : 天窗态ViewModel
 */
class FloatViewRouteGuideViewModel : ProNaviIndoorParkModel() {

    /**
     * 使用导航逻辑模型的路况数据
     */
    private val guideModel by lazy {
        // A UI context must be attached before roadConditionLiveData or distanceLiveData is first
        // read, or the !! throws. After the first successful read, lazy caches the model.
        getRouteGuideUiContext()!!.getLogicModel(RoadConditionModel::class.java)
    }
    /**
     * 路况查询沿途路况信息
     */
    @get:JvmName("roadConditionLive")
    val roadConditionLiveData by lazy { guideModel.roadConditions }

    fun getRoadConditionLiveData() = roadConditionLiveData
    /**
     * 路况查询总路程
     */
    @get:JvmName("distanceLive")
    val distanceLiveData by lazy { guideModel.distance }

    /**
     * The same JvmName pairing as roadConditionLiveData, applied to the total distance.
     */
    fun getDistanceLiveData() = distanceLiveData
    /**
     * 天窗态UI是否显示
     */
    val visibleLiveData = SafeLiveData<Boolean>()
    /**
     * 默认引导状态
     */
    private val defaultGuideState = RGRouteStateData()
    /**
     * 面板显示数据
     */
    private val panelModel = GuidePanelShowModel()

    /**
     * This is set only in observeSources. Until then, each change handler passes null for the
     * other stream's value.
     */
    private var routeModel:RouteGuideModel? = null
    private val panelMutableLiveData = ListenableMutableLiveData<GuidePanelShowModel>()
    val panelLiveData:LiveData<GuidePanelShowModel>
        get() = panelMutableLiveData

    /**
     * If there is no UI context or no route model, no source is added and the panel is never
     * published.
     */
    override fun observeSources() {
        super.observeSources()
        getRouteGuideUiContext()?.also {
            routeModel = it.getLogicModel(RouteGuideModel::class.java)
            routeModel?.let {
                // Both sources drive the same handleGuideData, so a change on either stream
                // re-renders the whole panel from both current values.
                panelMutableLiveData.addSource(it.guideDataLive, ::onGuideInfoChanged)
                panelMutableLiveData.addSource(it.guideStateLive, ::onRoadDataChanged)
            }
        }
    }

    /**
     * 引导信息数据变化
     */
    private fun onGuideInfoChanged(info: GuidePanelData?) {
        handleGuideData(info, routeModel?.guideState, true)
    }

    /**
     * 路况状态数据变化
     */
    private fun onRoadDataChanged(state: RGRouteStateData?) {
        // If guideData is still null, handleGuideData skips all rendering but republishes the
        // model unchanged.
        handleGuideData(routeModel?.guideData, state, false)
    }

    /**
     * 默认样式
     */
    private fun handleDefaultGuideInfo(data: GuidePanelData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGFloatViewRouteGuideVM", "handleDefaultGuideInfo: ${data.normalGuideData}")
        }
        panelModel.guidePanelStyle = 0
        var turnResId: Int = data.normalGuideData.turnToResId
        val remainDist: Int = data.normalGuideData.remainDist
        var nextRoad: String? = data.normalGuideData.nextRoad
        if (nextRoad == null || nextRoad.isEmpty()) {
            nextRoad = ViewUtils.getString(R.string.nsdk_string_navi_no_name_road)
        }
        //判断无数据道路里程是否需要隐藏，如果需要隐藏则默认显示"现在"
        val isHideRemainDist = data.normalGuideData.isHideRemainDist
        //转向距离
        val dis: String = RouteGuideUtils.formatDistance(remainDist)
        // The formatted text is split into a number and a unit. If either part is null, the method
        // returns below with only the icon and road name set.
        val disNum = StringUtils.getDistanceNumber(dis)
        val disUnit = StringUtils.getDistanceUnit(dis)
        // A missing icon or a straight maneuver shows the along-road icon and sets
        // isHighWayAlongMode. For example, a unit U then stays "U" instead of becoming "U后".
        if (turnResId == 0 || data.normalGuideData.isStraight) {
            panelModel.isHighWayAlongMode = true
            turnResId = R.drawable.nsdk_drawable_rg_ic_turn_along
        }
        panelModel.turnIconRes = turnResId
        panelModel.nextRoadName = RouteGuideUtils.formatRoadName(nextRoad)
        if (disNum == null || disUnit == null) {
            return
        }
        if (isHideRemainDist.not()) {
            panelModel.distance = disNum
            if (panelModel.isHighWayAlongMode) {
                panelModel.distanceUnit = disUnit
            } else {
                panelModel.distanceUnit = "${disUnit}后"
            }
        } else {
            //剩余距离被隐藏，直接UI显示“现在”
            panelModel.distance = ViewUtils.getString(R.string.nsdk_string_now)
            panelModel.distanceUnit = ""
        }
    }

    /**
     * 统一处理引导默认数据和路况数据
     * @param info 引导信息数据
     * @param state 路况状态数据
     * @param isGuide 是否是引导信息触发的数据更新
     */
    private fun handleGuideData(info: GuidePanelData?, state: RGRouteStateData?,
                                isGuide: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGFloatViewRouteGuideVM", "handleGuideData: $info, $state, ${isGuide}")
        }
        // When there is no route state, defaultGuideState supplies the flag values checked below.
        val routeState = state ?: defaultGuideState
        // 处理数据
        info?.also { guideData ->
            panelModel.reset()

            // The model was just reset, so each branch below fills only its own fields. The
            // waiting style applies only when the context is not ready and the first normal data
            // has not arrived; a missing context or missing normalGuideData counts as not ready.
            val isFirstData = guideData.normalGuideData?.isFirstDataOk ?: false
            val useContext: RouteGuideUiContext? = getRouteGuideUiContext()
            val isGuideReady = useContext?.isGuideDataReady() ?: false

            //引导数据未就绪时显示等待样式
            if (!isGuideReady && !isFirstData) {
                // The waiting and yawing branches share style 7 and the progress icon; only the
                // text differs. A failed route calculation shows the wait-for-recalculation text,
                // and anything else shows the preparing text.
                panelModel.guidePanelStyle = 7
                panelModel.turnIconRes = R.drawable.bnav_common_progress_cycle
                panelModel.loadingContent = if (routeState.isCalcRouteFail) {
                    ViewUtils.getString(R.string.nsdk_string_rg_is_wait_recalc_route)
                } else {
                    ViewUtils.getString(R.string.nsdk_string_rg_is_preparing_nav)
                }
                return@also
            }
            // Branch order decides priority: waiting comes before real yawing, which comes before
            // the no-data panel. A fake yaw falls through to normal guidance.
            if (routeState.isYawing && !routeState.isFakeYawing) {
                panelModel.guidePanelStyle = 7
                panelModel.isYawing = true
                panelModel.turnIconRes = R.drawable.bnav_common_progress_cycle
                panelModel.loadingContent = ViewUtils.getString(R.string.nsdk_string_rg_nav_route_plan_yawing_text)
                return@also
            }
            if (routeState.isCarLogoFree) {
                showNoDataRoadPanel()
                return@also
            }
            //当前算路方式
            val curGuideMode: GuidanceType = guideData.currentGuideMode
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGFloatViewRouteGuideVM", "handleGuideData curGuideStyle: $curGuideMode")
            }
            // Each guidance type maps to its own style code. HIDE_GUIDE only clears
            // showGuidePanel, and unlisted types keep the reset defaults.
            when (curGuideMode) {
                GuidanceType.FUZZY -> handleFuzzyGuideInfo(guideData)
                GuidanceType.VDR_FUZZY -> handleVdrFuzzyGuideInfo(guideData)
                GuidanceType.VDR_LOW_PRECISION -> handleVdrLowPrecisionGuideInfo(guideData)
                GuidanceType.EXIT_MAIN_ROAD -> handleExitMainRoadInfo(guideData)
                GuidanceType.HIGHWAY -> handleHighwayGuideInfo(guideData)
                GuidanceType.NORMAL -> handleDefaultGuideInfo(guideData)
                GuidanceType.HIDE_GUIDE -> panelModel.showGuidePanel = false
                GuidanceType.SERVICE_AREA_FUZZY -> {
                    handleServiceAreaFuzzyGuideInfo(guideData)
                }

                else -> {

                }
            }
        }
        // This runs even when info is null. In that case the model is republished exactly as the
        // last update left it, without a reset.
        updateLiveData(panelMutableLiveData, panelModel)
    }



    /**
     * 无数据样式
     */
    private fun showNoDataRoadPanel() {
        // Style 8 fills the two-part loadingContentData and leaves the single-string
        // loadingContent null.
        panelModel.guidePanelStyle = 8
        panelModel.setLoadingHint("当前行驶在", "无数据道路上")
    }

    /**
     * vdr模糊引导样式
     */
    private fun handleVdrFuzzyGuideInfo(data: GuidePanelData) {
        // The road name goes into the fuzzy panel template only when it is non-empty. Otherwise
        // nextRoadName stays null from reset.
        panelModel.turnIconRes = data.fuzzyGuideData.turnIconResId
        panelModel.guidePanelStyle = 2
        val fuzzyNextRoadName = data.fuzzyGuideData.vdrFuzzyNextRoadName
        if (fuzzyNextRoadName != null && fuzzyNextRoadName.isNotEmpty()) {
            panelModel.nextRoadName = ViewUtils.getString(
                R.string.nsdk_string_rg_fuzzy_panel_text,*arrayOf(data.fuzzyGuideData.vdrFuzzyNextRoadName))
        }
    }

    /**
     * 模糊引导样式
     */
    private fun handleFuzzyGuideInfo(data: GuidePanelData) {
        // This is the non-VDR counterpart of handleVdrFuzzyGuideInfo, using style 1 and
        // fuzzyNextRoadName.
        panelModel.turnIconRes = data.fuzzyGuideData.turnIconResId
        panelModel.guidePanelStyle = 1
        val fuzzyNextRoadName = data.fuzzyGuideData.fuzzyNextRoadName
        if (fuzzyNextRoadName != null && fuzzyNextRoadName.isNotEmpty()) {
            panelModel.nextRoadName = ViewUtils.getString(
                R.string.nsdk_string_rg_fuzzy_panel_text,*arrayOf(data.fuzzyGuideData.fuzzyNextRoadName))
        }
    }

    /**
     * 匝道下辅路样式
     */
    private fun handleExitMainRoadInfo(data: GuidePanelData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGFloatViewRouteGuideVM", "handleExitMainRoadInfo: ${data.normalGuideData}")
        }
        // Distance handling matches handleDefaultGuideInfo, except that the unit always gets 后. A
        // null number or unit skips only the distance and does not return, so the road name is
        // still set below.
        panelModel.guidePanelStyle = 5
        //转向距离
        val remainDist: Int = data.normalGuideData.remainDist
        var nextRoad: String? = data.normalGuideData.nextRoad
        if (nextRoad == null || nextRoad.isEmpty()) {
            nextRoad = ViewUtils.getString(R.string.nsdk_string_navi_no_name_road)
        }
        var iconResId: Int = data.normalGuideData.turnToResId
        if (iconResId == 0 || data.normalGuideData.isStraight) {
            iconResId = R.drawable.nsdk_drawable_rg_ic_turn_along
        }
        panelModel.turnIconRes = iconResId
        //判断无数据道路里程是否需要隐藏，如果需要隐藏则默认显示"现在"
        val isHideRemainDist = data.normalGuideData.isHideRemainDist
        //转向距离
        val dis: String = RouteGuideUtils.formatDistance(remainDist)
        val disNum = StringUtils.getDistanceNumber(dis)
        val disUnit = StringUtils.getDistanceUnit(dis)
        if (disNum != null && disUnit != null) {
            if (isHideRemainDist.not()) {
                panelModel.distance = disNum
                panelModel.distanceUnit = "${disUnit}后"
            } else {
                //剩余距离被隐藏，直接UI显示“现在”
                panelModel.distance = ViewUtils.getString(R.string.nsdk_string_now)
                panelModel.distanceUnit = ""
            }
        }
        panelModel.nextRoadName = RouteGuideUtils.formatRoadName(nextRoad)
    }

    /**
     * 高速引导样式
     */
    private fun handleHighwayGuideInfo(data: GuidePanelData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGFloatViewRouteGuideVM", "handleHighwayGuideInfo: ${data}")
        }
        panelModel.guidePanelStyle = 6
        panelModel.turnIconRes = R.drawable.nsdk_drawable_rg_ic_turn_along
        val distanceStr: String? = data.highwayGuideData.distanceText
        val distanceNum = StringUtils.getDistanceNumber(distanceStr)
        val distanceUnit = StringUtils.getDistanceUnit(distanceStr)
        panelModel.distance = distanceNum
        panelModel.distanceUnit = distanceUnit
        panelModel.exitName = data.highwayGuideData.exitName
        // An exit name switches to exit mode: the exit becomes the road name and the unit gains 后.
        // With no exit name, the next road name is shown and the unit stays bare.
        panelModel.isHighWayAlongMode = panelModel.exitName.isNullOrEmpty()
        if (panelModel.isHighWayAlongMode) {
            panelModel.nextRoadName = data.highwayGuideData.nextRoadName
        } else {
            panelModel.nextRoadName = panelModel.exitName
            panelModel.distanceUnit = "${distanceUnit}后"
        }
    }

    /**
     * vdr低精度引导样式
     */
    private fun handleVdrLowPrecisionGuideInfo(data: GuidePanelData) {
        panelModel.turnIconRes = R.drawable.nsdk_drawable_rg_ic_turn_along
        panelModel.gotoContent = "往"
        // When highway guidance is also present, style 4 uses the highway road name from
        // getRoadName(4) and falls back to the normal next road if that is null. Otherwise style 3
        // shows the normal next road.
        if (data.containsGuideMode(GuidanceType.HIGHWAY)){
            panelModel.guidePanelStyle = 4
            val vdrTollGateName = data.highwayGuideData.getRoadName(
                4
            )
            panelModel.nextRoadName = if ((vdrTollGateName != null)) {
                vdrTollGateName
            } else {
                data.normalGuideData.nextRoad
            }
        } else {
            panelModel.guidePanelStyle = 3
            panelModel.nextRoadName = data.normalGuideData.nextRoad
        }
    }

    /**
     * 服务区模糊引导样式
     */
    private fun handleServiceAreaFuzzyGuideInfo(data: GuidePanelData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGGuideViewVM", "handleServiceAreaFuzzyGuideInfo: ${data.serviceAreaData}")
        }
        panelModel.guidePanelStyle = 9
        // The default text is written back into data.serviceAreaData, so the guide data object
        // keeps it after this call returns.
        if (data.serviceAreaData.fuzzyNextRoadName.isNullOrEmpty()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGGuideViewVM", "handleFuzzyGuideInfo: fuzzyNextRoadName is null")
            }
            data.serviceAreaData.fuzzyNextRoadName = "行驶到服务区出口"
        }
        panelModel.nextRoadName = data.serviceAreaData.fuzzyNextRoadName
        panelModel.turnIconRes = R.drawable.bnav_drawable_set_off
    }
}
