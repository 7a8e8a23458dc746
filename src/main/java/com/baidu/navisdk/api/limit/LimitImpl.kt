/*
 * Implements the traffic-restriction API: it builds JSON request bodies with vehicle and plate
 * parameters, sends them through HttpCenter, parses the JSON replies into city and restriction
 * models, and passes the results to registered listeners. Every reply comes back through one
 * shared HttpCallback that switches on type 2 and subtype 6, 7, 8 or 9, so the subtype given to a
 * request decides which parser and listener method run. For display, showLimitation rewrites each
 * restriction's Base64 protobuf geometry with ids and style ids, hands the bytes to a map overlay
 * and may animate the camera to fit the restrictions' bounds. The overlay reference is found or
 * created on demand and dropped by clearOverlay, which showLimitation calls before anything else.
 */
package com.baidu.navisdk.api.limit

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import com.baidu.entity.pb.DynamicResultMessage
import com.baidu.mapframework.common.mapview.MapInfoProvider
import com.baidu.mapframework.common.mapview.MapViewFactory
import com.baidu.mapframework.common.util.ScreenUtils
import com.baidu.mapframework.nirvana.annotation.UrlEncode
import com.baidu.mapframework.nirvana.runtime.http.URLEncodeUtils
import com.baidu.navisdk.api.appconfig.AppConfigApi
import com.baidu.navisdk.api.httpcenter.HttpCenter
import com.baidu.navisdk.api.httpcenter.interfaces.HttpCallback
import com.baidu.navisdk.api.limit.data.CityBrief
import com.baidu.navisdk.api.limit.data.CityIdInfo
import com.baidu.navisdk.api.limit.data.CityLimitData
import com.baidu.navisdk.api.limit.data.NavLimitationDetail
import com.baidu.navisdk.api.limit.interfaces.LimitListener
import com.baidu.navisdk.api.plate.PlateApi
import com.baidu.navisdk.api.plate.data.PlateCode
import com.baidu.navisdk.api.plate.data.PlateDetail
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.util.common.LogModule
import com.baidu.nplatform.comapi.map.MapAnimation
import com.baidu.platform.comapi.JNIInitializer
import com.baidu.platform.comapi.map.LocalLimitMapOverlay
import com.baidu.platform.comapi.map.MapStatus
import com.baidu.voicesquare.coupling.copy.foundationutils.PackageUtil
import com.google.protobuf.micro.InvalidProtocolBufferMicroException
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

@Instance
class LimitImpl : LimitApi {
    /**
     * Copy-on-write list, so the callback can loop over listeners while addListener or
     * removeListener change it; each loop sees a snapshot taken when it starts.
     */
    private val listeners = CopyOnWriteArrayList<LimitListener>()
    /**
     * Null until showLimitation looks it up or creates it, and set back to null by clearOverlay,
     * so every show fetches it again from the map view.
     */
    private var overlay: LocalLimitMapOverlay? = null
    /**
     * Taken only inside clearOverlay, around the clearing steps and the reset of the overlay
     * field.
     */
    private val lock = Any()


    /**
     * Copies one JSON restriction entry into a NavLimitationDetail; any JSONException makes it
     * return null, and the caller adds that null to the list unchanged.
     */
    private fun parseLimitation(rootObj: JSONObject): NavLimitationDetail? {
        val result = NavLimitationDetail()
        try {
            result.type = rootObj.optString("type")
            result.category = rootObj.optInt("category")
            result.isLocal = rootObj.optInt("isLocal")
            // Defaults to -1 when the key is absent, so a missing flag differs from an explicit 0.
            result.isLimit = rootObj.optInt("isLimit", -1)
            // These four values are later used by showLimitation as the maximum and minimum x and
            // y of the area to fit, and passed to updateMapView as its bounds.
            result.startTime = rootObj.optLong("max_x")
            result.endTime = rootObj.optLong("max_y")
            result.updateTime = rootObj.optLong("min_x")
            result.expireTime = rootObj.optLong("min_y")
            result.carType = rootObj.optInt("carType")

            result.limitIds = rootObj.optString("sigma")
            val geomObj = rootObj.optJSONObject("policies")
            // A LimitTextInfo is always attached, so commonlyAddress is non-null even when the
            // policies object is missing; its fields then stay at their defaults.
            val limitTextInfo = NavLimitationDetail.LimitTextInfo()
            if (geomObj != null) {
                limitTextInfo.setRemark(geomObj.optString("id"))
                limitTextInfo.setDescription(geomObj.optString("date"))
                limitTextInfo.setTag(geomObj.optString("rule"))
                limitTextInfo.setSubtitle(geomObj.optString("area"))
                // This text is the geometry that applyStyleIds rewrites and showLimitation decodes
                // into overlay bytes.
                limitTextInfo.text = geomObj.optString("geom")
                // 下发对应的 Proto Buffer 数据（Base64）
            }
            result.commonlyAddress = limitTextInfo

        } catch (e: JSONException) {
            LogModule.LIMIT.error(LIMIT_TAG, "parseLimitation: error = $e")
            return null
        }
        return result
    }

