/*
 * Translates route-planning events, keyed by an integer result type, into typed data held in the
 * RoutePlanManager's store and into response objects sent out through dispatchDataChanged.
 * onRoutePlan is the single entry point. Its branches adjust the manager's three boolean flags and
 * the store's load status, and rebuild data from the parsed Cars message through the private build
 * and update helpers before creating and dispatching responses. Two worker tasks are posted on
 * WorkerCenter from success branches. The weather task reads the same three flags when it runs, so
 * the order of events decides whether it emits anything, and a type 1 event cancels both tasks.
 */
package com.baidu.navisdk.impl.routeplan.listners

import android.os.Bundle
import com.baidu.entity.pb.Cars
import com.baidu.entity.pb.TrafficPois
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.common.data.chargestation.ChargeStationData
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.data.basic.RoutePlanBasicData
import com.baidu.navisdk.api.routeplan.data.brief.RoutePlanBriefData
import com.baidu.navisdk.api.routeplan.data.detail.RoutePlanDetail
import com.baidu.navisdk.api.routeplan.data.limit.RouteLimitInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.LongDistanceData
import com.baidu.navisdk.api.routeplan.data.meteor.MeteorList
import com.baidu.navisdk.api.routeplan.data.tab.RouteTabData
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.RoutePlanCallbacks
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.impl.routeplan.RoutePlanManager
import com.baidu.navisdk.impl.routeplan.RoutePlanStore
import com.baidu.navisdk.impl.routeplan.utils.CarsConvertUtil
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pbprocess.CarsPbUtil
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * Persistent route plan listener that turns route plan results into store data and responses.
 */
class PersistentRoutePlanListener(private val planImpl: RoutePlanManager) : RoutePlanListener {
    
    /**
     * Looked up from ModelFactory on first access and cached afterwards; if the factory holds
     * another type under this key, that first access throws ClassCastException.
     */
    private val routePlanModelLazy: Lazy<RoutePlanModel> = lazy {
        ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
    }

    /**
     * 模拟导航第二段对应的通知
     */
    private val simSecondPieceRunnable: LiteWorkerTask =
        object : LiteWorkerTask("BNRoutePlanImpl::PersistentRoutePlanListener::SimSecondPieceRunnable") {
            override fun run() {
                // Sends result 18 with no session both through RoutePlanCallbacks and through the
                // planner singleton. It is scheduled only from the 4097 branch, when
                // CarsPbUtil.isSimEnded returns false.
                RoutePlanCallbacks.notifyResult(null, 18)
                BNRoutePlaner.getInstance().notifyRoutePlanResult(null, 18, -1)
            }
        }

    /**
     * 延迟1秒更新天气
     */
    private val weatherUpdateRunnable: LiteWorkerTask =
        object : LiteWorkerTask("BNRoutePlanImpl::PersistentRoutePlanListener::weatherUpdateRunnable") {
            override fun run() {
                if (LogModule.B4NAV.isEnabled()) {
                    LogModule.B4NAV.e(
                        "BNWorkerCenter", "weatherUpdateRunnable --> "
                                + "isParseFirstCars = " + planImpl.getIsOfflineMode()
                                + ", isReceiveWeatherMsg = " + planImpl.getIsRerouting()
                                + ", isWeatherUpdateSuccess = " + planImpl.getIsNavigating()
                    )
                }
                // Emits only when getIsOfflineMode and getIsRerouting are both true. The first
                // flag is set by the 4097 and 4103 success branches, the second by 177 and 178,
                // and types 1 and 2 clear both. getIsNavigating (true after 177, false after 178)
                // then picks the outcome: meteors stored with code 7000, or MeteorList cleared
                // with code 7001.
                if (planImpl.getIsOfflineMode() && planImpl.getIsRerouting()) {
                    val response: RoutePlanResponse
                    if (planImpl.getIsNavigating()) {
                        planImpl.getStore().putData(MeteorList::class.java, buildMeteorData())
                        response = planImpl.createResponse(
                            7000,
                            arrayOf(MeteorList::class.java),
                            BNRoutePlaner.getInstance().getRouteId()
                        )
                    } else {
                        planImpl.getStore().putData(MeteorList::class.java, null)
                        response = planImpl.createResponse(
                            7001,
                            arrayOf(MeteorList::class.java),
                            BNRoutePlaner.getInstance().getRouteId()
                        )
                    }
                    planImpl.dispatchDataChanged(response)
                }
            }
        }

