package com.baidu.navisdk.pbprocess

import com.baidu.entity.pb.Cars
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel

/**
 * Reads the planned routes out of the engine's Cars answer.
 */
object CarsPbUtil {

    /** The Cars answer of the current plan, or null. */
    fun getCarsData(): Cars? =
        (ModelFactory.getInstance().getModel("RoutePlanModel") as? RoutePlanModel)?.getCars()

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
}