    /**
     * Shared by every request; results are not tied to the caller, so every listener hears every
     * reply.
     */
    private val httpCallback = object : HttpCallback {
        override fun onFail(type: Int, subType: Int) {
            if (LogModule.LIMIT.isDebugEnabled) {
                LogModule.LIMIT.debug(LIMIT_TAG, "onFail")
            }
            // Every listener gets the failure, whichever listener asked for the request.
            for (listener in listeners) {
                listener.onFail(type, subType)
            }
        }

        override fun onSuccess(type: Int, subType: Int, data: ByteArray?) {
            if (LogModule.LIMIT.isDebugEnabled) {
                LogModule.LIMIT.debug(LIMIT_TAG, "onSuccess: type = $type, subType = $subType")
            }
            // Only type 2 replies are handled; any other type, or a subtype other than 6 to 9, is
            // logged and dropped.
            if (type == 2) {
                when (subType) {
                    // The reply is parsed once, then each listener is notified; a null body still
                    // gives a non-null empty CityLimitData, so only a JSON parse failure reaches
                    // onFail.
                    7 -> {
                        val cityLimitData = parseNavCityLimitation(data)
                        if (LogModule.LIMIT.isDebugEnabled) {
                            LogModule.LIMIT.debug(LIMIT_TAG, "TRAFFIC_BY_CITY_ID cityLimitData = $cityLimitData")
                        }
                        for (listener in listeners) {
                            if (cityLimitData != null) {
                                listener.onCityLimitData(cityLimitData)
                            } else {
                                listener.onFail(type, subType)
                            }
                        }
                    }
                    // Both a parse failure (null) and an empty city list, including a null body,
                    // are reported to listeners as onFail.
                    6 -> {
                        val cityModelList = parseCityListFromAll(data)
                        if (LogModule.LIMIT.isDebugEnabled) {
                            LogModule.LIMIT.debug(LIMIT_TAG, "TRAFFIC_ALL_CITY_LIST cityList = $cityModelList")
                        }
                        for (listener in listeners) {
                            if (!cityModelList.isNullOrEmpty()) {
                                listener.onCityBriefList(cityModelList)
                            } else {
                                listener.onFail(type, subType)
                            }
                        }
                    }
                    // Handled like subtype 6, but the city entries also carry their lists of info
                    // ids.
                    8 -> {
                        val cityModelList = parseCityListByLimitIds(data)
                        if (LogModule.LIMIT.isDebugEnabled) {
                            LogModule.LIMIT.debug(LIMIT_TAG, "TRAFFIC_BY_LIMIT_ID_LIST cityModelList = $cityModelList")
                        }
                        for (listener in listeners) {
                            if (!cityModelList.isNullOrEmpty()) {
                                listener.onCityIdList(cityModelList)
                            } else {
                                listener.onFail(type, subType)
                            }
                        }
                    }
                    // Reply to requestLimitIds; uses the same parser and listener path as subtype
                    // 7.
                    9 -> {
                        val cityLimitData = parseNavCityLimitation(data)
                        if (LogModule.LIMIT.isDebugEnabled) {
                            LogModule.LIMIT.debug(LIMIT_TAG, "TRAFFIC_LIMITATION_BY_LIMIT_ID_LIST cityLimitData =$cityLimitData")
                        }
                        for (listener in listeners) {
                            if (cityLimitData != null) {
                                listener.onCityLimitData(cityLimitData)
                            } else {
                                listener.onFail(type, subType)
                            }
                        }
                    }
                    else -> { }
                }
            }
        }

    }


