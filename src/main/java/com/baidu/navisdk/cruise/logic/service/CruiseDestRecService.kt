/*
 * Polls a recommendation service for destination and parking suggestions while cruising, draws
 * them on the map, and handles taps on the drawn items. A parkRequest API call runs initPark,
 * which registers one click listener and one result callback, then requestPark, which starts a
 * self-reposting worker task. Each run builds a request from the global model, the current
 * location, settings and the yaw position history. ParkRecCallback stores the result in
 * CruiseDestinationModel and then redraws the parking layer and, once per start, the route point
 * layer. A first tap on an item focuses it and a second tap on the same item opens navigation;
 * onStop undoes the registration and polling and clears both layers.
 */
package com.baidu.navisdk.cruise.logic.service

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.common.data.destrec.BnDestRecIdsRequestParam
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo3
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecCallback
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.mapcontrol.BNDynamicOverlay
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.CruiseDestRecEvents
import com.baidu.navisdk.cruise.logic.model.CruiseDestinationModel
import com.baidu.navisdk.cruise.logic.model.CruiseYawposHistory
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.data.model.global.GlobalDataModel
import com.baidu.navisdk.logo.LocationViewModel
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.nplatform.comapi.MapItem

class CruiseDestRecService<C : CruiseContext>(context: C) : CruiseBaseLogicService<C>(context) {

    companion object {
        /**
         * Keys that split the shared dynamic overlay into a parking layer and a route point layer;
         * every clear, setDataSet, showAll and focus call acts only on the key it is given.
         */
        private const val PARK_OVERLAY_KEY = 955
        private const val ROUTE_OVERLAY_KEY = 956
    }

    override fun getFuncName(): String {
        return "CruiseDestRecService"
    }


    /**
     * Guards initPark so the click listener and the result callback are registered at most once
     * until the next onStop.
     */
    private var overlayInitialized = false

    /**
     * Set once the parking layer holds data; hideDestRecLayer returns early while it is false, so
     * repeated hides only log.
     */
    private var destRecShown = false

    /**
     * Set by showRoutePoint and reset only in clearRouteLayer, so the route point is drawn once
     * per start rather than on every result.
     */
    private var routeShown = false

    /**
     * Overwritten from cloud config on each requestPark; the task multiplies it by 1000, so the
     * default of 30 gives a 30000 ms delay between requests.
     */
    private var requestIntervalSec: Long = 30

    /**
     * The focused item on the parking layer; 0 and an empty sid mean nothing is focused, and a
     * click can store a null sid.
     */
    private var focusId = 0
    private var focusSid: String? = ""

    /**
     * Stays null until the first initPark, so every overlay call before then is a no-op through
     * the safe calls.
     */
    private var dynamicOverlay: BNDynamicOverlay? = null

    /**
     * Holds the latest recommendation result; the callback writes it, and showDestRecLayer and
     * openPoiNavi read it.
     */
    private var cruiseModel: CruiseDestinationModel? = null

