/*
 * Converts route-planning engine results into the SDK's API data objects: route tabs, step
 * details, long-distance via data, per-route distances, limit rules, charge stations and weather
 * along each route. Most public parse functions take a Cars protobuf, usually obtained from
 * getRoutePlanCars, and build a fresh result from it on every call. Nothing carries over between
 * calls. Some functions bypass the Cars argument and read engine singletons directly: the
 * planner's result bundle for charge stations, the guider's pavement bundles for weather, and the
 * route plan model's start node for start-city checks. Route-indexed outputs keep route i of the
 * engine at position i, so callers can line up arrays from different functions.
 */
package com.baidu.navisdk.impl.routeplan.utils

import android.os.Bundle
import android.text.TextUtils
import com.baidu.entity.pb.Cars
import com.baidu.entity.pb.NETransInterface
import com.baidu.entity.pb.NETransRoute
import com.baidu.navisdk.api.common.data.BottomButton
import com.baidu.navisdk.api.common.data.CarsDataList
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.chargestation.ChargeStationData
import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData
import com.baidu.navisdk.api.common.data.servicearea.GasStationInfo
import com.baidu.navisdk.api.routeplan.data.detail.DetailPageStepsWrapper
import com.baidu.navisdk.api.routeplan.data.detail.RoutePlanDetail
import com.baidu.navisdk.api.routeplan.data.limit.RouteLimitInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.CarPassCityInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.CarPassRouteInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.CarPassServiceInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.LongDistanceData
import com.baidu.navisdk.api.routeplan.data.longdistance.ViaCheckSerData
import com.baidu.navisdk.api.routeplan.data.longdistance.ViaCheckSerInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.ViaCityInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.ViaMainRoadInfo
import com.baidu.navisdk.api.routeplan.data.longdistance.ViaServiceInfo
import com.baidu.navisdk.api.routeplan.data.meteor.MeteorInfo
import com.baidu.navisdk.api.routeplan.data.meteor.MeteorList
import com.baidu.navisdk.api.routeplan.data.meteor.MeteorRouteGroup
import com.baidu.navisdk.api.routeplan.data.tab.RouteLabel
import com.baidu.navisdk.api.routeplan.data.tab.RouteTabData
import com.baidu.navisdk.api.routeplan.data.tab.RouteTabInfo
import com.baidu.navisdk.api.routeplan.data.tab.RouteTabInfo2
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.impl.common.chargestation.SingleRouteCsDataHelper
import com.baidu.navisdk.impl.routeplan.dataimpl.MeteorRouteDataImpl
import com.baidu.navisdk.model.modelfactory.BaseModel
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pbprocess.CarsPbUtil
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import com.baidu.platform.comjni.tools.ProtobufUtils
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.util.Comparator
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Has no instance state; every member sits in the companion object, so callers use it as a
 * namespace of static conversion helpers.
 */
class CarsConvertUtil {

