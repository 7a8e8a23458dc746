/*
 * Turns a destination-recommendation request parameter into the flat Bundle sent to the engine,
 * adding values from the route plan model, the route planner, the account and the vehicle manager.
 * A null param yields an empty Bundle. End-point fields are skipped when isUnEndPoint is set.
 * lastDestChangeType picks branches: 1 adds the parked destination's name and type, while 2 swaps
 * in the park uid and last calculation session id and sets second_rec.
 */
package com.baidu.navisdk.impl.recommendservice.destrec

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.api.common.data.destrec.BnDestRecIdsRequestParam
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.util.common.LogModule

object DestRecBundleBuilder {

    fun buildRequestBundle(param: BnDestRecIdsRequestParam?): Bundle {
        val bundle = Bundle()
        // Every coordinate is divided by this factor; a longitudeE6 of 11640000 becomes 116.4.
        val coefficient = 100000.0
        param?.let {
            if (!param.isUnEndPoint) {
                param.destMainPoiNode?.let {
                    bundle.putDouble("end_ptx", it.longitudeE6 / coefficient)
                    bundle.putDouble("end_pty", it.latitudeE6 / coefficient)
                    if (!it.uid.isNullOrEmpty()) {
                        bundle.putString("end_uid", it.uid)
                    }
                }
            }
            param.curLocationNode?.let {
                bundle.putDouble("cur_ptx", it.longitudeE6 / coefficient)
                bundle.putDouble("cur_pty", it.latitudeE6 / coefficient)
            }
            val firstCalcNodeUid = param.lastCalcEndNode?.uid
            if (!firstCalcNodeUid.isNullOrEmpty()) {
                bundle.putString("first_uid", firstCalcNodeUid)
            }
            if (param.lastDestChangeType == 1) {
                if (!param.destParkCalcEndName.isNullOrEmpty()) {
                    bundle.putString("dest_poi_name", param.destParkCalcEndName)
                }
                // Negative types are left out, so dest_poi_type is present only for values of 0 or
                // more.
                if (param.destParkCalcEndPoiType >= 0) {
                    bundle.putInt("dest_poi_type", param.destParkCalcEndPoiType)
                }
            }
            // The unchecked cast throws unless the factory returns a RoutePlanModel, so that model
            // must be registered before this runs.
            val routePlanModel = (ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel)
            val model = routePlanModel.getEndNode()
            // Defaults to the planned end node's uid; with lastDestChangeType 2 and destParkUid
            // "P1", route_uid becomes "P1" whatever the end node's uid is.
            var routeUid = model?.uid
            if (!param.isUnEndPoint) {

                if (param.lastDestChangeType == 2 && !param.destParkUid.isNullOrEmpty()) {
                    routeUid = param.destParkUid
                }

                if (!routeUid.isNullOrEmpty()) {
                    bundle.putString("route_uid", routeUid)
                }
            }

            // Used only in the log line below and never put into the Bundle.
            val originMainPoiNoParkUid = param.mainPoiNoParkDestNodeUid ?: ""

            if (LogModule.B4NAV.isLogEnabled()) {
                LogModule.B4NAV.logMessage(
                    "getMainPoiNoParkDestNode --> routeUid = $routeUid, " +
                            "lastCalcNoParkEndNodeUid = ${param.lastCalcNoParkEndNodeUid}, " +
                            "mainPoiNoParkDestNodeUid = ${originMainPoiNoParkUid}"
                )
            }

            val subPoiUid = param.lastCalcNoParkEndNodeUid
            if (!TextUtils.isEmpty(subPoiUid)) {
                bundle.putString("origin_end_uid", subPoiUid)
            }

            // takeIf turns an empty planner session id into null; with lastDestChangeType 2, a
            // non-empty lastCalcSessionId replaces it, otherwise the planner's value is kept.
            var sessionId = BNRoutePlaner.getInstance().getSessionId().takeIf { !it.isNullOrEmpty() }
            if (param.lastDestChangeType == 2) {
                val tempSessionId = param.lastCalcSessionId
                if (!tempSessionId.isNullOrEmpty()) {
                    sessionId = param.lastCalcSessionId
                }
            }

            if (!sessionId.isNullOrEmpty()) {
                bundle.putString("session_id", sessionId)
            }
            bundle.putBoolean(
                "parking_guide",
                param.isParkingGuide
            )
            bundle.putBoolean(
                "second_rec",
                param.lastDestChangeType == 2
            )
            AccountManager.getBduss()?.let {
                bundle.putString("bduss", it)
            }
            bundle.putInt("trip_mode", VehicleManager.getInstance().getCurrentVehicle())
            bundle.putBoolean("novice_mode", param.isNoviceMode)
            bundle.putString("data_monitor_sub_key", "YOUR_DATA_MONITOR_SUB_KEY")

            // is_cruise is true only for an exact "cruise" match and false for any other or null
            // src.
            if (param.src == "cruise") {
                bundle.putBoolean("is_cruise", true)
            } else {
                bundle.putBoolean("is_cruise", false)
            }
            bundle.putBoolean("unEndPoint", param.isUnEndPoint)
            // The nested navi_direct_transfer_params Bundle is added only when yawpos is non-null.
            val extraBundle = param.yawpos?.let { pos ->
                Bundle().apply {
                    putString("yawpos", pos)
                }
            }
            extraBundle?.let { directParamBundle ->
                bundle.putBundle("navi_direct_transfer_params", directParamBundle)
            }
        }
        return bundle
    }

}
