/*
 * Requests indoor-parking data from the IndoorParkService endpoint through two requests: one for
 * the parking garage and one for the parking stall. Both requests share one parameter builder and
 * one response handler. buildReqParams collects the current location, the route plan model's end
 * node, a guide point from the route guider, a cross-floor session id and values from
 * RouteGuideControl into a flat string map. Each request sends that map to its own path, and the
 * HTTP success callback passes the body to handleIndoorParkInfoResponse. That handler gives the
 * caller's IndoorParkInfoCallback either the JSON data object or the raw response.
 */
package com.baidu.navisdk.pronavi.logic.func.indoorpark

import android.os.Bundle
import android.text.TextUtils

import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicFunc
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.http.HttpParamsFactory
import com.baidu.navisdk.util.http.HttpServiceConfig
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.logic.LogicManager

import java.math.BigDecimal

import org.json.JSONException
import org.json.JSONObject

class RGIndoorParkReqInfoFunc<C : BaseLogicContext> (context: C) : RGBaseLogicFunc<C>(context) {
    /**
     * Receives the result of either request: isIndoorStall is true only for answers to
     * requestStallInfo, and onFailure gets the raw response body, which may be null or empty.
     */
    interface IndoorParkInfoCallback {
        @Throws(JSONException::class)
        fun onSuccess(data: JSONObject?, isIndoorStall: Boolean)

        fun onFailure(message: String?)
    }

    /**
     * 室内停车-车位信息请求地址
     */
    private val stallInfoPath = "/parking/api/navi/rpbyparkingspace"

    /**
     * 室内停车-停车库信息请求地址
     */
    private val indoorParkInfoPath = "/parking/api/navi/rpbyparkbid"

    override fun getFuncName(): String {
        return "IndoorParkReqInfoFunc"
    }