    /**
     * All helpers here are stateless apart from the two constant lookup tables, so they can be
     * called in any order and repeated freely.
     */
    companion object {

        private const val TAG = "CarsConvertUtil"

        // turn icon resource ids, indexed by step turn type
        private val turnIcons = intArrayOf(R.drawable.nsdk_map_route_turn_undefine,
                R.drawable.nsdk_map_route_turn_front, R.drawable.nsdk_map_route_turn_right_front, R.drawable.nsdk_map_route_turn_right,
                R.drawable.nsdk_map_route_turn_right_back, R.drawable.nsdk_map_route_turn_back, R.drawable.nsdk_map_route_turn_left_back,
                R.drawable.nsdk_map_route_turn_left,
                R.drawable.nsdk_map_route_turn_left_front, R.drawable.nsdk_map_route_turn_left_side,
                R.drawable.nsdk_map_route_turn_right_side,
                R.drawable.nsdk_map_route_turn_branch_left,
                R.drawable.nsdk_map_route_turn_branch_center, R.drawable.nsdk_map_route_turn_branch_right,
                R.drawable.nsdk_map_route_turn_ring, R.drawable.nsdk_map_route_turn_ring_out,
                R.drawable.nsdk_map_route_turn_left_side_main, R.drawable.nsdk_map_route_turn_branch_left_straight,
                R.drawable.nsdk_map_route_turn_right_side_main, R.drawable.nsdk_map_route_turn_branch_right_straight,
                R.drawable.nsdk_map_route_turn_branch_center,
                R.drawable.nsdk_map_route_turn_left_side,
                R.drawable.nsdk_map_route_turn_right_side,
                R.drawable.nsdk_map_route_start,
                R.drawable.nsdk_map_route_end,
                R.drawable.nsdk_map_route_turn_via_1,
                R.drawable.nsdk_map_route_turn_via_1,
                R.drawable.nsdk_map_route_turn_via_1,
                R.drawable.nsdk_map_route_turn_via_1,
                R.drawable.nsdk_map_route_turn_inferry,
                R.drawable.nsdk_map_route_turn_inferry,
                R.drawable.nsdk_map_route_turn_tollgate,
                R.drawable.nsdk_map_route_turn_left_side_main,
                R.drawable.nsdk_map_route_turn_right_side_main,
                R.drawable.nsdk_map_route_turn_left_side_main,
                R.drawable.nsdk_map_route_turn_right_side_main,
                R.drawable.nsdk_map_route_turn_branch_left_straight,
                R.drawable.nsdk_map_route_turn_branch_center,
                R.drawable.nsdk_map_route_turn_branch_right_straight,
                R.drawable.nsdk_map_route_turn_branch_left,
                R.drawable.nsdk_map_route_turn_branch_center,
                R.drawable.nsdk_map_route_turn_branch_right,
                R.drawable.nsdk_map_route_turn_branch_left_straight,
                R.drawable.nsdk_map_route_turn_branch_center,
                R.drawable.nsdk_map_route_turn_branch_right_straight,
                R.drawable.nsdk_map_route_turn_left_side_main,
                R.drawable.nsdk_map_route_turn_right_side_main,
                R.drawable.nsdk_map_route_turn_branch_left_straight,
                R.drawable.nsdk_map_route_turn_branch_center,
                R.drawable.nsdk_map_route_turn_branch_right_straight,
                R.drawable.nsdk_map_route_turn_left,
                R.drawable.nsdk_map_route_turn_left,
                R.drawable.nsdk_map_route_turn_left,
                R.drawable.nsdk_map_route_turn_left,
                R.drawable.nsdk_map_route_turn_left,
                R.drawable.nsdk_map_route_turn_right,
                R.drawable.nsdk_map_route_turn_right,
                R.drawable.nsdk_map_route_turn_right,
                R.drawable.nsdk_map_route_turn_right,
                R.drawable.nsdk_map_route_turn_right)

        /**
         * Maps a climate name to the pavement or visibility descriptions that contradict it;
         * isMismatchPavement uses it to drop contradictory weather entries. Example: climate 大雨
         * paired with description 路面干燥 is a mismatch. A climate missing from the table never
         * mismatches. The map is filled once at class load and only read afterwards.
         */
        private val weatherRoadConditions: ConcurrentHashMap<String, HashSet<String>> = ConcurrentHashMap<String, HashSet<String>>().apply {
            put("晴", hashSetOf("能见度极低"))
            put("阴", hashSetOf("能见度极低"))
            put("多云", hashSetOf("能见度极低"))
            put("中雨", hashSetOf("路面干燥"))
            put("大雨", hashSetOf("能见度高", "路面干燥"))
            put("暴雨", hashSetOf("能见度高", "路面干燥"))
            put("雾", hashSetOf("能见度高"))
            put("霾", hashSetOf("能见度高"))
            put("冰雹", hashSetOf("能见度高"))
            put("浮尘", hashSetOf("能见度高"))
            put("扬沙", hashSetOf("能见度高"))
            put("中雪", hashSetOf("路面干燥"))
            put("大雪", hashSetOf("能见度高", "路面干燥"))
        }

        /**
         * Builds one ChargeStationData from the decoded protobuf, walking the caller's route MD5
         * array rather than the engine's route list. Route i of the protobuf is paired with
         * routeMd5Array[i] and parsed by SingleRouteCsDataHelper with the filter below. Returns
         * null when the protobuf has no routes or the MD5 array is empty.
         */
        private fun buildChargeStationData(ne: NETransInterface,
                                           routeMd5Array: Array<out String?>
        ): ChargeStationData? {
            val mNeTransRouteCount = ne.neTransRouteCount
            if (mNeTransRouteCount <= 0) {
                return null
            }
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseNeCsData --> routeMd5Array = " + routeMd5Array.contentToString())
            }
            // Reached only after the protobuf has at least one route, so null here means there are
            // no route identifiers to pair with.
            if (routeMd5Array.isEmpty()) {
                return null
            }
            val chargeStationData = ChargeStationData()
            val csSize: Int = routeMd5Array.size
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseNeCsData --> neTransRouteCount = $mNeTransRouteCount")
            }
            // The MD5 array sets how many slots are visited, and the route count caps it. Example:
            // 3 MD5s and 2 protobuf routes produce route data for indices 0 and 1 only. Extra
            // protobuf routes beyond the array are ignored.
            for (i in 0 until csSize) {
                if (i < mNeTransRouteCount) {
                    val route: NETransRoute = ne.getNeTransRoute(i)
                    val routeMd5 = routeMd5Array[i]
                    // The protobuf's own MD5 is decoded only for the log line below; the MD5
                    // passed on for the route is always the caller's array entry.
                    val routeMd5Str: String? = if (route.hasRouteMd5()) {
                        route.routeMd5.toStringUtf8()
                    } else {
                        null
                    }
                    if (LogModule.ROUTE_PLAN.isLoggable()) {
                        LogModule.ROUTE_PLAN.log(TAG, "parseNeCsData --> routeMd5 = $routeMd5, neRouteMd5 = $routeMd5Str")
                    }
                    // The index i passed to the parser is the route position, so the resulting
                    // route data stays aligned with the tab and detail arrays built elsewhere in
                    // this class.
                    chargeStationData.addRouteData(SingleRouteCsDataHelper.parseSingleRoute(i, routeMd5,
                            route, object : SingleRouteCsData.ChargeStationFilter {
                        override fun accept(info: ChargeStation): Boolean {
                            // The filter returns true for any station that has no uid, a status
                            // below -1, fewer than one pile, or neither fast nor slow charging.
                            // For a fast or slow charger it returns true only when the station is
                            // not idle. Example: a fast charger with 4 piles, status 0 and
                            // isIdle() true returns false.
                            return if (TextUtils.isEmpty(info.getStationUid())) {
                                true
                            } else if (info.getStatus() < -1 || info.getPileCount() < 1) {
                                true
                            } else if (info.isFastCharge() || info.isSlowCharge()) {
                                !info.isIdle()
                            } else {
                                true
                            }
                        }
                    }))
                }
            }
            return chargeStationData
        }

        /**
         * Copies one checkpoint entry into ViaCheckSerData, using "" or 0 for absent fields.
         * canBeViaNode becomes true for any nonzero value, and the label point is set only when
         * present.
         */
        private fun convertViaCheckSer(viaCheckSer: Cars.Content.LongDistanceInfo.ViaCheckSer): ViaCheckSerData {
            val checkSerData = ViaCheckSerData()
            checkSerData.name = if (viaCheckSer.hasCheckserName()) viaCheckSer.checkserName else ""
            checkSerData.distanceFromStart = if (viaCheckSer.hasCheckserNameDistanceFromStart()) viaCheckSer.checkserNameDistanceFromStart else 0
            checkSerData.duration = if (viaCheckSer.hasDuration()) viaCheckSer.duration else 0
            checkSerData.canBeViaNode = (if (viaCheckSer.hasCanBeViaNode()) viaCheckSer.canBeViaNode else 0) != 0
            val labelPoint: Cars.Content.LongDistanceInfo.Point? = if (viaCheckSer.hasLabelPoint()) {
                viaCheckSer.labelPoint
            } else {
                null
            }
            labelPoint?.let {
                checkSerData.labelPoint = GeoPoint2(it.x, it.y)
            }
            return checkSerData
        }

        /**
         * Copies one via-city entry. An absent id becomes -1 and an absent priority becomes 99.
         * The distance and duration are widened to Long, with 0 when absent, and the point is left
         * unset when missing.
         */
        private fun convertViaCity(viaCity: Cars.Content.LongDistanceInfo.ViaCityInfo): CarPassCityInfo {
            val cityInfo = CarPassCityInfo()
            cityInfo.cityName = if (viaCity.hasCityName()) viaCity.cityName else ""
            cityInfo.cityCode = if (viaCity.hasCityId()) viaCity.cityId else -1
            cityInfo.distance = if (viaCity.hasCityDistanceFromStart()) viaCity.cityDistanceFromStart.toLong() else 0
            cityInfo.rank = if (viaCity.hasPriority()) viaCity.priority else 99
            val point = if (viaCity.hasPoint()) {
                viaCity.point
            } else {
                null
            }
            point?.let {
                cityInfo.point = GeoPoint2(it.x, it.y)
            }
            cityInfo.arriveTime = if (viaCity.hasDuration()) {
                viaCity.duration.toLong()
            } else {
                0
            }
            return cityInfo
        }

        /**
         * Copies one main-road entry and stores the caller's index, which records the road's
         * position in the engine's list before any reordering.
         */
        private fun convertViaMainRoad(mainRoad: Cars.Content.LongDistanceInfo.ViaMainRoad, index: Int): CarPassRouteInfo {
            val carPassRouteInfo = CarPassRouteInfo()
            // Any road type other than 1, including an absent type (read as 0), is flagged as a
            // main road.
            carPassRouteInfo.isMainRoad = (if (mainRoad.hasMainRoadType()) mainRoad.mainRoadType else 0) != 1
            carPassRouteInfo.routeLength = if (mainRoad.hasDistance()) mainRoad.distance else 0
            carPassRouteInfo.roadName = if (mainRoad.hasMainRoadName()) mainRoad.mainRoadName else ""
            carPassRouteInfo.lane = if (mainRoad.hasLaneCount()) mainRoad.laneCount else ""
            carPassRouteInfo.speed = if (mainRoad.hasSpeedLimit()) mainRoad.speedLimit else ""
            carPassRouteInfo.index = index
            val point = if (mainRoad.hasLabelPoint()) {
                mainRoad.labelPoint
            } else {
                null
            }
            point?.let {
                carPassRouteInfo.point = GeoPoint2(it.x, it.y)
            }
            return carPassRouteInfo
        }

        /**
         * Copies one service-area entry, including the optional gas-station details. Absent name,
         * distance and duration become "" or 0.
         */
        private fun convertViaService(service: Cars.Content.LongDistanceInfo.ViaService): CarPassServiceInfo {
            val serviceInfo = CarPassServiceInfo()

            serviceInfo.serviceName = if (service.hasServiceName()) service.serviceName else ""
            serviceInfo.distance = if (service.hasServiceDistanceFromStart()) {
                service.serviceDistanceFromStart
            } else {
                0
            }
            serviceInfo.arriveTime = if (service.hasDuration()) {
                service.duration
            } else {
                0
            }
            // A nonzero canBeViaNode means the service area can be added as a via point; an absent
            // value reads as 0, which gives false.
            serviceInfo.isCanAdd = (if (service.hasCanBeViaNode()) service.canBeViaNode else 0) != 0
            val point = if (service.hasLabelPoint()) {
                service.labelPoint
            } else {
                null
            }
            point?.let {
                // The label point coordinates are converted with toInt() before building the
                // GeoPoint2, so any fractional part is dropped.
                serviceInfo.point = GeoPoint2(it.x.toInt(), it.y.toInt())
            }
            if (service.hasServiceSupport()) {
                serviceInfo.serviceSupport = service.serviceSupport
            }
            val gasInfo = if (service.hasServiceGasInfo()) {
                service.serviceGasInfo
            } else {
                null
            }

            // A GasStationInfo is created whenever the gas sub-message is present. Each of its
            // four fields is copied only if set, so absent fields keep GasStationInfo's defaults.
            gasInfo?.let {
                serviceInfo.serviceGasInfo = GasStationInfo()
                if (gasInfo.hasStationStatus()) {
                    serviceInfo.serviceGasInfo?.setStationStatus(gasInfo.stationStatus)
                }
                if (gasInfo.hasBrand()) {
                    serviceInfo.serviceGasInfo?.setBrand(gasInfo.brand)
                }
                if (gasInfo.hasLabel()) {
                    serviceInfo.serviceGasInfo?.setLabel(gasInfo.label)
                }
                if (gasInfo.hasGasType()) {
                    serviceInfo.serviceGasInfo?.setGasType(gasInfo.gasType)
                }
            }
            return serviceInfo
        }

        /**
         * Turns the route's checkpoint list into a builder in source order, skipping null items. A
         * null or empty list yields an empty builder, never null.
         */
        private fun convertViaCheckSerList(checkSerList: MutableList<Cars.Content.LongDistanceInfo.ViaCheckSer>?)
                : ViaCheckSerInfo.ViaCheckSerInfoBuilder {
            val viaBuilder = ViaCheckSerInfo.ViaCheckSerInfoBuilder()
            if (checkSerList != null && checkSerList.isNotEmpty()) {
                for (item in checkSerList) {
                    if (item == null) {
                        continue
                    }
                    viaBuilder.add(convertViaCheckSer(item))
                }
            }
            return viaBuilder
        }

        /**
         * 解析路线tab展示信息
         */
        private fun convertTransTab(transTabInfo: Cars.Content.Routes.TransTabInfo?): RouteTabInfo2 {
            // A null tab message produces an empty RouteTabInfo2, so callers always get an object.
            val transTab = RouteTabInfo2()
            transTabInfo?.apply {
                transTab.setRouteRecType(this.routeRecType)
                transTab.setRouteFocusId(this.routeFocusId)
                transTab.setTabIconUrl(this.tabIconUrl)
                transTab.setTabIconDarkUrl(this.tabIconDarkUrl)
                transTab.setTabLine1(this.tabLine1)
                val button = this.bottomButton
                button?.let {
                    // For recommendation type 2, a missing key, text or value in the bottom button
                    // is replaced with a fixed default: key 5, the shown text, and
                    // "submit_for_opening". Other types copy the button as it is.
                    if (transTab.getRouteRecType() == 2) {
                        val key = if (it.key == 0) 5 else it.key
                        val text = if (TextUtils.isEmpty(it.text)) "上报开通" else it.text
                        val value = if (TextUtils.isEmpty(it.value)) "submit_for_opening" else it.value
                        transTab.setBottomButton(BottomButton(key, value, text))
                    } else {
                        transTab.setBottomButton(BottomButton(it.key, it.value, it.text))
                    }
                }
                // The label icon URLs are decoded from raw bytes as GBK. If the charset is
                // unsupported, the exception is only printed. Because both calls share one try, a
                // failure on the light URL also leaves the dark URL unset.
                try {
                    if (this.hasLabelIconUrl()) {
                        transTab.setLabelIconUrl(this.labelIconUrl.toString("GBK"))
                    }
                    if (this.hasLabelIconDarkUrl()) {
                        transTab.setLabelIconDarkUrl(this.labelIconDarkUrl.toString("GBK"))
                    }
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            }

            return transTab
        }

        /**
         * 判断当前城市id是否是出发城市
         */
        private fun isInStartCity(id: Int, cityName: String?): Boolean {
            // Compares a city against the start node held by RoutePlanModel. Returns false when
            // that model or its start node is unavailable.
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "isInStartCity --> cityId = $id cityName = $cityName")
            }
            val mStartRoutePlanNode = (ModelFactory.getInstance().getModel("RoutePlanModel") as? RoutePlanModel)?.getStartNode()
                    ?: return false
            val startCityId = mStartRoutePlanNode.districtID
            val startCityName = mStartRoutePlanNode.cityName
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "isInStartCity --> cityId = $id cityName = $cityName startNode = $mStartRoutePlanNode startCityId = $startCityId")
            }
            // Either the district id or the city name matching is enough. TextUtils.equals treats
            // two null names as equal, so a null name on both sides counts as the start city.
            return startCityId == id || TextUtils.equals(cityName, startCityName)
        }

        /**
         * 判断指令是否为未知道路
         */
        private fun isUnknownRoad(routeSteps: Cars.Content.Steps): Boolean {
            // The steps message marks unknown roads with the value 1; any other value, including
            // 0, counts as a known road.
            return routeSteps.isUnknownRoad == 1
        }

        // 判断气象数据是否有效

        /**
         * 逻辑如下：
         * 判断描述是否与天气不匹配：
         * climate为空，返回 true
         * describe/visDescribe均为空，返回 false
         * 路面字段码表中不存在climate，返回 false
         * 码表中包含describe或visDescribe，返回 true，否则返回 false
         *
         * @return 该气象信息是否有效
         *          true    有效
         *          false   无效
         */
        private fun checkWeatherValid(meteorInfo: MeteorInfo?): Boolean {
            // Rejects entries with no weather info or an empty climate outright. Otherwise the
            // entry is valid unless its pavement descriptions contradict the climate per
            // weatherRoadConditions. pavementUgcInfo is dereferenced without a null check.
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "checkWeatherValid --> meteorInfo = $meteorInfo")
            }
            return if (meteorInfo?.weatherInfo == null) {
                false
            } else if (TextUtils.isEmpty(meteorInfo.weatherInfo.climate)) {
                false
            } else {
                val climate = meteorInfo.weatherInfo.climate
                // Both the UGC description and the visibility description are checked, so a
                // contradiction in either one is enough to invalidate the entry.
                val describe = meteorInfo.pavementUgcInfo.description
                val visDescribe = meteorInfo.pavementUgcInfo.visDescription
                !isMismatchPavement(climate, describe, visDescribe)
            }
        }

        /**
         * Returns true only when the climate is known to the table and one of the two descriptions
         * appears in its contradiction set. An empty climate also returns true. Example: climate 雾
         * with visDescribe 能见度高 returns true, while climate 小雨 (not in the table) returns false.
         */
        private fun isMismatchPavement(climate: String?, describe: String?, visDescribe: String?): Boolean {
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "isMismatchPavement --> climate = $climate, describe = $describe, visDescribe = $visDescribe")
            }
            return if (TextUtils.isEmpty(climate)) {
                true
            } else if (TextUtils.isEmpty(describe) && TextUtils.isEmpty(visDescribe)) {
                // 无路面描述时视为匹配
                false
            }else if (!weatherRoadConditions.containsKey(climate)) {
                // Unlisted climates have no known contradictions, so they are treated as
                // consistent.
                false
            } else {
                val climateSet = weatherRoadConditions[climate]
                if (LogModule.ROUTE_PLAN.isLoggable()) {
                    LogModule.ROUTE_PLAN.log(TAG, "isMismatchPavement --> climateSet = $climateSet")
                }
                if (climateSet == null) {
                    false
                } else {
                    // HashSet.contains accepts null, so a missing description simply fails to
                    // match instead of throwing.
                    climateSet.contains(describe) || climateSet.contains(visDescribe)
                }
            }
        }

        /**
         * Builds the via-city list for one route. With two or fewer cities every non-null entry is
         * kept as it is. Longer lists keep the first and last entries and drop middle cities whose
         * name repeats the start, the end or an earlier middle city.
         */
        private fun convertViaCityList(cityList: List<Cars.Content.LongDistanceInfo.ViaCityInfo>?): ViaCityInfo.ViaCityInfoBuilder {
            val viaBuilder = ViaCityInfo.ViaCityInfoBuilder()
            if (cityList != null && cityList.isNotEmpty()) {
                // With two or fewer entries there are no middle cities to deduplicate, so start
                // and end are added unchanged.
                if (cityList.size <= 2) {
                    for (item in cityList) {
                        if (item == null) {
                            continue
                        }
                        viaBuilder.add(convertViaCity(item))
                    }
                } else {
                    // 与起终点一致，不作为途经市显示
                    val startCityName: String?
                    val endCityName: String?
                    val viaCityNames = HashSet<String?>()
                    // The end city's name is registered before the middle loop so that a middle
                    // city sharing the destination's name is suppressed. The end city itself is
                    // still appended last.
                    val startCity = cityList[0]          // 起始城市
                    val endCity = cityList[cityList.size - 1] // 末尾城市
                    if (startCity != null) {
                        viaBuilder.add(convertViaCity(startCity))
                        startCityName = if (startCity.hasCityName()) startCity.cityName else ""
                        viaCityNames.add(startCityName)
                    }
                    if (endCity != null) {
                        endCityName = if (endCity.hasCityName()) endCity.cityName else ""
                        viaCityNames.add(endCityName)
                    }
                    // Example: names [A, B, A, C, B] give start A and end B. The middle B and A
                    // are skipped, C is kept, so the result is A, C, B. Missing names count as "",
                    // so only the first nameless middle city survives.
                    for (i in 1 until cityList.size - 1) {
                        val city = cityList[i]
                        if (city != null) {
                            val currCityName = if (city.hasCityName()) city.cityName else ""
                            if (!viaCityNames.contains(currCityName)) {
                                viaCityNames.add(currCityName)
                                viaBuilder.add(convertViaCity(city))
                            }
                        }
                    }
                    // The end city is appended after the middles so the result runs from start to
                    // destination.
                    endCity?.let { viaBuilder.add(convertViaCity(it)) }
                }
            }
            return viaBuilder
        }

        /**
         * Builds the main-road list for one route, numbering non-null entries in source order and
         * then reversing the list.
         */
        private fun convertViaMainRoadList(mainRoadList: List<Cars.Content.LongDistanceInfo.ViaMainRoad>?): ViaMainRoadInfo.ViaMainRoadInfoBuilder {
            val viaBuilder = ViaMainRoadInfo.ViaMainRoadInfoBuilder()
            if (mainRoadList != null && mainRoadList.isNotEmpty()) {
                var index = 0
                for (item in mainRoadList) {
                    if (item == null) {
                        continue
                    }
                    // index increases only for non-null items, so the stored indices have no gaps
                    // even when nulls are skipped.
                    viaBuilder.add(convertViaMainRoad(item, index++))
                }
                val viaData: MutableList<CarPassRouteInfo> = viaBuilder.infoList
                // The list is reversed after numbering, so the stored indices keep the source
                // order. Example: roads R0, R1, R2 end up as R2(index 2), R1(index 1), R0(index
                // 0).
                viaData.reverse()
            }
            return viaBuilder
        }

        /**
         * Builds the service-area list for one route in source order, skipping null items. A null
         * or empty input yields an empty builder.
         */
        private fun convertViaServiceList(serviceList: List<Cars.Content.LongDistanceInfo.ViaService>?): ViaServiceInfo.ViaServiceInfoBuilder {
            val viaBuilder = ViaServiceInfo.ViaServiceInfoBuilder()
            if (serviceList != null && serviceList.isNotEmpty()) {
                for (item in serviceList) {
                    if (item == null) {
                        continue
                    }
                    viaBuilder.add(convertViaService(item))
                }
            }
            return viaBuilder
        }

        /**
         * 解析充电站数据
         */
        fun parseNeTransData(routeMd5Array: Array<out String?>?): ChargeStationData? {
            // Reads the raw protobuf bytes from the planner's latest result bundle under
            // "pb_data". Returns null when the bundle, the key or the MD5 array is missing, or
            // when the array is empty.
            val b = BNRoutePlaner.getInstance().getRouteResultBundle()
            if (b == null || !b.containsKey("pb_data") || routeMd5Array == null || routeMd5Array.isEmpty()) {
                return null
            }
            val pbData = b.getByteArray("pb_data")
            var ne: NETransInterface? = null
            try {
                // The message is decoded by its class's simple name. Any decoding exception is
                // logged and swallowed, and a result of another type is ignored; both cases leave
                // ne null and the function returns null.
                val messageLite = ProtobufUtils.getMessageLite(
                        NETransInterface::class.java.simpleName, pbData)
                if (messageLite is NETransInterface) {
                    ne = messageLite
                }
            } catch (e: Exception) {
                if (LogModule.ROUTE_PLAN.isLoggable()) {
                    LogModule.ROUTE_PLAN.logError(TAG, "parseNETransData --> e = ${e.message}")
                }
            }
            if (ne == null) {
                return null
            }
            return buildChargeStationData(ne, routeMd5Array)
        }


        /**
         * 获取所有路线的气象数据
         * @return MeteorList
         */
        fun getAllMeteors(): MeteorList? {
            // Builds one MeteorRouteGroup per route bundle from the guider's city pavement data.
            // Each city contributes either one weather-only entry (when it has no UGC items) or
            // one entry per UGC item. Entries failing checkWeatherValid are dropped. The rest are
            // sorted by sort priority, and a leading start-city entry is removed. Returns null
            // when the guider supplies no bundles.
            val startTimeMillis = System.currentTimeMillis()
            val routeBundleList: List<Bundle>? = BNRouteGuider.getInstance().cityPavementUgc
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.logList(TAG , "getAllMeteorsFromEngine" , "routeBundleList" , routeBundleList)
            }
            if (routeBundleList == null || routeBundleList.isEmpty()) {
                return null
            }
            val bdPavementUgc = MeteorList()
            val routeList = ArrayList<MeteorRouteGroup>()
            var index = 0
            for (routeBundle in routeBundleList) {
                val meteorGroup = MeteorRouteGroup()
                // mrsl and routeLen default to "" and 0 when the bundle lacks them, and are stored
                // on the group unchanged.
                val mrsl = routeBundle.getString("mrsl", "")
                // 路线长度
                val routeLen = routeBundle.getInt("routeLen", 0)
                @Suppress("UNCHECKED_CAST")
                val cityListBundle = routeBundle.getParcelableArray("city_array") as Array<Bundle>? ?: continue
                // cityNames prevents duplicate weather-only entries for the same city within one
                // route. It is reset for every route and not consulted for UGC entries.
                val cityNames = HashSet<String?>()
                val meteorList = ArrayList<MeteorInfo>()
                for (j in cityListBundle.indices) {
                    val cityListBundleItem = cityListBundle[j]
                    val cityInfoBundle = cityListBundleItem.getBundle("city_info")
                    if (LogModule.ROUTE_PLAN.isLoggable()) {
                        LogModule.ROUTE_PLAN.log(TAG, "getAllMeteorsFromEngine --> 第${index}条路线, cityInfoBundle = $cityInfoBundle")
                    }
                    if (cityInfoBundle == null) {
                        continue
                    }
                    val cityName = cityInfoBundle.getString("cityName")
                    // 当前道路名称
                    val roadName = cityInfoBundle.getString("roadName")
                    val cityId = cityInfoBundle.getInt("cityId")
                    val priority = cityInfoBundle.getInt("priority")
                    // 经纬度坐标
                    val locationPionterX = (cityInfoBundle.getDouble("pointX") * 100000).toInt()
                    val locationPionterY = (cityInfoBundle.getDouble("pointY") * 100000).toInt()
                    val point = GeoPoint(locationPionterX, locationPionterY)
                    val coordinate = CoordinateConverter.gcj02E6ToMc(locationPionterX, locationPionterY)
                    val mcPoint = GeoPoint2(coordinate.getInt("MCx"), coordinate.getInt("MCy"))
                    // 数据来源
                    val source = cityInfoBundle.getInt("source")
                    // 城市距离
                    val mToNextCityDistance = cityInfoBundle.getInt("cityAddDist")
                    // 城市eta
                    val mToNextCityEta = cityInfoBundle.getInt("cityEta")
                    //  天气气象/天气描述
                    val weatherDesc = cityInfoBundle.getString("weatherDesc")
                    //  天气气象/天气温度
                    val weatherTemp = cityInfoBundle.getString("weatherTemp")
                    //  天气气象/天气图标链接
                    val weatherImageUrl = cityInfoBundle.getString("weatherImageUrl")
                    val isCritical = cityInfoBundle.getBoolean("isCritical")
                    var weatherIconDay = ""
                    var weatherIconNight = ""
                    // weatherImageUrl is expected to be a JSON object with "day" and "night" keys.
                    // A null or malformed value is logged, and both icon URLs stay "".
                    try {
                        val urlJson = JSONObject(weatherImageUrl)
                        weatherIconDay = urlJson.optString("day", "")
                        weatherIconNight = urlJson.optString("night", "")
                    } catch (e: Exception) {
                        if (LogModule.ROUTE_PLAN.isLoggable()) {
                            LogModule.ROUTE_PLAN.log(TAG, "getAllMeteorsFromEngine --> e = $e")
                        }
                    }
                    // 城市气象
                    val cityWeather = MeteorInfo.WeatherInfo()
                    cityWeather.apply {
                        this.climate = weatherDesc
                        this.temperature = weatherTemp
                        this.dayIconUrl = weatherIconDay
                        this.nightIconUrl = weatherIconNight
                        this.isCritical = isCritical
                    }
                    // 位置信息
                    val locationInfo = MeteorInfo.LocationInfo()
                    locationInfo.apply {
                        this.cityName = cityName
                        this.cityRoadName = roadName
                        this.cityId = cityId
                        this.priority = priority
                        this.geoPoint = point
                        this.point = mcPoint
                        this.arriveTime = mToNextCityEta.toLong()
                    }
                    val ugcArray = cityListBundleItem.getParcelableArray("ugc_array")
                    @Suppress("UNCHECKED_CAST")
                    val ugcBundles: Array<Bundle>? = ugcArray as? Array<Bundle>
                    if (LogModule.ROUTE_PLAN.isLoggable()) {
                        LogModule.ROUTE_PLAN.logList(TAG , "getAllMeteorsFromEngine" , "ugcBundles" , ugcBundles?.toList())
                    }
                    // 无路面UGC数据
                    if (ugcBundles.isNullOrEmpty()) {
                        // A city already accepted for this route is not added again. Only a city
                        // that passed validation is recorded, so a later entry for a rejected city
                        // gets another chance.
                        if (!cityNames.contains(cityName)) {
                            // Built fresh so each entry owns its pavement object; cityWeather and
                            // locationInfo are shared, but only by this one entry.
                            val meteorInfo: MeteorInfo = MeteorRouteDataImpl()
                            meteorInfo.source = source
                            // 气象实体 气象信息
                            meteorInfo.weatherInfo = cityWeather
                            // 气象实体 路面信息
                            val pavement = MeteorInfo.PavementUgcInfo()
                            meteorInfo.pavementUgcInfo = pavement
                            pavement.isUsePavementIcon = false
                            pavement.roadName = roadName
                            // 气象实体 位置信息
                            meteorInfo.locationInfo = locationInfo
                            // 气象实体 距离信息
                            val distance = meteorInfo.distanceInfo
                            distance.addDist = mToNextCityDistance
                            distance.distance = mToNextCityDistance
                            // Entries whose needReducePriority() reports true get a priority 10
                            // lower than the city's. Example: city priority 30 becomes 20.
                            if (meteorInfo.needReducePriority()) {
                                locationInfo.priority = priority - 10
                            } else {
                                locationInfo.priority = priority
                            }
                            // 气象信息有效性校验
                            if (checkWeatherValid(meteorInfo)) {
                                meteorList.add(meteorInfo)
                                cityNames.add(cityName)
                            }
                        }
                    } else {
                        // Every UGC item becomes its own entry. All of them share this city's
                        // cityWeather object, and each fills its own pavement and location info
                        // from the item bundle.
                        val ugcSize = ugcBundles.size
                        for (ugcIndex in 0 until ugcSize) {
                            val ugcBundle = ugcBundles[ugcIndex]
                            val meteorInfo: MeteorInfo = MeteorRouteDataImpl()
                            val ugcInfoBundle = ugcBundle // Ugc信息bundle
                            val desc = ugcInfoBundle.getString("description")
                            // Ugc信息 能见度描述
                            val visDesc = ugcInfoBundle.getString("visDesc")
                            // Ugc信息 路面距离
                            val addDist = ugcInfoBundle.getInt("pavementAddDist")
                            // Ugc信息 经纬度坐标
                            val ugcPointX = (ugcInfoBundle.getDouble("pointX") * 100000).toInt()
                            val ugcPointY = (ugcInfoBundle.getDouble("pointY") * 100000).toInt()
                            val pPoint = GeoPoint(ugcPointX, ugcPointY)
                            val pCoordinate = CoordinateConverter.gcj02E6ToMc(ugcPointX, ugcPointY)
                            val pMcPoint = GeoPoint2(pCoordinate.getInt("MCx"), pCoordinate.getInt("MCy"))
                            // 是否需要强制展示路面图标
                            val ugcIsForcePavementIcon = ugcInfoBundle.getBoolean("isForcePavementIcon")
                            // Ugc信息 数据来源
                            val ugcSource = ugcInfoBundle.getInt("source")
                            // Ugc信息 严重程度
                            val severityType = ugcInfoBundle.getInt("severityType")
                            // Ugc信息 事件点类型
                            val roadEventType = ugcInfoBundle.getInt("roadEventType")
                            // Ugc信息 ugc路面地名
                            val ugcRoadName = ugcInfoBundle.getString("roadName")
                            // Ugc信息 记录ugcId
                            val ugcId = ugcInfoBundle.getLong("id")
                            // Ugc信息 记录ugcEta
                            val ugcEta = ugcInfoBundle.getInt("pavementEta").toLong()
                            meteorInfo.source = ugcSource
                            // 气象实体 气象信息
                            meteorInfo.weatherInfo = cityWeather
                            // 气象实体 路面信息
                            val pavement = meteorInfo.pavementUgcInfo
                            pavement.id = ugcId
                            pavement.description = desc
                            pavement.visDescription = visDesc
                            pavement.roadName = ugcRoadName
                            pavement.severityType = severityType
                            pavement.eventType = roadEventType
                            pavement.isUsePavementIcon = ugcIsForcePavementIcon
                            // 气象实体 位置信息
                            meteorInfo.locationInfo.apply {
                                this.cityName = cityName
                                this.cityId = cityId
                                // The same 10-point reduction used for weather-only entries is
                                // applied here, based on this entry's own needReducePriority().
                                if (meteorInfo.needReducePriority()) {
                                    this.priority = priority - 10
                                } else {
                                    this.priority = priority
                                }
                                this.geoPoint = pPoint
                                this.point = pMcPoint
                                this.arriveTime = ugcEta
                            }
                            // 气象实体 距离信息
                            val distance = meteorInfo.distanceInfo
                            distance.addDist = addDist
                            distance.distance = addDist
                            // A UGC entry is validated against the city's climate using its own
                            // description and visibility description. Rejected items are dropped,
                            // and cityNames is not updated.
                            if (checkWeatherValid(meteorInfo)) {
                                meteorList.add(meteorInfo)
                            }
                        }
                    }
                }

                // end of for (j in cityListBundle.indices) {
                if (LogModule.ROUTE_PLAN.isLoggable()) {
                    LogModule.ROUTE_PLAN.logList(TAG, "getAllMeteorsFromEngine", "第${index}条路线, allMeteorListBeforeSort", meteorList)
                }
                // 重新排序
                meteorList.sortWith(MeteorSortComparator())
                // 删除出发地气象数据
                if (meteorList.isNotEmpty()) {
                    // Only the first entry after sorting is checked against the start city; later
                    // start-city entries remain.
                    val meteorInfo = meteorList[0]
                    val isShouldDelete = isShouldDeleteStartCityData(meteorInfo)
                    if (LogModule.ROUTE_PLAN.isLoggable()) {
                        LogModule.ROUTE_PLAN.log(TAG, "getAllMeteorsFromEngine --> 第 ${index}条路线, isShouldDeleteStartCityData = $isShouldDelete")
                    }
                    if (isShouldDelete) {
                        meteorList.removeAt(0)
                    }
                }
                if (LogModule.ROUTE_PLAN.isLoggable()) {
                    LogModule.ROUTE_PLAN.logList(TAG, "getAllMeteorsFromEngine", "第${index}条路线, allMeteorListAfterSort", meteorList)
                }
                // index counts only the routes that produced a group and is used only in the log
                // messages.
                meteorGroup.setMrsl(mrsl)
                meteorGroup.setRouteLength(routeLen)
                meteorGroup.setMeteorList(meteorList)
                routeList.add(meteorGroup)
                index++
            }
            // end of for (routeBundle in routeBundleList) {
            bdPavementUgc.setRouteMeteorList(routeList)
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "getAllMeteorsFromEngine --> get data from engine, costTime = ${(System.currentTimeMillis() - startTimeMillis)}")
            }
            return bdPavementUgc
        }

        /**
         * 打印Cars对象
         */
        fun parseCars(cars: Cars?, tag: String) {
            // Logs the start, the last end point, the long-distance flag and each route's unique
            // id. When route-plan logging is disabled it does nothing at all; it returns early on
            // a null Cars or a missing option.
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                if (cars == null) {
                    LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> cars is null")
                    return
                } else if (!cars.hasOption() || cars.option == null) {
                    LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> cars.getOption() is null")
                    return
                }
                if (cars.option.hasStart() && cars.option.start != null) {
                    val start = cars.option.start
                    LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> " +
                            "start.cityName = ${start.cityname}, start.cityId = ${start.cityid}, " +
                            "start.name = ${cars.option.startName}, " +
                            "start.wd = ${start.wd}, start.uid = ${start.uid}, " +
                            "start.pt = ${start.pt}, start.sptCount = ${start.sptCount}, " +
                            "start.spt = ${if (start.sptCount >= 2) "${start.getSpt(0)}, " + start.getSpt(1) else "null"}")
                } else {
                    LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> cars.getOption().getStart() is null")
                }
                if (cars.option.endCount > 0 && cars.option.endList != null) {
                    // Only the last end entry is logged. When there are several end entries, the
                    // earlier ones are skipped.
                    if (cars.option.getEnd(cars.option.endCount - 1) != null) {
                        val end = cars.option.getEnd(cars.option.endCount - 1)
                        LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> " +
                                "end.cityName = ${end.cityname}, end.cityId = ${end.cityid}, " +
                                "end.name = ${cars.option.endName}, " +
                                "end.wd = ${end.wd}, end.uid = ${end.uid}, " +
                                "end.pt = ${end.pt}, end.sptCount = ${end.sptCount}, " +
                                "end.spt = ${if (end.sptCount >= 2) "${end.getSpt(0)}, " + end.getSpt(1) else "null"}")
                    } else {
                        LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> cars.getOption().getEnd() is null")
                    }
                } else {
                    LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> cars.getOption().getEndList() is null")
                }
                if (!cars.option.hasIsLongDistance()) {
                    LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> cars.getOption().hasIsLongDistance() is false")
                } else {
                    LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> isLongDistance = ${cars.option.isLongDistance}")
                }

                val routeCount = CarsPbUtil.getRouteCount(cars)
                for (i in 0 until routeCount) {
                    LogModule.ROUTE_PLAN.log(TAG, "parseCars::$tag --> route $i , routeUniqId = ${CarsPbUtil.getRouteUniqId(cars, i)}")
                }

            }
        }

        /**
         * 解析城市eta开关
         * @return heatEffectiveCityFlag是否为1
         */
        fun isCityEtaEnable(cars: Cars?): Boolean {
            // True only when the content carries heatEffectiveCityFlag equal to 1. A null Cars,
            // missing content or an absent flag returns false.
            return if (cars != null && cars.hasContent() && cars.content.hasHeatEffectiveCityFlag()) {
                val isCityEtaEnable = cars.content.heatEffectiveCityFlag
                if (LogModule.ROUTE_PLAN.isLoggable()) {
                    LogModule.ROUTE_PLAN.log(TAG, "parseCityEtaEnable --> isCityEtaEnable = $isCityEtaEnable")
                }
                isCityEtaEnable == 1
            } else {
                false
            }
        }

        /**
         * Orders entries by ascending getSortPriority(), with null entries placed before all
         * others.
         */
        private class MeteorSortComparator : Comparator<MeteorInfo> {
            override fun compare(b1: MeteorInfo?, b2: MeteorInfo?): Int {
                if (b1 == null && b2 == null) {
                    return 0
                }
                if (b1 == null) {
                    // A null left operand returns the most negative Int, so null sorts first.
                    return Int.MIN_VALUE
                }
                if (b2 == null) {
                    return Int.MAX_VALUE
                }
                // Example: sort priorities 3 and 5 give -2, so the entry with 3 comes first.
                return b1.getSortPriority() - b2.getSortPriority()
            }
        }

        // 获取算路结果Cars对象
        fun getRoutePlanCars(): Cars? {
            // Returns the Cars held by the shared RoutePlanModel, or null if the model is missing
            // or of another type.
            val model: BaseModel? = ModelFactory.getInstance().getModel("RoutePlanModel")
            return (model as? RoutePlanModel)?.getCars()
        }

        /**
         * Builds the four per-route long-distance lists (cities, main roads, service areas,
         * checkpoints). The containers are attached to the result up front, so even early returns
         * hand back the partly filled object. A null Cars or no long-distance info returns an
         * empty LongDistanceData with no containers set.
         */
        fun parseLongDistanceData(cars: Cars?): LongDistanceData {
            val longDistanceData = LongDistanceData()
            val routeCount = parseRouteCount(cars)
            var serviceInfoList: MutableList<Cars.Content.LongDistanceInfo>? = null
            if (cars != null && cars.hasContent() && cars.content.longDistanceInfoCount > 0) {
                // Copies the protobuf's list so the index lookups below work on a plain ArrayList
                // snapshot.
                serviceInfoList = ArrayList(cars.content.longDistanceInfoList)
            } else {
                return longDistanceData
            }
            val routeServiceArray = ViaServiceInfo() // 以数组形式装的多方案服务区数据
            val routeCarPassArray = ViaMainRoadInfo()
            val routeCityArray = ViaCityInfo()
            val routeCheckerArray = ViaCheckSerInfo()
            longDistanceData.viaCityInfo = routeCityArray
            longDistanceData.viaMainRoadInfo = routeCarPassArray
            longDistanceData.viaServiceInfo = routeServiceArray
            longDistanceData.viaCheckSerInfo = routeCheckerArray
            val serviceCount = serviceInfoList.size
            // The loop is bounded by the route count, not by the number of long-distance entries,
            // so each route index appends exactly one builder to every container, keeping all four
            // aligned by route.
            for (index in 0 until routeCount) {
                try {
                    // Once the route index passes the last long-distance entry, one set of empty
                    // builders is appended for that index and the function returns. Example: 3
                    // routes and 2 entries give containers of size 3.
                    if (serviceCount <= index) {
                        routeServiceArray.add(ViaServiceInfo.ViaServiceInfoBuilder())
                        routeCarPassArray.add(ViaMainRoadInfo.ViaMainRoadInfoBuilder())
                        routeCityArray.add(ViaCityInfo.ViaCityInfoBuilder())
                        routeCheckerArray.add(ViaCheckSerInfo.ViaCheckSerInfoBuilder())
                        return longDistanceData
                    } else {
                        val serviceInfo = serviceInfoList[index]
                        // A null entry still adds empty builders so that later routes keep their
                        // positions.
                        if (serviceInfo == null) {
                            routeServiceArray.add(ViaServiceInfo.ViaServiceInfoBuilder())
                            routeCarPassArray.add(ViaMainRoadInfo.ViaMainRoadInfoBuilder())
                            routeCityArray.add(ViaCityInfo.ViaCityInfoBuilder())
                            routeCheckerArray.add(ViaCheckSerInfo.ViaCheckSerInfoBuilder())
                        } else {
                            // Each converter returns a builder, which is added to its container as
                            // one route's CarsDataList.
                            val singleRouteCityData: CarsDataList = convertViaCityList(serviceInfo.viaCityInfoList)
                            routeCityArray.add(singleRouteCityData)

                            val singleRouteRoadData: CarsDataList = convertViaMainRoadList(serviceInfo.viaMainRoadList)
                            routeCarPassArray.add(singleRouteRoadData)

                            val singleRouteServiceData: CarsDataList = convertViaServiceList(serviceInfo.viaServiceList)
                            routeServiceArray.add(singleRouteServiceData)

                            val singleRouteCheckpointData: CarsDataList = convertViaCheckSerList(serviceInfo.viaCheckserList)
                            routeCheckerArray.add(singleRouteCheckpointData)

                            if (LogModule.B4NAV.isLoggable()) {
                                LogModule.B4NAV.logList(TAG, "解析第${index}条路线途径市数据", "singleRouteCityData",
                                        singleRouteCityData.infoList)
                                LogModule.B4NAV.logList(TAG, "解析第${index}条路线途径路数据", "singleRouteRoadData",
                                        singleRouteRoadData.infoList)
                                LogModule.B4NAV.logList(TAG, "解析第${index}条路线服务器数据", "singleRouteServiceData",
                                        singleRouteServiceData.infoList)
                                LogModule.B4NAV.logList(TAG, "解析第${index}条路线检查站数据", "singleRouteCheckpointData",
                                        singleRouteCheckpointData.infoList)
                            }
                        }
                    }
                } catch (e: IndexOutOfBoundsException) {
                    if (LogModule.B4NAV.isExceptionLoggable()) {
                        LogModule.B4NAV.logException("parseLongDistanceData IndexOutOfBoundsException!", e)
                    }
                    return longDistanceData
                }
            }
            // end of for (index in 0 until routeCount) {
            return longDistanceData

        }

        /**
         * 是否需要剔除出发地气象数据
         * 核心规则：城市ID为出发地城市或者城市名称与出发地名称一致时，判定为同一个城市
         * @param meteorInfo    MeteorInfo
         * @return              返回true，需要删除数据源 false，不需要删除数据源
         */
        fun isShouldDeleteStartCityData(meteorInfo: MeteorInfo?): Boolean {
            // A null entry returns true, so callers drop it. Otherwise an entry is dropped only if
            // its source is 0 and it lies in the start city or at distance 0. Example: source 0,
            // city elsewhere, distance 0 returns true; source 1 in the start city returns false.
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "isShouldDeleteStartCityData --> meteorInfo = $meteorInfo")
            }
            if (meteorInfo == null) {
                return true
            }
            // The start-city check reads the start node from RoutePlanModel, so the answer depends
            // on the current plan's start point and not on the meteor data alone.
            val isStartCity = isInStartCity(meteorInfo.locationInfo.cityId, meteorInfo.locationInfo.cityName)
            val currToCityDistance = meteorInfo.distanceInfo.distance
            val filterDistanceCarpassVisible = (isStartCity || currToCityDistance == 0)
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "isShouldDeleteStartCityData --> isInStartCity = $filterDistanceCarpassVisible")
            }
            // 数据来源为0，且位于出发城市或距离为0时删除
            return meteorInfo.source == 0 && filterDistanceCarpassVisible
        }

        /**
         * 解析预测数据
         */
        fun parseRcPrediction(cars: Cars?): Int {
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseRcPredictionData --> cars = $cars")
            }
            // Returns the option's isRcPredication value as it is, or 0 when Cars or its option is
            // null.
            return if (cars == null || cars.option == null) {
                0
            } else {
                val rcPrediction = cars.option.isRcPredication
                if (LogModule.ROUTE_PLAN.isLoggable()) {
                    LogModule.ROUTE_PLAN.log(TAG, "parseRcPredictionData --> isRcPredication = $rcPrediction")
                }
                rcPrediction
            }
        }

        /**
         * Returns the shared icon table itself, not a copy, so writes by a caller change it for
         * every later lookup. It is indexed by the step's turn value, and index 0 is the
         * undefined-turn icon.
         */
        fun getTurnIconResIds(): IntArray {
            return turnIcons
        }

        /**
         * Reads routesCount from the content, returning 0 for a null Cars or missing content.
         * Several other parse functions size their arrays from it.
         */
        fun parseRouteCount(cars: Cars?): Int {
            var routeCount = 0
            if (cars != null && cars.hasContent()) {
                routeCount = cars.content.routesCount
                if (LogModule.ROUTE_PLAN.isLoggable()) {
                    LogModule.ROUTE_PLAN.log(TAG, "parseRouteCount --> routeCount = $routeCount")
                }
            }
            return routeCount
        }

        /**
         * Builds one detail item per route. Each item holds traffic info, the filtered step
         * wrappers, a filtered display list and a full display list. Both display lists are framed
         * by a start row and an end row. A route count of 0 or less returns an empty
         * RoutePlanDetail.
         */
        fun parseRouteDetailData(cars: Cars?): RoutePlanDetail {
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseRouteDetailData --> cars = $cars")
            }
            val detailModel = RoutePlanDetail()
            val routePlanDetailList = ArrayList<RoutePlanDetail.RoutePlanDetailItem>()
            // 获取所有路线个数
            val routeNum: Int = CarsPbUtil.getRouteCount(cars)
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseRouteDetailData routeNum $routeNum")
            }
            if (routeNum <= 0) {
                return detailModel
            }
            for (index in 0 until routeNum) {
                val oneRouteItem = RoutePlanDetail.RoutePlanDetailItem()
                // 设置路线数据
                val trafficInfo = CarsPbUtil.getRouteTrafficInfo(index)
                oneRouteItem.setTrafficInfo(trafficInfo)
                // 存放全部指令集信息
                val stepsInfoListFull = ArrayList<Any>()
                // 存放去除未知道路后的指令集信息
                val stepsInfoListm = ArrayList<Any>()
                // 详情数据为空时尝试修复
                val needCorrect = CarsPbUtil.isDetailDataEmpty(index)
                // When the route's detail data is empty, the steps come from tryToRepairData;
                // otherwise they come from the navigation result.
                val steps: List<Cars.Content.Steps> = if (needCorrect) {
                    if (LogModule.ROUTE_PLAN.isLoggable()) {
                        LogModule.ROUTE_PLAN.log(TAG, "isDetailDataEmpty empty")
                    }
                    CarsPbUtil.tryToRepairData(index)
                } else {
                    if (LogModule.ROUTE_PLAN.isLoggable()) {
                        LogModule.ROUTE_PLAN.log(TAG, "isDetailData useful")
                    }
                    CarsPbUtil.getListDataWithCarResultByNavi(index)
                }
                // 获取每条路线的指令集信息（不含起点和终点，起点和终点在下方统一组装）
                val stepsListAfterFilter: MutableList<DetailPageStepsWrapper> = ArrayList()
                for (j in steps.indices) {
                    val oneSteps = steps[j]
                    val detailPageSteps = DetailPageStepsWrapper()
                    if (oneSteps == null) {
                        continue
                    }
                    val stepsInfoMap: MutableMap<String, Any> = HashMap()
                    // Turn values from 1 up to the last table index pick their icon. A value of 0,
                    // a negative value or one past the table falls back to the undefined icon.
                    // Example: turn 3 selects the right-turn icon.
                    stepsInfoMap["ItemImage"] = if (oneSteps.turn < getTurnIconResIds().size && oneSteps.turn > 0) {
                        getTurnIconResIds()[oneSteps.turn]
                    } else {
                        getTurnIconResIds()[0]
                    }
                    stepsInfoMap["ItemInstrution"] = oneSteps.instructions
                    // real_index is the step's 1-based position among all steps, counting unknown
                    // roads too, so the filtered list keeps gaps where those steps were removed.
                    stepsInfoMap["real_index"] = j + 1 // 指令集的真实下标，从1开始，0为起点
                    // 过滤未知道路
                    if (!isUnknownRoad(oneSteps)) {
                        detailPageSteps.setSteps(oneSteps)
                        detailPageSteps.setRealIndex(j + 1)
                        stepsListAfterFilter.add(detailPageSteps)
                        stepsInfoListm.add(stepsInfoMap)
                    }
                    // The full list gets every non-null step, including unknown roads, which the
                    // filtered lists omit.
                    stepsInfoListFull.add(stepsInfoMap)
                }

                // 拼装起终点
                cars?.let {
                    // The start and end rows are added only when cars is non-null. Their names
                    // come from the Cars start and end entries, while the steps came from
                    // CarsPbUtil's index-based data.
                    val stepsInfoMap: MutableMap<String, Any> = HashMap()
                    // 起点没有转向信息，使用起点图标
                    stepsInfoMap["ItemImage"] = R.drawable.nsdk_icon_route_result_start_point
                    stepsInfoMap["ItemInstrution"] = CarsPbUtil.getCarStartName(cars)
                    stepsInfoMap["real_index"] = 0
                    stepsInfoListm.add(0, stepsInfoMap)
                    stepsInfoListFull.add(0, stepsInfoMap)
                    val stepsEndInfoMap: MutableMap<String, Any> = HashMap()
                    stepsEndInfoMap["ItemImage"] = R.drawable.nsdk_icon_route_result_end_point
                    stepsEndInfoMap["ItemInstrution"] = CarsPbUtil.getCarEndName(cars)
                    // The end row's real_index follows the last step. Example: 3 steps give full
                    // real indices 0,1,2,3,4; if step 2 is an unknown road the filtered list has
                    // 0,1,3,4.
                    stepsEndInfoMap["real_index"] = steps.size + 1
                    stepsInfoListm.add(stepsEndInfoMap)
                    stepsInfoListFull.add(stepsEndInfoMap)
                }
                // 统一处理过滤后的指令集
                val datas: List<DetailPageStepsWrapper> = CarsPbUtil.processStepsList(stepsListAfterFilter, steps.size)
                oneRouteItem.setStepsList(datas)
                // 设置过滤后的指令集信息
                oneRouteItem.setStepsInfoList(stepsInfoListm)
                // 设置完整的指令集信息
                oneRouteItem.setFullStepsInfoList(stepsInfoListFull)
                // 设置每个路线迭代后的每一个路线item,加入到返回集合中
                routePlanDetailList.add(oneRouteItem)
                if (LogModule.ROUTE_PLAN.isLoggable()) {
                    LogModule.ROUTE_PLAN.log(TAG, "------------------route_index:$index")
                    for (i in datas.indices) {
                        LogModule.ROUTE_PLAN.log(TAG, "datas-i:$i,datas,info:${datas[i]}")
                    }
                    for (i in stepsListAfterFilter.indices) {
                        LogModule.ROUTE_PLAN.log(TAG, "stepsListAfterFilter-i:$i,stepsListAfterFilter,info:${stepsListAfterFilter[i]}")
                    }
                    for (i in stepsInfoListm.indices) {
                        LogModule.ROUTE_PLAN.log(TAG, "stepsInfoListm-i:$i,stepsInfoListm,info:${stepsInfoListm[i]}")
                    }
                    for (i in steps.indices) {
                        val steps1 = steps[i]
                        LogModule.ROUTE_PLAN.log(TAG, "stepsList-i:$i,steps1:${steps1?.instructions}")
                    }
                    for (i in stepsInfoListFull.indices) {
                        LogModule.ROUTE_PLAN.log(TAG, "stepsInfoListFull-i:$i,steps1:${stepsInfoListFull[i]}")
                    }
                }
            }
            detailModel.setRouteDetailList(routePlanDetailList)
            return detailModel
        }

        /**
         * Returns one total distance per route, summed over that route's legs. Routes without data
         * keep 0. Example: legs of 1200 and 800 give 2000.
         */
        fun parseRouteDistanceArray(cars: Cars?): IntArray {
            val routeCount = parseRouteCount(cars)
            val distanceArray = IntArray(routeCount)
            for (i in 0 until routeCount) {
                val isDataValid = if (cars != null && cars.hasContent()) {
                    // Guards against a route index outside routesCount or a null route, so those
                    // slots stay 0.
                    if (cars.content.routesCount <= i) {
                        false
                    } else cars.content.getRoutes(i) != null
                } else {
                    false
                }
                var distance = 0
                if (isDataValid) {
                    // The non-null assertion holds because isDataValid is only true when cars was
                    // non-null.
                    for (legs in cars!!.content.getRoutes(i).legsList) {
                        distance += legs.distance
                        if (LogModule.ROUTE_PLAN.isLoggable()) {
                            LogModule.ROUTE_PLAN.log(TAG, "parseRouteDistanceArray --> routeCount = $routeCount")
                        }
                    }
                    if (LogModule.ROUTE_PLAN.isLoggable()) {
                        LogModule.ROUTE_PLAN.log(TAG, "parseRouteDistanceArray --> i = $i distance = $distance")
                    }
                    distanceArray[i] = distance
                }
            }
            return distanceArray
        }

        /**
         * Builds one LimitRules per route, pairing that route's hit rules with the single
         * avoid-rule list shared by all routes. A null Cars or missing content returns an empty
         * RouteLimitInfo.
         */
        fun parseRouteLimitModel(cars: Cars?): RouteLimitInfo {
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseRouteLimitModel --> start!!! ")
            }
            val routeLimitModel = RouteLimitInfo()
            if (cars == null || !cars.hasContent()) {
                return routeLimitModel
            }
            // The avoid list comes from the content level, so every route's LimitRules gets the
            // same list instance.
            val avoidList: List<String> = cars.content.avoidCarRulesList
            val routeCount = cars.content.routesCount
            for (i in 0 until routeCount) {
                val limitRules = RouteLimitInfo.LimitRules()
                val hitList = cars.content.getRoutes(i).hitCarRulesList
                limitRules.setHitCarRuleIds(hitList)
                limitRules.setAvoidCarRuleIds(avoidList)
                routeLimitModel.limitRules.add(limitRules)
            }
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseRouteLimitModel --> end!!! routeTabModel = $routeLimitModel")
            }
            return routeLimitModel
        }

        /**
         * Returns an array sized to the route count, with each route's MD5 at its index and null
         * where a route lacks one. A null Cars returns an empty array. The result is suitable as
         * input to parseNeTransData.
         */
        fun parseRouteMd5Array(cars: Cars?): Array<String?> {
            if (cars == null || cars.content == null) {
                return emptyArray()
            }
            val routeCount = parseRouteCount(cars)
            // Slots start as null and are filled only for routes that carry an MD5, so the array
            // length always equals the route count.
            val routeMd5Array = arrayOfNulls<String?>(routeCount)
            for (i in 0 until routeCount) {
                val isDataValid = if (cars.hasContent()) {
                    cars.content.routesCount > i
                } else {
                    false
                }
                if (isDataValid) {
                    val routes = cars.content.getRoutes(i)
                    if (routes != null && routes.hasRouteMd5()) {
                        routeMd5Array[i] = routes.routeMd5
                    }
                }
            }
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseRouteMd5Array --> routeMd5Array = "
                        + routeMd5Array.contentToString())
            }
            return routeMd5Array
        }

        /**
         * Returns route mrsl values by index in the same way as the MD5 array: null for routes
         * without one, and an empty array for a null Cars.
         */
        fun parseRouteMrslArray(cars: Cars?): Array<String?> {
            if (cars == null || cars.content == null) {
                return emptyArray()
            }
            val routeCount = parseRouteCount(cars)
            val routeMrslArray = arrayOfNulls<String?>(routeCount)
            for (i in 0 until routeCount) {
                val isDataValid = if (cars.hasContent()) {
                    cars.content.routesCount > i
                } else {
                    false
                }
                if (isDataValid) {
                    val routes = cars.content.getRoutes(i)
                    if (routes != null && routes.hasMrsl()) {
                        routeMrslArray[i] = routes.mrsl
                    }
                }
            }
            if (LogModule.ROUTE_PLAN.isLoggable()) {
                LogModule.ROUTE_PLAN.log(TAG, "parseRouteMrslArray --> routeMrslArray = "
                        + routeMrslArray.contentToString())
            }
            return routeMrslArray
        }

        /**
         * Builds one tab per route from CarsPbUtil lookups. Each tab gets a display name,
         * non-empty labels, transfer tab info and summary figures. A non-positive route count
         * returns a RouteTabData with an empty list.
         */
        fun parseRouteTabModel(cars: Cars?): RouteTabData {
            val tabList = ArrayList<RouteTabInfo>()
            val tabNum: Int = CarsPbUtil.getRouteCount(cars)
            if (tabNum <= 0) {
                // 没有tab不显示
                return RouteTabData(tabList)
            }
            for (index in 0 until tabNum) {
                val tabData = RouteTabInfo()
                // 设置路线方案名称
                var routeName: String? = CarsPbUtil.getRouteName(cars, index)
                if (TextUtils.isEmpty(routeName)) {
                    // Only the first three routes get a fallback name. From the fourth route on,
                    // an empty name is kept as it is.
                    routeName = when(index) {
                        0 -> "方案一"
                        1 -> "方案二"
                        2 -> "方案三"
                        else -> {
                            routeName
                        }
                    }
                }
                tabData.prefer = routeName
                val labelList: List<Cars.Content.Routes.RouteLabelUnit> = CarsPbUtil.getRouteLabels(cars, index)
                // 路线tab标签
                val tabLabelList = ArrayList<RouteLabel>()
                // Labels with an empty name are dropped, and a null description becomes "".
                for (item in labelList) {
                    if (TextUtils.isEmpty(item.labelName)) {
                        continue
                    }
                    val tabLabel = RouteLabel()
                    tabLabel.setLabelName(item.labelName)
                    tabLabel.setLabelDesc(if (item.labelDesc == null) "" else item.labelDesc)
                    tabLabel.setLabelConfigId(item.labelConfigId)
                    tabLabelList.add(tabLabel)
                }
                // 路线tab展示信息
                val tabTransInfo: RouteTabInfo2? = convertTransTab(CarsPbUtil.getTransTabInfo(cars, index))
                // convertTransTab never returns null, so every tab gets a RouteTabInfo2, empty
                // when the route has no transfer info.
                tabData.routeTransTabInfo = tabTransInfo
                tabData.labels.addAll(tabLabelList)
                // Some of these lookups take both cars and index while others take only the index,
                // so they rely on CarsPbUtil's own route data matching the cars passed in.
                tabData.trafficStatus = CarsPbUtil.getRouteTrafficStatus(cars, index)
                tabData.time = CarsPbUtil.getRouteTime(index)
                tabData.distance = CarsPbUtil.getRouteDistance(index)
                tabData.trafficLightNum = CarsPbUtil.getTrafficLightCount(index)
                tabData.cost = CarsPbUtil.getTollFee(cars, index)
                tabData.labelDes = CarsPbUtil.getRouteDesc(cars, index)
                tabData.arriveTime = CarsPbUtil.getArriveTime(cars, index)
                tabData.mainRoads = CarsPbUtil.getMainRoads(cars, index)
                tabData.routeTag = CarsPbUtil.getRouteTag(cars, index)
                tabData.routeExtraInfo = CarsPbUtil.getRouteExtraInfo(cars, index)
                tabList.add(tabData)
            }
            return RouteTabData(tabList)
        }
    }
}