    /**
     * Picks the plate model by car type: 2 reads PlateCode, 3 reads PlateDetail, 4 reads
     * PlateInfo2 with an extra argument of 1, and every other value reads PlateInfo2 plainly.
     */
    private fun getPlateData(carType: Int): PlateInfo {
        val plateInfo: PlateInfo = when (carType) {
            2 -> {
                PlateApi.INSTANCE.getApi().getPlateInfo(PlateCode::class.java)
            }
            3 -> {
                PlateApi.INSTANCE.getApi().getPlateInfo(PlateDetail::class.java)
            }
            4 -> {
                PlateApi.INSTANCE.getApi().getPlateInfo(PlateInfo2::class.java, 1)
            }
            else -> {
                PlateApi.INSTANCE.getApi().getPlateInfo(PlateInfo2::class.java)
            }
        }
        return plateInfo
    }

    /**
     * 将 ArrayList 转换为以逗号分割的字符串
     * @param list 传入的 ArrayList
     * @return 转换后的字符串
     */
    private fun joinIds(list: ArrayList<String>): String {
        val builder = StringBuilder()
        // For ["a", "b", "c"] this yields "a,b,c"; an empty list yields an empty string.
        for (i in list.indices) {
            builder.append(list[i])
            // 在元素之间添加逗号，最后一个元素之后不需要添加
            if (i < list.size - 1) {
                builder.append(",")
            }
        }
        return builder.toString()
    }

    /**
     * Fixed value sent as the maptoken field of every request body.
     */
    private fun getMapToken() = "YOUR_MAP_TOKEN"

    /**
     * Assembles the request JSON: token, comma-joined ids, package name, an optional filter,
     * optional client_info and the plate number of the selected plate model.
     */
    private fun buildRequestBody(infoIds: ArrayList<String>, isLimit: Boolean, carType: Int, subType: Int): String {
        val jsonObject = JSONObject()
        jsonObject.put("maptoken", getMapToken())
        jsonObject.put("info_id", joinIds(infoIds))
        jsonObject.put("pcn", PackageUtil.getPackageName())
        // The filter key is added only when isLimit is true and is left out otherwise.
        if (isLimit) {
            jsonObject.put("filter", "limitpage")
        }
        val clientInfo = buildClientInfo(carType, subType)
        if (clientInfo != null) {
            jsonObject.put("client_info", clientInfo)
        }
        jsonObject.put("carNum", getPlateData(carType).plateNumber)
        return jsonObject.toString()
    }

    /**
     * Maps car type 4 to 1 for the vehicle_type field; for example 3 stays 3 and 4 becomes 1.
     */
    private fun normalizeCarType(carType: Int): Int {
        return if (carType == 4) 1 else carType
    }

    private fun putPlateParams(jsonObject: JSONObject) {
        // This throws ClassCastException if the plate service returns something other than
        // PlateCode for this class.
        val config = PlateApi.INSTANCE.getApi().getPlateInfo(PlateCode::class.java)
        jsonObject.put("displacement", config.fullCode)
        jsonObject.put("plate_type", config.suffix)
    }

    /**
     * Copies the truck fields of the PlateDetail model into the request keys the server expects,
     * for example priority as truck_type and count as plate_color.
     */
    private fun putTruckParams(jsonObject: JSONObject) {
        val config = PlateApi.INSTANCE.getApi().getPlateInfo(PlateDetail::class.java)
        jsonObject.put("truck_type", config.priority)
        jsonObject.put("plate_color", config.count)
        jsonObject.put("power_type", config.flag)
        jsonObject.put("emission", config.group)
        jsonObject.put("length", config.bias)
        jsonObject.put("width", config.scale)
        jsonObject.put("height", config.margin)
        jsonObject.put("weight", config.ratio)
        jsonObject.put("load", config.heightValue)
        jsonObject.put("axle_number", config.length)
        jsonObject.put("axle_weight", config.weightValue)
        jsonObject.put("oil_cost", config.colorName)
    }