    override fun onCreate() {
        super.onCreate()
        cruiseModel = context.getModel(CruiseDestinationModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Reverses initPark; resetting overlayInitialized lets a later parkRequest register the
     * listener and callback again, while dynamicOverlay keeps its reference.
     */
    override fun onStop() {
        super.onStop()

        clearRouteLayer()
        hideDestRecLayer()
        //取消注册车位服务
        AccidentRecommendService.get().removeDestRecCallback(getParkCallback())
        dynamicOverlay?.removeClickedListener(getClickListener())
        overlayInitialized = false

        // Stops the polling loop; the task also stops itself if it runs while the lifecycle is
        // below CREATED.
        WorkerCenter.cancel(parkRunnable)
    }

    /**
     * parkRequest always restarts polling because initPark does nothing after its first run; both
     * handled ids return null and all other ids go to the base class.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        var dispatchResult: ApiResult? = null
        when (api.type) {
            // 请求车位信息
            CruiseDestRecEvents.CruiseDestRecEventIds.eventIds.parkRequest -> {
                initPark()
                requestPark()
            }
            // 取消聚焦
            CruiseDestRecEvents.CruiseDestRecEventIds.eventIds.unFocusPoi -> {
                unFocusPoi()
            }
            else -> {
                dispatchResult = super.handleApi(api)
            }
        }
        return dispatchResult
    }

    /**
     * One post starts an endless loop, because each run sends a request and then schedules itself
     * again after requestIntervalSec; it ends only through a cancel or the lifecycle check.
     */
    private val parkRunnable = object : LiteWorkerTask("BNWorkerCenter::RequestParkRunnable") {
        override fun run() {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                if (LogModule.CRUISE.isOpen()) {
                    LogModule.CRUISE.print(logTag, "requestParkRunnable")
                }
                // The reply arrives later through ParkRecCallback, which is registered in
                // initPark, and not as a return value.
                AccidentRecommendService.get().requestDestRec(buildRequestParam())
                WorkerCenter.postDelayed(this, 10002, requestIntervalSec * 1000)
            } else {
                WorkerCenter.cancel(this)
            }
        }
    }

    /**
     * Starts from the GlobalDataModel value when it exists, otherwise from a new parameter object,
     * and sets the location, mode, source, end point flag and yaw fields on it.
     */
    private fun buildRequestParam(): BnDestRecIdsRequestParam {
        var extraParams = context
            .getGlobalModel(GlobalDataModel::class.java)
            .value
            ?: BnDestRecIdsRequestParam()

        // 设置当前位置
        var locationData = LocationApi.get()
            .getLocationData()
        var locationNode: RoutePlanNode? = null

        if (locationData != null) {
            var point = GeoPoint()
            // Degrees are scaled by 100000 and truncated, so a longitude of 116.404271 becomes
            // 11640427.
            point.longitudeE6 = (locationData.longitude * 100000).toInt()
            point.latitudeE6 = (locationData.latitude * 100000).toInt()
            locationNode = RoutePlanNode(point, 3, null, null)
        }

        // Without a location fix, curLocationNode keeps whatever the starting object already held.
        if (locationNode != null) {
            extraParams.curLocationNode = locationNode
        } else if (LogModule.CRUISE.isOpen()) {
            LogModule.CRUISE.print(logTag, "getRequestParam curLocationNode is null")
        }

        // 设置驾驶模式
        extraParams.isNoviceMode = BNCommSettingManager.getInstance().isNoviceMode

        // 设置计算类型
        // CRUISE：巡航态
        extraParams.src = "cruise"

        // 设置是否有导航终点
        extraParams.isUnEndPoint = (context.sessionId?.isEmpty() != false)
        // isUnEndPoint above is true for a null sessionId (null != false) or an empty one, and
        // false only when a session id is present.
        val yawposModel = context.getModel(CruiseYawposHistory::class.java)
        // 设置位置序列
        extraParams.yawpos = yawposModel.toDeltaString()

        if (LogModule.CRUISE.isOpen()) {
            LogModule.CRUISE.print(logTag, "requestIdss --> " +
                    "extraParams = $extraParams")
        }
        return extraParams
    }

    private fun hideDestRecLayer() {
        if (LogModule.CRUISE.isOpen()) {
            LogModule.CRUISE.print(logTag, "hideDestRecLayer---")
        }
        // The early return also skips clearing focus, so focusId and focusSid survive a hide.
        if (!destRecShown) return
        destRecShown = false
        dynamicOverlay?.let {
            it.clear(PARK_OVERLAY_KEY)
            it.cancelFocusAllBySid(PARK_OVERLAY_KEY)
        }
    }

    /**
     * Unlike hideDestRecLayer, this runs unconditionally and always resets routeShown.
     */
    private fun clearRouteLayer() {
        routeShown = false
        dynamicOverlay?.clear(ROUTE_OVERLAY_KEY)
    }

    private fun initPark() {
        if (!overlayInitialized) {
            if (LogModule.CRUISE.isOpen()) {
                LogModule.CRUISE.print(logTag, "initPark---")
            }
            overlayInitialized = true
            // The overlay is fetched only here, once per start, so all later layer calls use this
            // instance.
            dynamicOverlay = BNMapController.getDynamicOverlay()
            dynamicOverlay?.addClickedListener(getClickListener())
            // 初始化车位服务
            AccidentRecommendService.get().addDestRecCallback(getParkCallback())
        }

    }

    /**
     * Cancelling before posting keeps repeated parkRequest calls from running two loops; the first
     * request goes out at once and later ones follow the interval.
     */
    private fun requestPark() {
        if (LogModule.CRUISE.isOpen()) {
            LogModule.CRUISE.print(logTag, "requestPark---")
        }

        // 获取发送请求的时间间隔
        requestIntervalSec = CloudConfigManager.get().config.requestInterval

        //发送请求
        WorkerCenter.cancel(parkRunnable)
        WorkerCenter.post(parkRunnable, 10002)
    }

    /**
     * The lazy holders return one instance each time, so the remove calls in onStop match the
     * objects added in initPark.
     */
    private fun getParkCallback(): DestRecCallback {
        return parkCallbackLazy.value
    }

    private val parkCallbackLazy = lazy {
        ParkRecCallback()
    }

    private fun getClickListener(): BNDynamicOverlay.OnClickListener {
        return clickListenerLazy.value
    }

    private val clickListenerLazy = lazy {
        DestRecClickListener()
    }

    /**
     * Flattens the items of all groups, hides the layer when there are none, and then appends
     * extra POI and line items only when their id matches a group item. For example, group ids [5,
     * 7] and extra POI ids [7, 9] add only the extra item 7. Afterwards it restores focus when the
     * focused sid is still present.
     */
    private fun showDestRecLayer() {
        if (LogModule.CRUISE.isOpen()) {
            LogModule.CRUISE.print(logTag, "showDestRecLayer---")
        }
        val destRecInfo = cruiseModel?.destination
        if (destRecInfo != null) {
            // 显示poi
            val groupPois = arrayListOf<OverlayItem2>()
            val changeGroups = destRecInfo.groups
            for (group in changeGroups) {
                group.items?.let {
                    groupPois.addAll(it)
                }
            }

            // groupPois is never null, so this is an emptiness check, and it treats a result with
            // no group items like a missing result.
            if (groupPois.isNullOrEmpty()) {
                hideDestRecLayer()
                return
            }
            destRecShown = true

            val allIds = arrayListOf<Long>()
            groupPois.forEach {
                allIds.add(it.id)
            }

            for (poi in destRecInfo.extraPoiItems) {
                if (allIds.contains(poi.id)) {
                    groupPois.add(poi)
                }
            }

            for (line in destRecInfo.extraLineItems) {
                if (allIds.contains(line.id)) {
                    groupPois.add(line)
                }
            }

            // 判断已聚焦的事件id是否还存在
            var focusExist = false
            // A remembered focus counts only when the id is non-zero and the sid is non-empty;
            // otherwise focusExist stays false and the focus state is reset below.
            if (focusId != 0 && !focusSid.isNullOrEmpty()) {
                groupPois.forEach {
                    if (it.sid == focusSid) {
                        focusExist = true
                    }
                }
            }

            // Clearing before setDataSet replaces the previous result instead of adding to it.
            dynamicOverlay?.clear(PARK_OVERLAY_KEY)
            dynamicOverlay?.setDataSet(PARK_OVERLAY_KEY, groupPois)
            var map = dynamicOverlay

            if (focusExist) {
                map?.cancelFocusAll(PARK_OVERLAY_KEY)
                // focusSid cannot be null here, because focusExist becomes true only after the
                // non-empty check above.
                map?.focusBySid(PARK_OVERLAY_KEY, 3,
                    arrayOf(focusSid!!))
            } else {
                map?.cancelFocusAll(PARK_OVERLAY_KEY)
                focusSid = ""
                focusId = 0
            }
            dynamicOverlay?.showAll(PARK_OVERLAY_KEY)

        } else {
            hideDestRecLayer()
        }
    }

    /**
     * Draws one labelled item at the curLocationNode of the global model; nothing is drawn and
     * routeShown stays false when the model or its node is null.
     */
    private fun showRoutePoint() {
        val globalData = context.getGlobalModel(GlobalDataModel::class.java).value
        if (globalData != null) {
            val curRoutePlan = globalData.curLocationNode
            if (curRoutePlan != null) {
                val routePoint = OverlayItem2()
                routePoint.type = 1929
                if (curRoutePlan.name != null) {
                    routePoint.setTexts(curRoutePlan.name)
                }
                // The converter returns a Bundle from gcj02 E6 input, and the Mercator doubles are
                // read back by their keys.
                val tmpPoint = CoordinateConverter.gcj02E6ToMc(
                    curRoutePlan.longitudeE6,
                    curRoutePlan.latitudeE6
                )

                val dTmpPt2X = tmpPoint.getDouble("MCx_D")
                val dTmpPt2Y = tmpPoint.getDouble("MCy_D")
                val geoPoint = GeoPoint2(dTmpPt2X, dTmpPt2Y)
                routePoint.point = geoPoint

                routeShown = true
                dynamicOverlay?.clear(ROUTE_OVERLAY_KEY)
                dynamicOverlay?.setDataSet(ROUTE_OVERLAY_KEY, arrayListOf(routePoint))
                dynamicOverlay?.showAll(ROUTE_OVERLAY_KEY)
            }
        }
    }

    /**
     * When LocationViewModel reports false, browse status is set to true around focusIds and set
     * back to false right after it.
     */
    private fun focusPoi(poiId: Int) {
        if (LogModule.CRUISE.isOpen()) {
            LogModule.CRUISE.print(logTag, "focusPoi---")
        }
        dynamicOverlay?.cancelFocusAll(PARK_OVERLAY_KEY)
        val locationShown = context.getModel(LocationViewModel::class.java)
            .value
        if (!locationShown) {
            BNRouteGuider.getInstance().setBrowseStatus(true)
        }
        dynamicOverlay?.focusIds(PARK_OVERLAY_KEY, poiId)
        if (!locationShown) {
            BNRouteGuider.getInstance().setBrowseStatus(false)
        }
    }

    /**
     * Resetting the focus state makes the next tap on any parking item count as a first tap.
     */
    private fun unFocusPoi() {
        if (LogModule.CRUISE.isOpen()) {
            LogModule.CRUISE.print(logTag, "unFocusPoi---")
        }
        dynamicOverlay?.cancelFocusAll(PARK_OVERLAY_KEY)
        focusId = 0
        focusSid = ""
    }

    private fun openPoiNavi(poiSid: String?) {
        val mapUri = StringBuilder()
        var poiName: String? = null
        var poiLon: Long = 0
        var poiLat: Long = 0

        val groups = cruiseModel?.destination?.groups
        if (!groups.isNullOrEmpty()) {
            for (group in groups) {
                val pois = group.pois
                for (poi in pois) {
                    if (poi.uid == poiSid) {
                        poiName = poi.uid
                        poiLon = poi.point.x.toLong()
                        poiLat = poi.point.y.toLong()
                    }
                }
            }

            mapUri.append("baidumap://map/navi?")

            if (!poiName.isNullOrEmpty()) {
                mapUri.append("uid=$poiName")
                mapUri.append("&")
                mapUri.append("coord_type=gcj02")
                mapUri.append("&")
                mapUri.append("location=").append(poiLat)
                    .append(",").append(poiLon)
                mapUri.append("&")
                mapUri.append("from_baidumap=true")
            }

            val bundle = Bundle()
            bundle.putString("url", mapUri.toString())
            AccountManager.sendCommand(15, bundle)
        }
    }


    /**
     * A tap on the parking layer with a new sid focuses that item; a second tap with the same
     * non-empty sid opens navigation. A tap on any other key, including the route layer, clears
     * focus. If the sid is null, the first tap stores null and later null taps do nothing.
     */
    private inner class DestRecClickListener : BNDynamicOverlay.OnClickListener {
        override fun onClicked(key: Int, id: Int, sid: String?, mapItem: MapItem) {
            if (LogModule.CRUISE.isOpen()) {
                LogModule.CRUISE.print(logTag, "onClicked---" +
                        "key = $key , id = $id, sid = $sid" +
                        " clickInfo=${mapItem.clickInfo}" +
                        " , mapItem = $mapItem")

                LogModule.CRUISE.print(logTag, "onClicked---" +
                        "mCurFocusId = $focusId , mCurFocusSid = $focusSid")
            }

            // 先处理聚焦
            if (key == PARK_OVERLAY_KEY) {
                if (focusSid != sid) {
                    //第一次点中，聚焦
                    focusPoi(id)
                    focusId = id
                    focusSid = sid
                } else if (focusSid == sid && !sid.isNullOrEmpty()) {
                    // 再次点中，跳转poi导航
                    openPoiNavi(sid)
                }
            } else {
                unFocusPoi()
            }

        }
    }

    /**
     * Only type 3 is handled. The result is stored even when it is null, and showDestRecLayer then
     * hides the layer; the route point is drawn only while routeShown is false.
     */
    private inner class ParkRecCallback : DestRecCallback {
        override fun onResult(type: Int, subType: Int, destRecResult: DestRecInfo3?) {
            if (LogModule.CRUISE.isOpen()) {
                LogModule.CRUISE.print(logTag, "requestPark --> success! " +
                        "type = $type, destRecResult = $destRecResult")
            }
            when (type) {
                3 -> {
                    // 请求结束点服务的结果回调类
                    if (LogModule.CRUISE.isOpen()) {
                        LogModule.CRUISE.print(logTag, "requestPark --> " +
                                "isStrongRec = ${destRecResult?.isStrongRec}" +
                                ", recParkingText = ${destRecResult?.recParkingText}" +
                                ", broadcastContent = ${destRecResult?.broadcastContent}" +
                                ", tranShipLineMapGData = ${destRecResult?.tranShipLineMapGData}" +
                                ", tranShipLineEndRedIconMapGData = ${destRecResult?.tranShipLineEndRedIconMapGData}" +
                                ", tranShipIconMapGData = ${destRecResult?.tranShipIconMapGData}" +
                                ", tranShipBubbleMapGData = ${destRecResult?.tranShipBubbleMapGData}" +
                                ", endLineMapGData = ${destRecResult?.endLineMapGData}"
                        )
                        LogModule.CRUISE.printList(
                            logTag, "requestPark", "allPoiList",
                            destRecResult?.allPoiList
                        )
                        LogModule.CRUISE.printList(
                            logTag, "requestPark", "allMapGDataList",
                            destRecResult?.allMapGDataList)

                        LogModule.CRUISE.printList(
                            logTag, "requestPark", "boardList",
                            destRecResult?.boardList)
                    }
                    val isStrongRec = destRecResult?.isStrongRec
                    cruiseModel?.let {
                        it.destination = destRecResult
                    }
                    showDestRecLayer()
                    if (!routeShown) showRoutePoint()
                }
            }
        }

        /**
         * Failures are only logged; polling goes on, because the task reposts itself on its own.
         */
        override fun onFail(type: Int, subType: Int) {
            if (LogModule.CRUISE.isOpen()) {
                LogModule.CRUISE.print(logTag, "requestPark --> fail! type = $type")
            }
        }
    }

}
