package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.OverlayItem2
import com.google.protobuf.micro.ByteStringMicro

/**
 * 目的地推荐数据 of a route plan: titles, jump, parking text, per-route bubbles, panoramas and
 * transfers, the tabs, the tabs per route, charging POIs, yellow-tip bytes and extra JSON.
 */
class DestRecData {
    var titleSummary: String? = null
    var secondTitleSummary: String? = null
    var titleText: String? = null
    var iconUrl: String? = null
    var titleJumpUrl: String? = null
    var recParkingText: String? = null
    var titleJumpType = 0
    var isBibleDestNameShown = false
    var zoomLevel = 0
    val recBubbleMapGDataMap = HashMap<String, OverlayItem2?>()
    val panoramaUrlMap = HashMap<String, String>()
    val panoramaBubbleDataMap = HashMap<String, OverlayItem2>()
    val originEndMapGDataMap = HashMap<String, OverlayItem2?>()
    val hasOriginEndMap = HashMap<String, Boolean>()
    val destRouteMd5List = ArrayList<String>()
    val tabGroups = ArrayList<DestRecGroup>()
    val routeTabPoiInfoMap = HashMap<String, RoutePoiData>()
    val transhipDataMap = HashMap<String, TranshipData>()
    var recChargeData: DestRecGroup? = null
    var yellowTipsInfo: ByteStringMicro? = null
    var extJson: String? = null

    /** Keeps the panorama bubble of a route; a null bubble is not kept. */
    fun putPanoramaBubbleData(routeMd5: String, data: OverlayItem2?) {
        if (data != null) {
            panoramaBubbleDataMap[routeMd5] = data
        }
    }

    /** Keeps the transfer record of a route. */
    fun putTranshipData(routeMd5: String?, data: TranshipData) {
        if (routeMd5 != null) {
            transhipDataMap[routeMd5] = data
        }
    }
}