    /**
     * 构建请求参数
     */
    private fun buildReqParams(uid: String?, reqDistance: Int, reqIndoor: Int, preNodeUID: String?, indoorParkExt: String?): HashMap<String, String?> {
        // The start, end and guide points are each converted to BD09 Mercator before sending; if a
        // converter bundle lacks a key, 0.0 is sent rather than leaving the parameter out.
        val params = HttpParamsFactory.create()
        params["uid"] = uid
        params["end_uid"] = uid
        // Start coordinates are added only when the current location is valid, so a request made
        // without a valid location carries no start_x or start_y.
        val startNode = LogicManager.getInstance().locationData
        if (startNode.isValid()) {
            val gcj02ToBd09mc = CoordinateConverter.gcj02ToBd09mc(startNode.longitude, startNode.latitude)
            val MCx_D = gcj02ToBd09mc.getDouble("MCx_D", 0.0)
            val MCy_D = gcj02ToBd09mc.getDouble("MCy_D", 0.0)
            // Going through BigDecimal prints the double without an exponent, so a value whose
            // toString is 1.2958E7 is sent as "12958000".
            val MCx: String = BigDecimal(MCx_D.toString()).toPlainString()
            val MCy: String = BigDecimal(MCy_D.toString()).toPlainString()
            params["start_x"] = MCx
            params["start_y"] = MCy
            // The start floor is sent only when reqIndoor is 1 and the location has a floor id.
            if (reqIndoor == 1 && !TextUtils.isEmpty(startNode.floorId)) {
                params["start_floor"] = startNode.floorId.toString() + ""
            }
        }
        val routeModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        val endNode = routeModel.getRoutePlanNode()
        // End and guide coordinates both need the route plan model to hold an end node; without
        // one, end_x, end_y, end_floor, guide_x and guide_y are all absent.
        if (endNode != null) {
            val gcj02 = CoordinateConverter.gcj02E6ToMc(endNode.getLongitudeE6(), endNode.latitudeE6)
            val MCx_D = gcj02.getDouble("MCx_D", 0.0)
            val MCy_D = gcj02.getDouble("MCy_D", 0.0)
            val MCx: String = BigDecimal(MCx_D.toString()).toPlainString()
            val MCy: String = BigDecimal(MCy_D.toString()).toPlainString()
            params["end_x"] = MCx
            params["end_y"] = MCy
            if (!TextUtils.isEmpty(endNode.mFloorId)) {
                params["end_floor"] = endNode.mFloorId
            }
            val bundle = Bundle()
            //获取引导点坐标(类型38)
            BNRouteGuider.getInstance().getRouteInfoInUniform(38, bundle)
            // If the guider leaves x or y unset in the bundle, 0.0 is converted and still sent as
            // the guide point.
            val coordinateConverter = CoordinateConverter.gcj02ToBd09mc(bundle.getDouble("x", 0.0), bundle.getDouble("y", 0.0))
            val guideMCx_D = coordinateConverter.getDouble("MCx_D", 0.0)
            val guideMCy_D = coordinateConverter.getDouble("MCy_D", 0.0)
            val guideMCx: String = BigDecimal(guideMCx_D.toString()).toPlainString()
            val guideMCy: String = BigDecimal(guideMCy_D.toString()).toPlainString()
            params["guide_x"] = guideMCx
            params["guide_y"] = guideMCy
        }
        // Both public requests pass reqIndoor 0, which gives req_distanc "200" and req_indoor "0".
        if (reqIndoor == 0) {
            params["req_distanc"] = "200"
        } else {
            params["req_distanc"] = "100"
        }
        params["req_indoor"] = reqIndoor.toString() + ""
        if (endNode != null && reqIndoor == 0) {
            // The caller's indoorParkExt is forwarded only when the previous node uid equals the
            // end node's uid, meaning the destination is the same one as before.
            if (TextUtils.equals(preNodeUID, endNode.mUID)) {
                try {
                    params["indoorpark_ext"] = indoorParkExt
                } catch (e: Exception) {
                    LogModule.PRO_NAV.error("put indoorpark_ext err:" + e.localizedMessage)
                }
            }
        }
        val resultBundle = Bundle()
        // session_id is added only when the native call returns true and yields a non-empty id;
        // otherwise the request goes out without it.
        val hasGot = JNIGuidanceControl.getInstance().getIndoorCrossFloorYawInfo(resultBundle)
        if (!hasGot) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(tag, "getReqParams->getIndoorCrossFloorYawInfo false")
            }
        }
        if (hasGot) {
            val sessionId: String? = resultBundle.getString("sessionId")
            if (!TextUtils.isEmpty(sessionId)) {
                params["session_id"] = sessionId
            }
        }

        //暂存的室内停车行程ext
        val routeGuideControl = RouteGuideControl
        // This runs after the caller-supplied ext is set, so a non-empty stored ext replaces any
        // indoorpark_ext chosen above.
        val tempExt = routeGuideControl.getIndoorParkExt()
        if (!TextUtils.isEmpty(tempExt)) {
            params["indoorpark_ext"] = tempExt
        }
        if (routeGuideControl.isNewEnergy()) {
            params["from"] = "navi_newenergy"
        }
        return params
    }

    /**
     * 处理服务端响应
     */
    private fun handleIndoorParkInfoResponse(responseString: String?, isStallFlag: Boolean, callback: IndoorParkInfoCallback) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "handleIndoorParkInfoResponse-> isIndoorStall = $isStallFlag")
        }
        // Success needs a non-empty body, errno 0 and a data object; malformed JSON or a missing
        // errno or data key throws, is caught, and falls through to onFailure with the raw body.
        try {
            if (!TextUtils.isEmpty(responseString)) {
                val jsonObject = JSONObject(responseString)
                if (jsonObject.getInt("errno") == 0) {
                    val data = jsonObject.getJSONObject("data")
                    if (data != null) {
                        // Only this return stops onFailure from also firing; an exception thrown
                        // inside onSuccess is caught below and then also leads to onFailure.
                        callback.onSuccess(data, isStallFlag)
                        return
                    }
                }
            }
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isEnabled()) {
                e.printStackTrace()
                LogModule.PRO_NAV.log(tag, "handleIndoorParkInfoResponse-> exception! e = $e")
            }
        }
        callback.onFailure(responseString)
    }

    /**
     * 请求停车库信息
     */
    fun requestIndoorParkInfo(uid: String, preNodeUID: String?, indoorParkExt: String?, listener: IndoorParkInfoCallback) {
        // The second argument is 1 here and 2 in requestStallInfo; the third, 0, selects the 200
        // distance and allows the caller's ext to be forwarded.
        val params = buildReqParams(uid, 1, 0, preNodeUID, indoorParkExt)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "requestIndoorParkInfo->params:$params")
        }
        // Before sending, RouteGuideControl receives a new route plan node that carries only this
        // uid, and its flag is set to true; requestStallInfo writes neither.
        val routePlanNode = RoutePlanNode()
        routePlanNode.setUID(uid)
        val routeGuideControl = RouteGuideControl
        routeGuideControl.setRoutePlanNode(routePlanNode)
        routeGuideControl.setFlag(true)
        val url = HttpServiceConfig.getInstance().getUrl("IndoorParkService") + indoorParkInfoPath
        // A network success goes through the JSON checks with isIndoorStall false, while a network
        // failure passes the body straight to listener.onFailure without parsing.
        HttpCenter.getInstance().request(url, params, object : HttpCallback() {
            override fun onSuccess(statusCode: Int, responseString: String) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "requestIndoorParkInfo-> onSuccess! responseString = $responseString")
                }
                handleIndoorParkInfoResponse(responseString, false, listener)
            }

            override fun onFailure(statusCode: Int, responseString: String, throwable: Throwable) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "requestIndoorParkInfo->onFailure ,statusCode + $statusCode" + "responseString=$responseString,$throwable")
                }
                listener.onFailure(responseString)
            }
        }, null)
    }

    /**
     * 请求车位信息
     */
    fun requestStallInfo(uid: String, preNodeUID: String?, indoorParkExt: String?, listener: IndoorParkInfoCallback) {
        // The parameters match the garage request except for the second argument, and the request
        // goes to the stall path.
        val params = buildReqParams(uid, 2, 0, preNodeUID, indoorParkExt)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "requestStallInfo->params:$params")
        }
        val url = HttpServiceConfig.getInstance().getUrl("IndoorParkService") + stallInfoPath
        HttpCenter.getInstance().request(url, params, object : HttpCallback() {
            override fun onSuccess(statusCode: Int, responseString: String) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "requestStallInfo-> onSuccess! responseString = $responseString")
                }
                // Passing true marks the result as stall data when
                // IndoorParkInfoCallback.onSuccess is called.
                handleIndoorParkInfoResponse(responseString, true, listener)
            }

            override fun onFailure(statusCode: Int, responseString: String, throwable: Throwable) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(tag, "requestStallInfo->onFailure ,statusCode + $statusCode" + "responseString=$responseString,$throwable")
                }
                listener.onFailure(responseString)
            }
        }, null)
    }
}