    // 只有按城市和按限行id请求时才附带车辆参数
    private fun putVehicleParams(carType: Int, subType: Int, jsonObject: JSONObject) {
        // Car type 2 adds displacement and plate_type, type 3 adds the truck fields, and any other
        // type adds only car_type taken from the plate model's flag.
        when (subType) {
            7, 9 -> {
                when (carType) {
                    2 -> putPlateParams(jsonObject)
                    3 -> putTruckParams(jsonObject)
                    else -> jsonObject.put("car_type", getPlateData(carType).flag)
                }
            }
            else -> { }
        }
    }

    /**
     * 拼接为 "&key=value&key=value" 形式，value 经过 URL 编码
     */
    private fun buildClientInfo(carType: Int, subType: Int): String? {
        // Collects the app key, normalized vehicle type and any vehicle parameters in a
        // JSONObject, then flattens it into a query-style string.
        val jsonObject = JSONObject()
        jsonObject.put("sv", AppConfigApi.INSTANCE.getApi().appKey)
        jsonObject.put("vehicle_type", normalizeCarType(carType))
        putVehicleParams(carType, subType, jsonObject)
        // Each value is URL-encoded with the ENGINE encoder; with keys sv and vehicle_type the
        // result looks like "&sv=...&vehicle_type=1", in the order the JSONObject iterates its
        // keys.
        val concatenatedString = jsonObject.keys().asSequence().joinToString(separator = "&", prefix = "&") {
            "$it=${URLEncodeUtils.urlEncode(UrlEncode.UrlEncodeType.ENGINE, jsonObject.getString(it))}"
        }
        if (LogModule.LIMIT.isDebugEnabled) {
            LogModule.LIMIT.debug(LIMIT_TAG, "getClientInfo: concatenatedString = $concatenatedString")
        }
        return if (!TextUtils.isEmpty(concatenatedString)) {
            concatenatedString
        } else {
            null
        }
    }

    /**
     * Reads car_platform.citylist from the UTF-8 JSON body; a null body gives an empty list and a
     * malformed body gives null, and the callback treats both as failure.
     */
    private fun parseCityListByLimitIds(data: ByteArray?): ArrayList<CityIdInfo>?  {
        if (data == null) {
            return ArrayList()
        } else {
            val cityList = ArrayList<CityIdInfo>()
            try {
                val jsonStr = String(data, Charsets.UTF_8)
                val jsonObj = JSONObject(jsonStr).optJSONObject("car_platform")
                val arrayObj = jsonObj?.optJSONArray("citylist")
                val size = arrayObj?.length() ?: 0
                if (LogModule.LIMIT.isDebugEnabled) {
                    LogModule.LIMIT.debug(LIMIT_TAG, "getCityListByIdsFromPb, jsonStr \uff1a" + jsonStr)
                }
                // A missing car_platform or citylist gives a size of 0, so the loop is skipped and
                // an empty list is returned.
                for (i in 0 until size) {
                    val cityModel = CityIdInfo()
                    val cityObj = arrayObj?.optJSONObject(i)
                    // Entries that are not JSON objects are skipped rather than added as blank
                    // cities.
                    if (cityObj != null) {
                        cityModel.cityId = cityObj.optInt("cityId")
                        cityModel.cityName = cityObj.optString("cityname")
                        cityModel.cityNamePinyin = cityObj.optString("cityname_pinyin")
                        val cityIdArray = cityObj.optJSONArray("info_id")
                        val cityIdSize = cityIdArray?.length() ?: 0
                        for (j in 0 until cityIdSize) {
                            val id = cityIdArray?.optString(j)
                            if (id != null) {
                                cityModel.addInfoId(id)
                            }
                        }
                        cityList.add(cityModel)
                    }
                }
            } catch (e: JSONException) {
                LogModule.LIMIT.error(LIMIT_TAG, "parseCityListByLimitIds: error = $e")
                return null
            }
            return cityList
        }

    }

