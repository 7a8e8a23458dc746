/*
 * Chooses which charging-station tip to show during guidance and pushes it into
 * ChargeStationViewModel. Route-guide callbacks and recommendation callbacks all end in
 * updateChargeStationTip. That method reuses a held recommendation tip (tipData) if there is one.
 * Otherwise it scans the route's station data for the highest-priority station ahead of the car
 * that passes the visibility, road-grade and remaining-time checks. The route-plan listener only
 * sets destChanged; the next total-remain-time callback consumes that flag, clears the
 * meetRemainTime latch and recomputes with the fresh time. onCreate registers both listeners and
 * onDestroy resets the shared flags.
 */
package com.baidu.navisdk.pronavi.newenergy.logic.services

import android.os.Bundle
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.chargestation.data.RecommendChargeStationData
import com.baidu.navisdk.api.recommendservice.chargestation.interfaces.ChargeStationRecommendListener
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.ExtraGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData
import com.baidu.navisdk.api.routeguide.interfaces.IRouteGuideListener
import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.NavEventData
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.newenergy.logic.data.CsTipData
import com.baidu.navisdk.pronavi.newenergy.logic.data.model.ChargeStationViewModel
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.LogModule
import kotlin.LazyThreadSafetyMode

/**
 * 描述：新能源车电桩服务
 */
