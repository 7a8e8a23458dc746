package com.baidu.navisdk.pbprocess

import com.baidu.entity.pb.Cars
import com.baidu.entity.pb.PackData
import com.baidu.navisdk.api.routeplan.data.BNRouteSearchParam
import com.baidu.navisdk.api.routeplan.data.detail.DetailPageStepsWrapper
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.util.common.LogModule

/**
 * Reads the planned routes out of the engine's Cars answer.
 */
object CarsPbUtil {

    /** The Cars answer of the current plan, or null. */
    fun getCarsData(): Cars? =
        (ModelFactory.getInstance().getModel("RoutePlanModel") as? RoutePlanModel)?.getCars()

    /** The packed answer of a recommendation request (the message it wraps in rawData). */
    fun parsePackData(bytes: ByteArray): PackData? = PackData.parseFrom(bytes)

    /** The engine's protobuf answer the Cars come from. */
    fun getRoutePbData(): ByteArray? = BNRoutePlaner.getInstance().getEnginePb()

    fun getRouteCount(cars: Cars?): Int =
        if (cars != null && cars.hasContent()) cars.content.routesCount else 0

    /** The md5 of each route of the current plan, "" where a route has none. */
    fun getRouteMd5(): List<String> {
        val cars = getCarsData() ?: return emptyList()
        return (0 until getRouteCount(cars)).map { cars.content.getRoutes(it).routeMd5 }
    }

    /** The start name of the plan. */
    fun getCarsName(cars: Cars?): String =
        if (cars != null && cars.hasOption()) cars.option.startName else ""

    /** Route [index] of the cars, or null when there is none. */
    private fun route(cars: Cars?, index: Int): Cars.Content.Routes? =
        if (index in 0 until getRouteCount(cars)) cars!!.content.getRoutes(index) else null

    fun getRouteUniqId(cars: Cars?, index: Int): String = route(cars, index)?.uniqId ?: ""

    fun getRouteName(cars: Cars?, index: Int): String = route(cars, index)?.name ?: ""

    fun getRouteLabels(cars: Cars?, index: Int): List<Cars.Content.Routes.RouteLabelUnit> =
        route(cars, index)?.routeLabelList ?: emptyList()

    fun getTransTabInfo(cars: Cars?, index: Int): Cars.Content.Routes.TransTabInfo? =
        route(cars, index)?.takeIf { it.hasTransTabInfo() }?.transTabInfo

    fun getRouteTrafficStatus(cars: Cars?, index: Int): Int = route(cars, index)?.trafficStatus ?: 0

    fun getTollFee(cars: Cars?, index: Int): Int = route(cars, index)?.tollFee ?: 0

    fun getRouteDesc(cars: Cars?, index: Int): String = route(cars, index)?.desc ?: ""

    fun getArriveTime(cars: Cars?, index: Int): Int = route(cars, index)?.arriveTime ?: 0

    fun getMainRoads(cars: Cars?, index: Int): String = route(cars, index)?.mainRoads ?: ""

    fun getRouteTag(cars: Cars?, index: Int): String = route(cars, index)?.routeTag ?: ""

    fun getRouteExtraInfo(cars: Cars?, index: Int): String = route(cars, index)?.extraInfo ?: ""

    /** Travel time of route [index] of the current plan in seconds: the sum of its legs. */
    fun getRouteTime(index: Int): Int = route(getCarsData(), index)?.legsList?.sumOf { it.duration } ?: 0

    /** Length of route [index] of the current plan in metres: the sum of its legs. */
    fun getRouteDistance(index: Int): Int = route(getCarsData(), index)?.legsList?.sumOf { it.distance } ?: 0

    fun getTrafficLightCount(index: Int): Int = route(getCarsData(), index)?.trafficLightCount ?: 0

    fun getRouteTrafficInfo(index: Int): Int = getRouteTrafficStatus(getCarsData(), index)

    /** The steps of route [index] of the current plan, leg after leg. */
    fun getListDataWithCarResultByNavi(index: Int): List<Cars.Content.Steps> =
        route(getCarsData(), index)?.legsList?.flatMap { it.stepsList } ?: emptyList()

    fun isDetailDataEmpty(index: Int): Boolean = getListDataWithCarResultByNavi(index).isEmpty()

    /** Without step data, each leg of route [index] stands as one step of its length and time. */
    fun tryToRepairData(index: Int): List<Cars.Content.Steps> =
        route(getCarsData(), index)?.legsList?.map {
            Cars.Content.Steps().setDistance(it.distance).setDuration(it.duration)
        } ?: emptyList()

    /** Numbers the filtered steps in order; [total] is the step count before filtering. */
    fun processStepsList(steps: MutableList<DetailPageStepsWrapper>, total: Int): List<DetailPageStepsWrapper> {
        steps.forEachIndexed { i, wrapper -> wrapper.setIndexAfterFilterNoName(i + 1) }
        return steps
    }

    fun getCarStartName(cars: Cars?): String = getCarsName(cars)

    fun getCarEndName(cars: Cars?): String =
        if (cars != null && cars.hasOption()) cars.option.endName else ""

    /** True when the cars say the simulated plan has ended. */
    fun isSimEnded(cars: Cars?): Boolean = cars != null && cars.hasOption() && cars.option.simEnded == 1

    fun getRouteType(cars: Cars?): Int = if (cars != null && cars.hasOption()) cars.option.routeType else 0

    fun logCars(tag: String, cars: Cars?, param: BNRouteSearchParam?) {
        if (LogModule.ROUTE_PLAN.isEnabled()) {
            LogModule.ROUTE_PLAN.log(tag, "cars routes = ${getRouteCount(cars)}, param = $param")
        }
    }
}