    /**
     * Reads car_platform.cityinfo into CityBrief items; this reply uses the keys city_id and
     * city_name, not the cityId and cityname keys of the limit-id reply.
     */
    private fun parseCityListFromAll(data: ByteArray?): ArrayList<CityBrief>? {
        if (data == null) {
            return ArrayList()
        } else {
            val cityList = ArrayList<CityBrief>()
            try {
                val jsonStr = String(data, Charsets.UTF_8)
                val jsonObj = JSONObject(jsonStr).optJSONObject("car_platform")
                val arrayObj = jsonObj?.optJSONArray("cityinfo")
                if (arrayObj != null) {
                    val size = arrayObj.length()
                    for (i in 0 until size) {
                        val cityObj = arrayObj.optJSONObject(i)
                        val cityModel = CityBrief()
                        cityModel.cityId = cityObj.optInt("city_id")
                        cityModel.cityName = cityObj.optString("city_name")
                        cityModel.cityNamePinyin = cityObj.optString("cityname_pinyin")
                        cityList.add(cityModel)
                    }
                }
            } catch (e: JSONException) {
                LogModule.LIMIT.error(LIMIT_TAG, "parseCityListFromAll: error = $e")
                return null
            }
            return cityList
        }
    }

    /**
     * Builds a CityLimitData from car_platform; a null body or a missing car_platform object
     * returns an empty model, and only a JSONException returns null.
     */
    private fun parseNavCityLimitation(data: ByteArray?): CityLimitData? {
        val cityModel = CityLimitData()
        if (data == null) {
            return cityModel
        } else {
            try {
                val jsonStr = String(data, Charsets.UTF_8)
                val jsonObj = JSONObject(jsonStr).optJSONObject("car_platform")
                if (jsonObj != null) {
                    cityModel.title = jsonObj.optString("title")
                    cityModel.cityId = jsonObj.optInt("cityId")
                    cityModel.cityName = jsonObj.optString("cityName")
                    val arrayObj = jsonObj.optJSONArray("limitData")
                    val size = arrayObj?.length() ?: 0
                    for (i in 0 until size) {
                        val limitObj = arrayObj!!.optJSONObject(i)
                        // Each limitData entry goes through parseLimitation; nothing is added when
                        // limitationList is null.
                        cityModel.limitationList?.add(parseLimitation(limitObj))
                    }
                }
            } catch (e: JSONException) {
                LogModule.LIMIT.error(LIMIT_TAG, "parseNavCityLimitationByPb: error = $e")
                return null
            }
            return cityModel
        }

    }

    /**
     * Delegates to the LimitApi default without extra setup.
     */
    override fun register() {
        super.register()
    }

    override fun unregister() {
        super.unregister()
    }