    val routePlanModel: RoutePlanModel
        /**
         * Lazily loaded route plan model.
         */
        get() = routePlanModelLazy.value

    override fun getName(): String = TAG

    /**
     * callback when a event needs to be delivered.
     * @param resultType   type 消息类型
     * @param subType    subType 消息子类型
     * @param extraData   extraData
     */
    override fun onRoutePlan(resultType: Int, subType: Int, session: RoutePlanResult?, extraData: Bundle?) {
        if (LogModule.B4NAV.isEnabled()) {
            LogModule.B4NAV.e(
                TAG, "route result page: onRoutePlan --> resultType = " + resultType + ", subType = " + subType +
                        ", session = " + session + ", extraData = " + extraData
            )
        }
        // A null session falls back to the planner's current route id, so every branch below has a
        // route id to pass on.
        val routeId = if (session != null) session.getRouteId() else BNRoutePlaner.getInstance().getRouteId()
        when (resultType) {

            // Starts a new plan. All three flags are cleared and both pending tasks are removed,
            // so neither fires with results from the previous plan. The retry count is reset to 0,
            // and the response lists every data type with route id 0 rather than routeId.
            1 -> {
                planImpl.setIsOfflineMode(false)
                planImpl.setIsRerouting(false)
                planImpl.setIsNavigating(false)
                planImpl.setShowLoadingDialog(true)
                WorkerCenter.remove(simSecondPieceRunnable)
                WorkerCenter.remove(weatherUpdateRunnable)
                planImpl.getStore().setRetryCount(0)
                planImpl.getStore().loadStatus = RoutePlanStore.LoadStatus.LOADING

                val routePlanResponse = planImpl.createResponse(
                    1000,
                    RoutePlanManager.getAllDataTypes(),
                    0, extraData
                )
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            // Clears the flags like type 1 but leaves pending tasks queued. Basic data is built
            // with no Cars, so the route count comes from the model's route bundles and the route
            // type comes from the planner.
            2 -> {
                planImpl.setIsOfflineMode(false)
                planImpl.setIsRerouting(false)
                planImpl.setIsNavigating(false)

                // 刷新基础信息
                planImpl.getStore().loadStatus = RoutePlanStore.LoadStatus.SUCCESS
                planImpl.getStore().setRetryCount(routeId)
                planImpl.getStore().putData(RoutePlanBasicData::class.java, buildBasicData(null, false))

                val basicInfoResponse = planImpl.createResponse(
                    1002,
                    arrayOf(RoutePlanBasicData::class.java),
                    routeId, extraData
                )
                planImpl.dispatchDataChanged(basicInfoResponse)
            }

            // 算路出错
            3, 4 -> {
                // Only the weather task is cancelled; a pending simulation task stays queued. The
                // store keeps its data, the retry count takes the planner's failed route id, and
                // the response carries subType plus the store's dataLoaded value.
                WorkerCenter.remove(weatherUpdateRunnable)

                planImpl.getStore().loadStatus = RoutePlanStore.LoadStatus.FAILED
                planImpl.getStore().setRetryCount(BNRoutePlaner.getInstance().getFailedRouteId())

                val routePlanResponse = planImpl.createResponse(
                    1006,
                    RoutePlanManager.getAllDataTypes(),
                    routeId, extraData, subType
                )
                routePlanResponse.setDataLoaded(planImpl.getStore().dataLoaded)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            // Only records routeId through setRetryCount and dispatches 1001 with no data types;
            // the load status is left unchanged.
            6 -> {
                planImpl.getStore().setRetryCount(routeId)
                val routePlanResponse =
                    planImpl.createResponse(1001, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            49 -> {
                val routePlanResponse =
                    planImpl.createResponse(1004, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            // Only subType 3 produces a response; any other subType of 145 is dropped without a
            // dispatch.
            145 -> if (subType == 3) {
                val routePlanResponse =
                    planImpl.createResponse(6000, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            // 偏航重算成功
            4103 -> {
                // Order matters in this branch. updateRouteData must run before
                // updateLongDistanceData, which reads the RoutePlanBasicData just stored, and
                // before updateChargeStations, which reads the stored brief data's MD5 array.
                val cars = CarsConvertUtil.getRoutePlanCars()
                CarsConvertUtil.parseCars(cars, "yaw_success")
                planImpl.getStore().loadStatus = RoutePlanStore.LoadStatus.SUCCESS
                planImpl.getStore().setRetryCount(BNRoutePlaner.getInstance().getRouteId())
                planImpl.getStore().putData(RoutePlanBasicData::class.java, buildBasicData(cars, true))

                // 刷新Model
                updateRouteData(3002, cars, true)
                updateLongDistanceData(3002, cars)

                // 偏航重算广播
                val routePlanResponse = planImpl.createResponse(
                    3002, arrayOf(
                        RoutePlanBasicData::class.java,
                        RoutePlanBriefData::class.java,
                        RouteTabData::class.java,
                        RouteLimitInfo::class.java,
                        RoutePlanDetail::class.java
                    ),
                    routeId, extraData
                )
                planImpl.dispatchDataChanged(routePlanResponse)

                // 刷新补能站点
                updateChargeStations()

                val routePlanResponseData = planImpl.createResponse(
                    5000,
                    arrayOf(ChargeStationData::class.java),
                    routeId, extraData
                )
                planImpl.dispatchDataChanged(routePlanResponseData)
                // Set only after both dispatches, then the weather task is rescheduled. That task
                // emits only if a 177 or 178 event has set the rerouting flag by the time it runs.
                planImpl.setIsOfflineMode(true)
                tryToSendWeatherUpdateMsg()
            }

            65 -> {
                val routePlanResponse = planImpl.createResponse(4001, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            66 -> {
                val routePlanResponse =
                    planImpl.createResponse(4003, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            // 177 and 178 both set the rerouting flag and differ only in the navigating flag,
            // which later chooses between the 7000 and 7001 weather responses. Each one
            // reschedules the task, so the latest event decides the outcome.
            177 -> {
                planImpl.setIsRerouting(true)
                planImpl.setIsNavigating(true)
                tryToSendWeatherUpdateMsg()
            }

            178 -> {
                planImpl.setIsRerouting(true)
                planImpl.setIsNavigating(false)
                tryToSendWeatherUpdateMsg()
            }

            4107 -> {
                // The traffic POIs are taken from the model as they are now and stored before the
                // 1005 response that names them is dispatched.
                planImpl.getStore().putData(TrafficPois::class.java, routePlanModel.getTrafficPois())
                val routePlanResponse =
                    planImpl.createResponse(1005, arrayOf(TrafficPois::class.java), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            4108, 4098 -> {
                // Unlike 3 and 4, these clear all stored data before reporting failure. They pass
                // the fixed value 5601 where those pass subType, and no dataLoaded value is
                // attached.
                planImpl.getStore().loadStatus = RoutePlanStore.LoadStatus.FAILED
                planImpl.getStore().clearData()
                val routePlanResponse = planImpl.createResponse(
                    1006,
                    RoutePlanManager.getAllDataTypes(),
                    routeId,
                    extraData,
                    5601
                )
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            // 17, 18 and 19, like 49, 65, 66 and 4100, only forward a response code with no data
            // types and no store change.
            17 -> {
                val routePlanResponse =
                    planImpl.createResponse(2000, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            18 -> {
                val routePlanResponse =
                    planImpl.createResponse(2001, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            19 -> {
                val routePlanResponse =
                    planImpl.createResponse(2002, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            // 正常算路成功
            4097 -> {
                // Same pipeline as 4103, with these differences: basic data is written only inside
                // updateRouteData with isYaw false, the load status and retry count are left as
                // they are, and long-distance data is not refreshed here.
                val cars = CarsConvertUtil.getRoutePlanCars()
                CarsConvertUtil.parseCars(cars, "normal_success")

                // 刷新Model
                updateRouteData(1003, cars, false)

                val routePlanResponse = planImpl.createResponse(
                    1003, arrayOf(
                        RoutePlanBasicData::class.java,
                        RoutePlanBriefData::class.java,
                        RouteTabData::class.java,
                        RouteLimitInfo::class.java,
                        RoutePlanDetail::class.java
                    ),
                    routeId, extraData
                )
                planImpl.dispatchDataChanged(routePlanResponse)

                // 刷新补能站点
                updateChargeStations()

                val routePlanResponseData = planImpl.createResponse(
                    5000,
                    arrayOf(ChargeStationData::class.java),
                    routeId, extraData
                )
                planImpl.dispatchDataChanged(routePlanResponseData)

                if (!CarsPbUtil.isSimEnded(cars)) {
                    // This task is cancelled only by a later type 1 event; failures and other
                    // successes leave it queued.
                    WorkerCenter.postDelayed(simSecondPieceRunnable, 10002, 1000L)
                }
                planImpl.setIsOfflineMode(true)
                tryToSendWeatherUpdateMsg()
            }

            4099 -> {
                // Refreshes long-distance data from freshly fetched Cars, gated on whatever
                // RoutePlanBasicData is already in the store.
                updateLongDistanceData(2003, CarsConvertUtil.getRoutePlanCars())
                val routePlanResponse =
                    planImpl.createResponse(2003, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            4100 -> {
                val routePlanResponse =
                    planImpl.createResponse(2004, emptyArray(), routeId, extraData)
                planImpl.dispatchDataChanged(routePlanResponse)
            }

            else -> {}
        }
    }

    /**
     * 构造基础数据
     */
    private fun buildBasicData(cars: Cars?, isYaw: Boolean): RoutePlanBasicData {
        var routeCount: Int
        val routePlanBasicData = RoutePlanBasicData()
        // The calculation route id is the planner's current id at build time, not the routeId that
        // onRoutePlan derived from the session.
        routePlanBasicData.setCalcRouteId(BNRoutePlaner.getInstance().getRouteId())

        // The route count comes from the Cars message when one is given. Otherwise it comes from
        // the model's route bundles: three bundles give 3, and a null list gives 0.
        if (cars != null) {
            routePlanBasicData.setRouteCount(CarsConvertUtil.parseRouteCount(cars))
        } else {
            val routeBundles = routePlanModel.getRouteBundles()
            if (routeBundles != null) {
                routeCount = routeBundles.size
            } else {
                routeCount = 0
            }
            routePlanBasicData.setRouteCount(routeCount)
        }
        // The remaining fields are read from the planner singleton and the model at call time.
        // Only the destination recommend type depends on cars and isYaw, through resolveRouteType.
        routePlanBasicData.setInternationType(BNRoutePlaner.getInstance().getInternationType())
        routePlanBasicData.setOffline(routePlanModel.getOffline())
        routePlanBasicData.setLongDistance(routePlanModel.getLongDistance())
        routePlanBasicData.setGuideType(routePlanModel.getGuideType())
        routePlanBasicData.setDestRecommendType(resolveRouteType(cars, isYaw))
        routePlanBasicData.setAvoidJam(routePlanModel.getAvoidJam())
        routePlanBasicData.setIsoLand(routePlanModel.getIsoLand())

        return routePlanBasicData
    }

    private fun buildBriefData(cars: Cars?): RoutePlanBriefData {
        val routePlanBriefData = RoutePlanBriefData()
        // Every field is parsed from the same Cars message. The MD5 array stored here is what
        // updateChargeStations later reads back from the store.
        routePlanBriefData.isEtaEnable = CarsConvertUtil.isCityEtaEnable(cars)
        routePlanBriefData.routeMrslArray = CarsConvertUtil.parseRouteMrslArray(cars) as Array<String>
        routePlanBriefData.routeMd5Array = CarsConvertUtil.parseRouteMd5Array(cars) as Array<String>
        routePlanBriefData.routeDistanceArray = CarsConvertUtil.parseRouteDistanceArray(cars)
        routePlanBriefData.rcPredictionType = CarsConvertUtil.parseRcPrediction(cars)
        return routePlanBriefData
    }

    private fun resolveRouteType(cars: Cars?, isYaw: Boolean): Int {
        var routeType: Int
        // Yaw results take the type from the Cars message and map 1 to 2; normal results use the
        // planner's type unchanged. Example: a yaw with Cars type 1 yields 2, while a normal plan
        // with planner type 1 stays 1.
        routeType = if (isYaw) {
            CarsPbUtil.getRouteType(cars)
        } else {
            BNRoutePlaner.getInstance().getRoutePlanType()
        }

        if (isYaw && routeType == 1) {
            routeType = 2
        }
        return routeType
    }

    /**
     * 更新超长路线信息
     */
    private fun updateLongDistanceData(id: Int, cars: Cars?) {
        val dataByClass = planImpl.getStore().getByClass(RoutePlanBasicData::class.java)
        // LongDistanceData is written only when stored basic data exists and is marked long
        // distance. Otherwise any earlier LongDistanceData stays in the store untouched.
        if (dataByClass != null && dataByClass.isLongDistance()) {
            planImpl.getStore().putData(LongDistanceData::class.java, CarsConvertUtil.parseLongDistanceData(cars))
        }
    }

    /**
     * 刷新路线数据
     */
    private fun updateRouteData(id: Int, cars: Cars?, isYaw: Boolean) {

        // 刷新算路请求参数
        val logLabel = if (!isYaw) "NORMAL_SUCCESS" else "YAWING_SUCCESS"

        // Reuses the stored search params, or builds one with empty start and end nodes so logCars
        // always receives a non-null object. The same object is then written back to the store.
        var currSearchParams = planImpl.getStore().getRouteData()
        if (currSearchParams == null) {
            currSearchParams = BNRouteSearchParam().also {
                it.startNode = RoutePlanNode()
                it.endNode = RoutePlanNode()
            }
        }

        CarsPbUtil.logCars(
            "BNRoutePlanImpl::PersistentRoutePlanListener::$logLabel",
            cars,
            currSearchParams,
        )

        planImpl.getStore().setRouteData(currSearchParams)

        // Basic data here is built with the caller's isYaw flag, and it replaces any basic data
        // put earlier for the same event.
        planImpl.getStore().putData(RoutePlanBasicData::class.java, buildBasicData(cars = cars, isYaw = isYaw))
        // 刷新路线简要信息
        planImpl.getStore().putData(RoutePlanBriefData::class.java, buildBriefData(cars))

        // 刷新路线TAB
        planImpl.getStore().putData(RouteTabData::class.java, buildTabData(cars))

        // 刷新路线限行信息
        planImpl.getStore().putData(RouteLimitInfo::class.java, buildLimitData(cars))

        // 刷新路线详细信息
        planImpl.getStore().putData(RoutePlanDetail::class.java, buildDetailData(cars))
    }

    // 刷新路线详细信息
    private fun buildDetailData(cars: Cars?): RoutePlanDetail {
        return CarsConvertUtil.parseRouteDetailData(cars)
    }

    // 刷新全局的流星信息
    private fun buildMeteorData(): MeteorList? {
        // Takes no Cars argument: the meteors come from CarsConvertUtil alone. A null result is
        // stored as-is by the weather task under the 7000 code.
        return CarsConvertUtil.getAllMeteors()
    }

    // 刷新路线限行信息
    private fun buildLimitData(cars: Cars?): RouteLimitInfo {
        return CarsConvertUtil.parseRouteLimitModel(cars)
    }

    /**
     * 刷新补能站点
     */
    private fun updateChargeStations() {
        // Relies on the RoutePlanBriefData that updateRouteData stored just before. If none is
        // stored, the safe call passes a null MD5 array to the parser.
        planImpl.getStore().putData(
            ChargeStationData::class.java,
            CarsConvertUtil.parseNeTransData(planImpl.getStore().getByClass(RoutePlanBriefData::class.java)?.routeMd5Array)
        )
    }

    /**
     * 刷新路线TAB
     */
    private fun buildTabData(cars: Cars?): RouteTabData {
        return CarsConvertUtil.parseRouteTabModel(cars)
    }

    /**
     * 延迟发送天气信息更新
     */
    private fun tryToSendWeatherUpdateMsg() {
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.e(
                TAG, "tryToSendWeatherUpdateMsg --> "
                        + "isParseFirstCars = " + planImpl.getIsOfflineMode()
                        + ", isReceiveWeatherMsg = " + planImpl.getIsRerouting()
                        + ", isWeatherUpdateSuccess = " + planImpl.getIsNavigating()
            )
        }
        // Removing before posting keeps a single pending weather task. Several events within the
        // delay then collapse into one run that reads the latest flags.
        WorkerCenter.remove(weatherUpdateRunnable)
        WorkerCenter.postDelayed(weatherUpdateRunnable, 10002, 1000L)
    }

    companion object {
        /**
         * Used both as the listener name returned by getName and as the log tag.
         */
        private const val TAG: String = "BNRoutePlanImpl::PersistentRoutePlanListener"
    }
}