class RGNEChargeStationService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    //当前电桩提醒数据
    private var tipData: CsTipData? = null

    //测试数据的下标
    private var testDataIndex: Int = 0

    //满足过剩余时间条件后，后面都展示
    private var meetRemainTime: Boolean = false

    //是否换终点了
    @Volatile
    private var destChanged: Boolean = false

    //当前路的道路等级
    private var roadGrade = 100

    //电桩提醒的阈值时间(从云控拿的)
    private val thresholdSeconds by lazy { CloudConfigManager.getInstance().config.csTipThresholdMinutes * 60 }

    /**
     * Resolved once, on first use, without synchronization. If the context has no such model, the
     * value stays null and every tip update at the push points below is silently dropped.
     */
    private val tipDataModel: ChargeStationViewModel? by lazy(LazyThreadSafetyMode.NONE) {
        context.getModel(ChargeStationViewModel::class.java)
    }

    /**
     * Forwards each recommendation change (type plus data) to updateSdeLineChargeStationInfo,
     * which may replace or clear the held tipData.
     */
    private val recommendListener: ChargeStationRecommendListener by lazy {
        object : ChargeStationRecommendListener {
            override fun onChargeStationInfoChanged(type: Int, csInfo: RecommendChargeStationData?) {
                updateSdeLineChargeStationInfo(type, csInfo)
            }
        }
    }

    /**
     * Guide-mode and road-condition changes recompute with isSde true, which also reloads route
     * station data first. Normal-guide-info and road-level changes recompute without reloading.
     * The remain-time update recomputes only after a destination change.
     */
    private val routeGuideListener: IRouteGuideListener by lazy {
        object : IRouteGuideListener {
            /**
             * 导航开始
             */
            override fun onGuideStarted() {
                super.onGuideStarted()
            }

            /**
             * 车位置发生变化
             */
            override fun onPositionChanged(position: Double) {
                super.onPositionChanged(position)
            }

            /**
             * 行驶道路变化
             */
            override fun onGuideModeChanged(type: Int) {
                super.onGuideModeChanged(type)
                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.log(logTag, "onDrivingRoadChanged: $type")
                }
                // Passing -1 makes updateChargeStationTip fall back to the remainTime getter.
                updateChargeStationTip(true, -1)
            }

            /**
             * 总剩余距离和总剩余时间（更新）
             * @param remainTime          到目的地剩余时间
             */
            override fun onTotalRemainDistAndTimeUpdate(remainDist: Int, remainTime: Int) {
                super.onTotalRemainDistAndTimeUpdate(remainDist, remainTime)
                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.log(logTag, "onTotalRemainDistAndTimeUpdate: ")
                }
                // 换终点后用新的剩余时间重新计算电桩提醒
                if (destChanged) {
                    if (LogModule.PRO_NAV.isEnable()) {
                        LogModule.PRO_NAV.log(
                            logTag,
                            "MSG_NAVI_REMAIN_INFO_UPDATE isDestChange:" + destChanged + ", time:" + remainTime
                        )
                    }
                    // Both flags are cleared before recomputing. Otherwise a latch set on the old
                    // route would keep grade 4–6 stations visible regardless of the new route's
                    // time. destChanged is written by the route-plan callback and read here, hence
                    // @Volatile.
                    destChanged = false
                    meetRemainTime = false
                    // The time comes straight from this callback. If it is negative,
                    // updateChargeStationTip uses the remainTime getter instead.
                    updateChargeStationTip(false, remainTime)
                }
            }

            /**
             * 高速引导信息
             */
            override fun onHighwayGuideChanged(msgType: Int, highwayGuideData: HighwayGuideData?) {
                super.onHighwayGuideChanged(msgType, highwayGuideData)
            }

            /**
             * 路口大转向图信息（更新）
             */
            override fun onCrossGuideChanged(msgType: Int, crossInfo: CrossGuideData?) {}

            /**
             * 极简模式的信息
             */
            override fun onExtraGuideChanged(msgType: Int, extraGuideInfo: ExtraGuideData?) {
                super.onExtraGuideChanged(msgType, extraGuideInfo)
            }

            /**
             * 普通路口信息（更新）
             */
            override fun onNormalGuideChanged(msgType: Int, normalGuideInfoModel: NormalGuideData?) {
                super.onNormalGuideChanged(msgType, normalGuideInfoModel)

                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.log(logTag, "onGuideInfoUpdate: $msgType")
                }

                // While a recommendation tip is held, updateChargeStationTip would only re-push
                // that same tip, so the route scan is triggered here only when none is held.
                if (tipData == null) {
                    updateChargeStationTip(false, -1)
                }
            }

            /**
             * 路况信息更新（更新）
             * @param roadConditionData   路况数据
             */
            override fun onRoadConditionChanged(roadConditionData: RoadConditionData, eventType: Int) {
                super.onRoadConditionChanged(roadConditionData, eventType)
                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.log(logTag, "onRoadConditionInfoUpdate: ")
                }
                updateChargeStationTip(true, -1)
            }

            /**
             * 导航停止
             */
            override fun onGuideStopped() {
            }

            /**
             * 道路等级变化
             * @param curRoadLevel        当前道路等级
             */
            override fun onProgressChanged(curRoadLevel: Int) {
                super.onProgressChanged(curRoadLevel)
                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.log(logTag, "onCurrentRoadLevelChanged: $curRoadLevel")
                }
                // Stored for isNeedShow: a current grade of 0 hides every non-truck station. The
                // initial value of 100 does not hide them.
                roadGrade = curRoadLevel
                updateChargeStationTip(false, -1)
            }

            override fun onDistAndTimeUpdate(dist: Int, time: Int) {}
        }
    }

    /**
     * Persistent listener that reacts only to type 2 results whose bundle carries
     * "dest_change_type". It recomputes nothing itself; it just marks the change for
     * onTotalRemainDistAndTimeUpdate.
     */
    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "ChargeStationServiceRouteListener"
            }

            override fun isPersist(): Boolean {
                return true
            }

            override fun onRoutePlan(type: Int, subType: Int, result: RoutePlanResult?, bundle: Bundle?) {
                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.log(getName(), "onRoutePlan " + type + ", " + subType + ", " + bundle)
                }
                if (type == 2) {
                    if (bundle != null && bundle.containsKey("dest_change_type")) {
                        if (LogModule.PRO_NAV.isEnable()) {
                            LogModule.PRO_NAV.log(logTag, "change dest success ")
                        }
                        destChanged = true
                    }
                }
            }

        }
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getInstance().addListener(routeGuideListener)
        AccidentRecommendService.getInstance().addListener(recommendListener)
    }

    /**
     * Resets the latches so that a later onCreate starts without a stale destination change or
     * remaining-time latch.
     */
    override fun onDestroy() {
        super.onDestroy()
        RouteGuideModel.getInstance().reset()
        RouteGuideApi.getInstance().removeListener(routeGuideListener)
        destChanged = false
        meetRemainTime = false
    }

    /**
     * Reads the remaining time from NavEventData and maps any non-positive value to -1. For
     * example, 0 becomes -1. isNeedShow treats -1 as "no valid time" and hides every station,
     * truck stations included.
     */
    private val remainTime: Int
        get() {
            val navEventData = context.getModel(NavEventData::class.java)
            val originRemainTime = navEventData.remainInfo().remainTime
            var remainTime = originRemainTime
            //设置默认剩余时间
            if (originRemainTime <= 0) {
                remainTime = -1
            }
            LogModule.PRO_NAV.log(logTag, "getRemainTime()$originRemainTime ${remainTime}")
            return remainTime
        }

    override fun getFuncName(): String {
        return "RGNEChargeStationService"
    }

    /**
     * 返回优先级最高的电桩
     */
    private fun obtainNearestCsTipData(
        carAddDist: Int,
        routeCsData: SingleRouteCsData?,
        remainTime: Int
    ): CsTipData? {
        // Returns null only when routeCsData is null; otherwise it always returns a CsTipData. If
        // no station qualifies, only the count and backup list are filled in, and the other fields
        // keep their defaults.
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.log(
                logTag,
                "obtainNearestCsTipData：" + "carAddDist=" + carAddDist + ",remainTime=" + remainTime
            )
        }
        if (routeCsData == null) {
            if (LogModule.PRO_NAV.isEnable()) {
                LogModule.PRO_NAV.log(logTag, "obtainNearestCsTipData: routeCsData == null")
            }
            return null
        }
        var needShowCsInfo: ChargeStation? = null
        var i = 0
        val chargeStations = routeCsData.flatItems
        for (typeOri in chargeStations) {
            if (LogModule.PRO_NAV.isEnable()) {
                LogModule.PRO_NAV.log(logTag, "obtainNearestCsTipData --> " + "第" + i + "个: oriObject = " + typeOri)
            }
            // Only ChargeStation entries are considered; other flat item types are skipped.
            if (typeOri is ChargeStation) {
                val chargeStation: ChargeStation = typeOri
                if (chargeStation.isAvailable) {
                    // addDist is a position along the route, so this keeps stations at or ahead of
                    // the car. For example, with carAddDist 9500, a station at 9000 is skipped and
                    // one at 12000 is kept.
                    if (carAddDist <= chargeStation.addDist) {
                        val group  = routeCsData.findGroupContaining(chargeStation.uid)
                        val groupCsList  = group?.items
                        // A standalone station is judged on its own. If it belongs to a non-empty
                        // group, every group member is judged instead. Group members are not
                        // rechecked for isAvailable or addDist.
                        if (groupCsList == null || groupCsList.isEmpty()) {
                            if (isNeedShow(chargeStation, remainTime, roadGrade)){
                                if (isHigherPriority(needShowCsInfo, chargeStation)) {
                                    needShowCsInfo = chargeStation
                                }
                            }
                        } else {
                            var j = 0
                            for (csInfo in groupCsList) {
                                if (LogModule.PRO_NAV.isEnable()) {
                                    LogModule.PRO_NAV.log(
                                        logTag, "obtainNearestCsTipData groupCsList--> " + "第" + j + " 个:" + csInfo + ",remainDist:" + remainTime
                                    )
                                }
                                if (isNeedShow(csInfo, remainTime, roadGrade)) {
                                    if (isHigherPriority(needShowCsInfo, csInfo)) {
                                        needShowCsInfo = csInfo
                                    }
                                }
                                j++
                            }
                        }
                    }
                }
            }
            i++
        }
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.log(logTag, "obtainNeedShowCsTipData: $needShowCsInfo")
        }
        // totalChargeStationOnWay counts stations ahead of the car, while chargeStations holds the
        // route's backup list. Both are set whether or not a station was chosen.
        val tipData = CsTipData()
        tipData.totalChargeStationOnWay = countChargeStations(routeCsData, carAddDist)
        tipData.chargeStations = routeCsData.collectBackupCs()
        fillTipData(needShowCsInfo, tipData, carAddDist)
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.log(logTag, "obtainNearestCsTipData --> tipData = $tipData")
        }
        return tipData
    }

    /**
     * 统计所有有效的普通电桩数量(包含分组)
     */
    private fun countChargeStations(routeCsData: SingleRouteCsData?, carAddDist: Int): Int {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.log(logTag, "getTotalChargeStation: $carAddDist")
        }
        if (routeCsData == null) {
            return 0
        }
        val flatItems = routeCsData.flatItems
        if (flatItems.isEmpty()) {
            return 0
        }

        var total = 0
        for (meta in flatItems) {
            // A negative carAddDist counts every station on the route. Otherwise, only stations at
            // or ahead of the car are counted.
            if (meta is ChargeStation && (carAddDist < 0 || carAddDist <= meta.addDist)) {
                val group = routeCsData.findGroupContaining(meta.uid)
                val items = group?.items
                // 如果是分组中的电桩，则加一下分组电桩个数；否则加 1
                total += if (!items.isNullOrEmpty()) items.size else 1
            }
        }
        return total
    }

    /**
     * 处理推荐电桩变化：0-移除，1、2-更新
     */
    private fun updateSdeLineChargeStationInfo(type: Int, csData: RecommendChargeStationData?) {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.log(logTag, "updateSdeLineChargeStationInfo: $type, $csData")
        }
        // Type 0 also reloads route data (isSde stays true). Type 1 reloads, type 2 does not, and
        // any other type returns without touching the tip.
        var isSde = true
        when (type) {
            1, 2 -> {
                if (csData == null) {
                    return
                }
                if (tipData == null) {
                    tipData = CsTipData()
                }

                tipData?.let {
                    if (LogModule.PRO_NAV.isEnable()) {
                        LogModule.PRO_NAV.log(logTag, "getAndParseSdeLineChargeStationInfo: $csData.csInfo")
                    }
                    // 填充 CsTipData 数据
                    fillTipData(csData.chargeStation, it, 0)
                    it.type = (1)
                    it.isShowDownHighDist = true
                    it.tipStyle = csData.tipStyle
                }
                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.log(logTag, "getAndParseSdeLineChargeStationInfo: $tipData")
                }
                isSde = type == 1
            }

            // Dropping the held tip lets the following update fall back to scanning the route
            // data.
            0 -> tipData = null

            else -> return
        }

        updateChargeStationTip(isSde, -1)
    }

    /**
     * 填充 CsTipData 数据
     */
    private fun fillTipData(csInfo: ChargeStation?, tipData: CsTipData, carAddDist: Int) {
        // A null station leaves tipData unchanged. distance is the gap from the car; for example,
        // addDist 12000 with carAddDist 9500 gives 2500. Truck stations (category code 1) end with
        // type 1 whatever their road grade.
        csInfo?.let {
            tipData.type = convertRoadGrade(it.roadGrade)
            tipData.distance = it.addDist - carAddDist
            tipData.name = it.name
            tipData.uid = it.uid
            tipData.isShowDownHighDist = false
            tipData.tipStyle = it.tipStyle
            tipData.extraItems = it.extraItems
            tipData.tipSource = it
            if (it.category.code == 1) {
                tipData.type = 1
            }
        }
    }


    private fun updateChargeStationTip(isSde: Boolean, remainTime: Int) {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.log(logTag, "updateChargeStationTip: $isSde, remainTime:$remainTime")
        }
        // Route station data is reloaded when the caller asks (isSde) or when none has been loaded
        // yet, so the scan below never starts from an unloaded model.
        if (isSde || RouteGuideModel.getInstance().routeCsData == null) {
            if (LogModule.PRO_NAV.isEnable()) {
                LogModule.PRO_NAV.log(logTag, "updateChargeStationTip: updateRouteCsData")
            }
            RouteGuideModel.getInstance().updateRouteCsData()
        }
        // The test branch runs only when the test flag is set and PRO_NAV logging is both enabled
        // and in debug. It pushes test data and returns before any real computation.
        if (RouteGuideModel.isTestData && LogModule.PRO_NAV.isEnable() && LogModule.PRO_NAV.isDebug()) {
            LogModule.PRO_NAV.log(logTag, "requestCsInfoData: use test data")
            tipDataModel?.updateChargeStationData(RouteGuideModel.getTestData())
            // 增加测试数据的下标
            testDataIndex++
            if (testDataIndex >= 100000) {
                testDataIndex = 0
            }
            return
        }

        // A held recommendation tip takes precedence and is pushed as is; the route is scanned
        // only when none is held.
        var csTipData = tipData
        if (csTipData == null) {
            val carAddDist = BNRouteGuider.getInstance().addDist
            if (LogModule.PRO_NAV.isEnable()) {
                LogModule.PRO_NAV.log(logTag, "updateChargeStationTip:carAddDist=" + carAddDist + ", curRoadGrade=" + roadGrade)
            }
            // A caller's non-negative time wins. For example, -1 falls back to the getter, while
            // 1500 is used directly.
            val time = if (remainTime < 0) this.remainTime else remainTime
            val routeCsData = RouteGuideModel.getInstance().routeCsData
            csTipData = obtainNearestCsTipData(carAddDist, routeCsData, time)
        }

        // 一旦满足过剩余时间条件，之后一直展示
        if (!meetRemainTime && csTipData != null) {
            if (csTipData.type == 2 || csTipData.type == 3 || csTipData.type == 4) {
                if (LogModule.PRO_NAV.isEnable()) {
                    LogModule.PRO_NAV.log(logTag, "updateChargeStationTipData isMeetRemainTime = true ")
                }
                meetRemainTime = true
            }
        }

        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.log(logTag, "updateChargeStationTipData: $csTipData, $meetRemainTime")
        }
        // This may push null, for example when no route data exists and no tip is held.
        tipDataModel?.updateChargeStationData(csTipData)
    }

    /**
     * 转换道路等级与电桩展示 Type 的对应关系
     */
    private fun convertRoadGrade(roadGrade: Int): Int {
        // Maps station road grades 4, 5, 6 and 7 to display types 2, 3, 4 and 5; any other grade
        // gives type 0.
        when (roadGrade) {
            4 -> {
                return 2
            }
            5 -> {
                return 3
            }
            6 -> {
                return 4
            }
            7 -> {
                return 5
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * 是否该电桩优先级比原电桩(needShowCsInfo)优先级高
     */
    private fun isHigherPriority(needShowCsInfo: ChargeStation?, csInfo: ChargeStation): Boolean {
        // The comparison is strict, so on equal priority the station found first keeps its place.
        return needShowCsInfo == null || getPriority(needShowCsInfo) < getPriority(csInfo)
    }

    /**
     * 该电桩是否需要展示
     */
    private fun isNeedShow(csInfo: ChargeStation, remainTime: Int, roadGrade: Int): Boolean {
        if (LogModule.PRO_NAV.isEnable()) {
            LogModule.PRO_NAV.log(
                logTag, "isNeedShow: $csInfo, remainTime:$remainTime, roadGrade:$roadGrade,isMeetRemainTime:$meetRemainTime"
            )
        }
        // Check order matters: missing time, then invisibility, hide a station before the truck
        // rule can make it visible.
        if (remainTime < 0) {
            // 如果无法拿到有效剩余时间，该电桩不展示
            return false
        }
        if (!csInfo.isVisible) {
            return false
        }
        if (csInfo.category.code == 1) {
            return true
        }
        return when (csInfo.roadGrade) {
            4, 5, 6 -> {
                // thresholdSeconds is the configured minutes times 60. For example, 30 minutes
                // gives 1800, so remainTime 1500 qualifies and 2000 does not, unless the latch is
                // already set.
                roadGrade != 0 && (meetRemainTime || remainTime <= thresholdSeconds)
            }

            7 -> {
                // Grade 7 stations ignore remaining time and need only a non-zero current road
                // grade.
                roadGrade != 0
            }

            else -> false
        }
    }

    /**
     * 获取优先级
     *  货车电桩优先级最高，其余按电桩所在道路等级
     */
    private fun getPriority(csInfo: ChargeStation): Int {
        // Truck stations rank 20, above all others. Then grade 7 ranks 10, grade 4 ranks 9, grade
        // 5 ranks 8 and grade 6 ranks 7. Any other grade gets 0, though isNeedShow never lets such
        // a station through.
        if (csInfo.category.code == 1) {
            return 20
        }

        return when (csInfo.roadGrade) {
            4 -> 9
            5 -> 8
            6 -> 7
            7 -> 10
            else -> 0
        }
    }
}