    /**
     * Ignores a listener that is already registered, so each listener is called once per reply.
     */
    override fun addListener(listener: LimitListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Removing a listener that is not registered does nothing.
     */
    override fun removeListener(listener: LimitListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Sends a type 2, subtype 9 request; its result reaches listeners through the subtype 9 branch
     * of httpCallback.
     */
    override fun requestLimitIds(limitIds: ArrayList<String>, isLimit: Boolean, carType: Int) {
        val jsonString = buildRequestBody(limitIds, isLimit, carType, 9)
        HttpCenter.getApi().request(2, 9, jsonString, httpCallback)
    }

    /**
     * @param type 导航状态
     * @param limitationList 数据
     */
    override fun showLimitation(type: Int, limitationList: ArrayList<NavLimitationDetail>, rect: Rect?) {
        // The previous overlay is cleared and its reference dropped first, so an empty list leaves
        // the map with no restriction overlay.
        clearOverlay(type)
        if (limitationList.size == 0) {
            return
        }
        // Reuses a LocalLimitMapOverlay already attached to the map view, or creates one on the
        // base map and adds it.
        if (overlay == null) {
            overlay = MapViewFactory.getInstance().mapView.getOverlay(LocalLimitMapOverlay::class.java) as LocalLimitMapOverlay? ?:
                LocalLimitMapOverlay(MapViewFactory.getInstance().mapView.controller.baseMap).let {
                    MapViewFactory.getInstance().getMapView().addOverlay(it)
                    it
                }
        }

        // Start at the opposite extremes so the first contributing detail sets all four bounds;
        // for startTime 100 and 300, maxStartTime ends at 300.
        var minUpdateTime = Long.MAX_VALUE
        var minExpireTime = Long.MAX_VALUE
        var maxStartTime = Long.MIN_VALUE
        var maxEndTime = Long.MIN_VALUE
        val byteList = ArrayList<ByteArray>()
        for (detail in limitationList) {
            // Must run before the geometry is read, because it replaces the Base64 text with the
            // restyled protobuf.
            applyStyleIds(detail)
            val geomString = detail.commonlyAddress?.text ?: ""
            if (!TextUtils.isEmpty(geomString)) {
                val geomBytes = Base64.decode(geomString, Base64.DEFAULT)
                byteList.add(geomBytes)
                // type 为 5 时只有限制中的数据参与计算显示范围
                if (detail.limited || type != 5) {
                    // With type 5 only details whose limited flag is set widen the bounds; for
                    // other types every detail with geometry counts.
                    maxStartTime = maxStartTime.coerceAtLeast(detail.startTime)
                    maxEndTime = maxEndTime.coerceAtLeast(detail.endTime)

                    minUpdateTime = minUpdateTime.coerceAtMost(detail.updateTime)
                    minExpireTime = minExpireTime.coerceAtMost(detail.expireTime)
                }
            } else {
                if (LogModule.LIMIT.isErrorEnabled) {
                    LogModule.LIMIT.error(LIMIT_TAG, "geom is null")
                }
            }
        }

        // If no detail had geometry, nothing is drawn and the camera is left alone.
        if (byteList.size == 0) {
            if (LogModule.LIMIT.isErrorEnabled) {
                LogModule.LIMIT.error(LIMIT_TAG, "byteList size is 0")
            }
            return
        }
        // The overlay is pinned to the current map level and center, shown in scene 5 and redrawn
        // with the new geometry list.
        overlay?.let {
            it.setLimitList(byteList)
            val mapStatus: MapStatus = MapInfoProvider.getMapInfo().mapStatus
            it.setLevel(mapStatus.level)
            it.setX(mapStatus.centerPtX)
            it.setY(mapStatus.centerPtY)
            it.setScene(5)
            it.setIsAccShow(true)
            it.SetOverlayShow(true)
            it.UpdateOverlay()
        }
        // The camera moves only for types 1, 2, 4 and 5, with a rect given, and only if some
        // detail widened the bounds; with type 5 and no limited detail the overlay shows but the
        // view stays.
        if ((type == 1 || type == 2 || type == 4 || type == 5) && rect != null && maxStartTime != Long.MIN_VALUE) {
            updateMapView(maxStartTime, maxEndTime, minUpdateTime, minExpireTime, rect)
        }
    }

    /**
     * Resets route data, clears the geometry, removes focus and redraws before dropping the
     * reference, all under the lock; it does nothing when no overlay is held.
     */
    override fun clearOverlay(type: Int) {
        overlay?.let {
            synchronized(lock) {
                it.setRouteExtData(byteArrayOf(0))
                it.clear()
                it.setFocus(0, false, "")
                it.UpdateOverlay()
                overlay = null
            }
        }
    }

    /**
     * Fits the camera to the box given by the four coordinates, placing the box's center at the
     * middle of rect instead of the screen's.
     */
    private fun updateMapView(maxX: Long, maxY: Long, minX: Long, minY: Long, rect: Rect) {

        // Coordinates are divided by 100 with integer division; for example maxX 1234567 gives a
        // right edge of 12345.
        val left = minX/100
        val top = maxY/100
        val right = maxX/100
        val bottom = minY/100

        val bounds = Bundle()
        bounds.putLong("left", left)
        bounds.putLong("right", right)
        bounds.putLong("top", top)
        bounds.putLong("bottom", bottom)

        // The visible area is the rect's size, so the zoom fits the bounds into that region only.
        val viewWidth = (rect.right - rect.left).toFloat()
        val viewHeight = (rect.bottom - rect.top).toFloat()
        // 0.35 is subtracted from the level that GetZoomToBound returns for these bounds.
        val zoomLevel = BNMapController.getInstance().GetZoomToBound(bounds, viewWidth, viewHeight) - 0.35f

        // Integer midpoint of the box; for example left 100 and right 301 give a center x of 200.
        val centerX = ((left + right) / 2).toFloat()
        val centerY = ((top + bottom) / 2).toFloat()

        // Half the gap between the rect's center and the screen's, computed in integers; for
        // example top 200, bottom 1000 and screen height 1600 give (1200 - 1600) / 2 = -200.
        val xOffset = ((rect.top + rect.bottom - ScreenUtils.getHeight(JNIInitializer.getCachedContext())) / 2).toFloat()
        val yOffset = ((rect.right + rect.left - ScreenUtils.getWidth(JNIInitializer.getCachedContext())) / 2).toFloat()

        val mapStatus = BNMapController.getInstance().mapStatus

        // Without a current map status the camera is not moved.
        if (mapStatus == null) {
            if (LogModule.LIMIT.isErrorEnabled) {
                LogModule.LIMIT.error(LIMIT_TAG, "updateMapView fail st is null")
            }
            return
        }

        // The value computed from heights goes into offsetY and the one computed from widths into
        // offsetX.
        mapStatus.offsetY = xOffset.toLong()
        mapStatus.offsetX = yOffset.toLong()

        mapStatus.centerX = centerX.toInt()
        mapStatus.centerY = centerY.toInt()
        mapStatus.level = zoomLevel

        // Rotation and overlooking are set to zero for this view.
        mapStatus.rotation = 0.0f
        mapStatus.overlooking = 0

        // The car logo gets the same offsets as the map, so it stays aligned with the shifted
        // center.
        BNMapController.getInstance().setCarLogoOffsetXY(mapStatus.offsetX.toInt(), mapStatus.offsetY.toInt(), false)

        // Applies all status changes with a 300 ms animation.
        BNMapController.getInstance().setMapStatus(
            mapStatus,
            MapAnimation.AnimationMode.eAnimationAll,
            300
        )

    }

    /**
     * Decodes the Base64 geometry as a DynamicResultMessage, stamps each surface and line with the
     * restriction id and extra style ids, and writes the re-encoded bytes back into the detail's
     * text.
     */
    private fun applyStyleIds(detail: NavLimitationDetail) {
        val limitTextInfo = detail.commonlyAddress
        val geomString: String = limitTextInfo?.text ?: ""
        val geomLimitId: String? = detail.limitIds
        if (!TextUtils.isEmpty(geomString)) {
            val geomBytes = Base64.decode(geomString, Base64.DEFAULT)
            try {
                // Walks blocks, block units, geo layers and object sets down to each geometry
                // element.
                val dynamicResultMessage = DynamicResultMessage.parseFrom(geomBytes)
                val blockMapMessageVector = dynamicResultMessage.blocksVectorList
                for (blockMapMessage in blockMapMessageVector) {
                    val blockUnitMessageList = blockMapMessage.blockUnitList
                    for (blockUnitMessage in blockUnitMessageList) {
                        val geoLayerMessage = blockUnitMessage.geolayersList
                        for (geoMessage in geoLayerMessage) {
                            val geoMessages = geoMessage.objectSetsList
                            for (geoElement in geoMessages) {
                                if (!TextUtils.isEmpty(geomLimitId)) {
                                    // The id is the limit id string without its first character,
                                    // parsed as a Long; for example "x123" gives 123.
                                    val limitId = geomLimitId!!.substring(1).toLong()
                                    val surfaceMessage = geoElement.surface
                                    if (surfaceMessage != null) {
                                        surfaceMessage.id = limitId
                                        val styleIdSetMessages = surfaceMessage.styleIdSetList
                                        for (styleIdSetMessage in styleIdSetMessages) {
                                            styleIdSetMessage.focusStyleId= 503913
                                        }
                                    }
                                    val lineMessage = geoElement.line
                                    if (lineMessage != null) {
                                        lineMessage.id = limitId
                                        val styleIdSetMessages = lineMessage.styleIdSetList
                                        for (styleIdSetMessage in styleIdSetMessages) {
                                            styleIdSetMessage.addStyleId(504056)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs only after a successful parse, so the later Base64 decode in showLimitation
                // reads the restyled message.
                limitTextInfo?.text = Base64.encodeToString(dynamicResultMessage.toByteArray(), Base64.DEFAULT)
            } catch (e: InvalidProtocolBufferMicroException) {
                // On a protobuf parse error the text is left unchanged, and the original bytes are
                // drawn.
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds the log tag used by every log call in this class.
     */
    private companion object {
        private const val LIMIT_TAG = "BNLimitImpl"
    }

}
