/*
 * Requests AOI recommendation data for the current route's start and end nodes and shows or hides
 * it on a dynamic POI map overlay. setEnabled builds the JSON request and registers a listener.
 * The shared HTTP callback strips the 32-byte header, parses a RoutePoiRec and hands the first
 * recommendation's bytes to that listener. Non-empty bytes go to sendData, which draws them at the
 * current map center and level. A failure, a response with no recommendations, or empty bytes
 * leads to refresh, which clears and hides the overlay. The overlay is looked up or created once,
 * then cached.
 */
package com.baidu.navisdk.impl.aoi

import com.baidu.entity.pb.RoutePoiRec
import com.baidu.mapframework.common.mapview.MapInfoProvider
import com.baidu.mapframework.common.mapview.MapViewFactory
import com.baidu.navisdk.api.aoi.AoiInterface
import com.baidu.navisdk.api.aoi.interfaces.AoiListener
import com.baidu.navisdk.api.httpcenter.HttpCenter
import com.baidu.navisdk.api.httpcenter.interfaces.HttpCallback
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.util.common.LogModule
import com.baidu.platform.comapi.map.MapStatus
import com.baidu.platform.comapi.map.Overlay
import com.baidu.platform.comapi.map.PoiDynamicMapOverlay
import org.json.JSONException
import org.json.JSONObject

@Instance
class BNAoiImpl : AoiInterface {

    /**
     * Each registerListener call replaces this, so a response reports to whichever listener was
     * set last, even if the response belongs to an earlier request.
     */
    private var requestDataListener: AoiListener? = null
    private val httpCallback = object : HttpCallback {
        override fun onSuccess(type: Int, subType: Int, pb: ByteArray?) {
            if (LogModule.AOI.isEnabled) {
                LogModule.AOI.log(
                    "BNAoiImpl",
                    "onSuccess: type = " + type + ", subType = " + subType + ", pb.size = " + (pb?.size)
                )
            }
            // AOI 请求的类型与子类型
            if (type == 2 && subType == 5) {
                // 数据解析
                val request = extractPayload(pb)
                // A null payload, from a short response or from a header length that disagrees
                // with the size, is dropped without notifying the listener.
                if (null != request) {
                    val routePoiRec: RoutePoiRec? = RoutePoiRec.parseFrom(request)
                    if (null != routePoiRec && null != requestDataListener) {
                        // A response with no recommendation entries counts as an update with
                        // nothing to show, which the listener from setEnabled turns into hiding
                        // the overlay.
                        if (routePoiRec.getRecommdataCount() > 0) {
                            requestDataListener?.onData(routePoiRec.getRecommdata(0).recomdata.toByteArray())
                        } else {
                            requestDataListener?.onUpdate()
                        }
                    }
                }
            }
        }

        override fun onFail(type: Int, subType: Int) {
            if (LogModule.AOI.isEnabled) {
                LogModule.AOI.log("BNAoiImpl", "onFail")
            }
            requestDataListener?.onUpdate()
        }
    }

    override fun registerListener(extParamJsonString: String, requestDataListener: AoiListener) {
        this.requestDataListener = requestDataListener
        HttpCenter.getInstance().request(
            2, 5,
            extParamJsonString, httpCallback
        )
    }

    override fun sendData(bytes: ByteArray) {
        // The overlay is fetched from the map view, or created and added when absent, then cached
        // so later calls skip the lookup.
        if (poiDynamicMapOverlay == null) {
            var overlay: Overlay? =
                MapViewFactory.getInstance().mapView.getOverlay(PoiDynamicMapOverlay::class.java)
            if (overlay == null) {
                overlay = PoiDynamicMapOverlay()
                MapViewFactory.getInstance().mapView.addOverlay(overlay)
            }
            poiDynamicMapOverlay = overlay as PoiDynamicMapOverlay?
        }
        if (LogModule.AOI.isEnabled) {
            LogModule.AOI.log(
                "BNAoiImpl",
                "showAoi: bytes = " + bytes.size + ", poiDynamicMapOverlay = " + poiDynamicMapOverlay
            )
        }
        if (poiDynamicMapOverlay != null) {
            poiDynamicMapOverlay!!.setRouteExtData(bytes)
            // Position and level come from the live map status at the time of the call.
            val mapStatus: MapStatus = MapInfoProvider.getMapInfo().getMapStatus()
            poiDynamicMapOverlay!!.setLevel(mapStatus.level)
            poiDynamicMapOverlay!!.setX(mapStatus.centerPtX)
            poiDynamicMapOverlay!!.setY(mapStatus.centerPtY)
            poiDynamicMapOverlay!!.setPoiUid("")
            poiDynamicMapOverlay!!.setScene(3)
            poiDynamicMapOverlay!!.setIsAccShow(true)
            poiDynamicMapOverlay!!.SetOverlayShow(true)
            poiDynamicMapOverlay!!.UpdateOverlay()
        }
    }

    /**
     * The flag is passed through as the OUT_NAVI request field. The request also asks for doors
     * and carries the route's start and end uids, each of which may be empty.
     */
    override fun setEnabled(OUT_NAVI: Boolean) {
        val json = JSONObject()
        try {
            json.put("start_bid", startNodeUid)
            json.put("end_bid", endNodeUid)
            json.put("need_door", true)
            json.put("OUT_NAVI", OUT_NAVI)
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }

        registerListener(json.toString(), object : AoiListener {
            override fun onUpdate() {
                if (LogModule.AOI.isEnabled) {
                    LogModule.AOI.log("BNAoiImpl", "onRequestDataError --> ")
                }
                refresh()
            }

            override fun onData(aoiData: ByteArray) {
                if (LogModule.AOI.isEnabled) {
                    LogModule.AOI.log("BNAoiImpl", "onRequestDataSuccess --> ")
                }
                // An empty payload hides any previously shown AOI rather than drawing nothing.
                if (aoiData.isNotEmpty()) {
                    sendData(aoiData)
                } else {
                    refresh()
                }
            }
        })
    }

    override fun refresh() {
        if (LogModule.AOI.isEnabled) {
            LogModule.AOI.log(
                "BNAoiImpl",
                "hideAoi: poiDynamicMapOverlay = $poiDynamicMapOverlay"
            )
        }
        if (poiDynamicMapOverlay != null) {
            // Nothing happens before the first sendData, since only sendData creates the overlay.
            poiDynamicMapOverlay!!.clearAction()
            poiDynamicMapOverlay!!.SetOverlayShow(false)
            poiDynamicMapOverlay!!.UpdateOverlay()
        }
    }

    private var poiDynamicMapOverlay: PoiDynamicMapOverlay? = null
    private fun extractPayload(response: ByteArray?): ByteArray? {
        // Responses carry a 32-byte header whose first four bytes hold the body length,
        // big-endian. For example, bytes 00 00 00 64 announce 100, which must equal the response
        // size minus 32, so a 132-byte response yields the 100 bytes starting at offset 32.
        if (response == null || response.size < 0x20) {
            return null
        }
        // 总长度
        val len = (((0xff and response[0].toInt() shl 24)
                or (0xff and response[1].toInt() shl 16)
                or (0xff and response[2].toInt() shl 8)
                or (0xff and response[3].toInt())))
        if (len != response.size - 0x20) {
            return null
        }
        val body = ByteArray(len)
        for (i in body.indices) {
            body[i] = response[0x20 + i]
        }
        return body
    }

    private val endNodeUid: String
        /**
         * 处理终点uid
         *
         */
        get() {
            var endNodeUid: String = ""
            // The uid is empty when there is no current route request, no end node or no uid.
            val searchParam = RoutePlanApi.getManager().request
            val endNode = searchParam?.endNode
            if (endNode != null) {
                endNodeUid = endNode.mUID ?: ""
            }
            return endNodeUid
        }

    private val startNodeUid: String
        /**
         * 处理起点uid，有可能是空
         *
         */
        get() {
            var startNodegUid: String = ""
            val searchParam = RoutePlanApi.getManager().request
            val startNode = searchParam?.startNode
            if (startNode != null) {
                startNodegUid = startNode.mUID ?: ""
            }
            return startNodegUid
        }
}
