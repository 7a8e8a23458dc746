/*
 * Connects the engine's destination-recommendation channel to app listeners. requestDestRec builds
 * a request Bundle and sends it through the IDSS control; responseCallback, registered by
 * registerCallback2, parses the protobuf reply and hands it to every DestRecCallback. Separate
 * listener lists receive engine messages 4503, 4504 and 4652, which handleMessage routes and
 * getHandledMessages lists. registerCallback2 must run before replies can reach callBacks, and
 * release undoes it. getSavedParkInfo builds a JSON snapshot of the current location and gives it
 * to the park parser.
 */
package com.baidu.navisdk.impl.recommendservice.destrec

import android.os.Bundle
import android.os.Message
import com.baidu.entity.pb.DestDrivingRecInfo
import com.baidu.entity.pb.InetlligentDestDrivingResponse
import com.baidu.mapframework.location.LocationManager
import com.baidu.navisdk.api.common.data.destrec.BnDestRecIdsRequestParam
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo3
import com.baidu.navisdk.api.common.data.destrec.SavedParkInfo
import com.baidu.navisdk.api.recommendservice.destrec.DestRecService
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecCallback
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecRequestListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.ParkListener
import com.baidu.navisdk.impl.common.destrec.DestRecConverter
import com.baidu.navisdk.impl.common.savepark.SaveParkParser
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.baidu.navisdk.jni.nativeif.JNIIdssInterface
import com.baidu.navisdk.util.common.LogModule
import com.baidu.platform.comapi.util.MLog
import com.baidu.platform.comjni.tools.ProtobufUtils
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class DestRecImpl : DestRecService {

    companion object {
        /**
         * Decodes twice: the outer InetlligentDestDrivingResponse is parsed, its destRecInfo is
         * re-serialized, and those bytes are parsed as DestDrivingRecInfo before conversion. Null
         * or empty input returns null at once; a failed cast at either step leaves destRecInfoPb
         * null, which is still passed to convert.
         */
        fun parseDestRecInfo(data: ByteArray?): DestRecInfo3? {
            if (data == null || data.isEmpty()) {
                return null
            }
            val idssResponse = ProtobufUtils.getMessageLite(
                InetlligentDestDrivingResponse::class.java.simpleName,
                data
            ) as? InetlligentDestDrivingResponse
            val destRecBytes = idssResponse?.destRecInfo?.toByteArray()
            val destRecInfoPb = destRecBytes?.let {
                ProtobufUtils.getMessageLite(
                    DestDrivingRecInfo::class.java.simpleName,
                    it
                ) as? DestDrivingRecInfo
            }
            return DestRecConverter.instance.convert(destRecInfoPb, 5)
        }
    }

    private val destRecListeners = mutableListOf<DestRecListener>()

    private val requestListeners = mutableListOf<DestRecRequestListener>()

    /**
     * Iteration works on a snapshot, so a callback may add or remove callbacks while being
     * notified without a ConcurrentModificationException.
     */
    private val callBacks = CopyOnWriteArrayList<DestRecCallback>()

    private val parkListeners = mutableListOf<ParkListener>()

    /**
     * Builds JSON only when the location manager reports a valid fix with a current location.
     * Indoor fields are added only when extraInfo exists, floor and building id always, and region
     * uid, tags and bid when poiRegion is set. An exception or no valid location gives an empty
     * string.
     */
    private fun getLocationInfoJson(): String {
        try {
            val locationManager = LocationManager.getInstance()
            if (locationManager.isLocationValid) {
                locationManager.getCurLocation(null)?.let {
                    val json = JSONObject().also { obj ->
                        if (it.extraInfo != null) {
                            obj.put("indoor_area", it.extraInfo.getString("indoor_area"))
                            obj.put(
                                "indoor_parking_lot_num",
                                it.extraInfo.getString("indoor_parking_lot_num")
                            )
                            obj.put(
                                "indoor_user_status",
                                it.extraInfo.getInt("indoor_user_status")
                            )
                            obj.put("indoor_loc_name", it.extraInfo.getString("indoor_loc_name"))
                            obj.put("indoor_loc_type", it.extraInfo.getInt("indoor_loc_type"))
                            obj.put("indoor_park_uid", it.extraInfo.getString("indoor_park_uid"))
                            obj.put(
                                "indoor_parking_lot_uid",
                                it.extraInfo.getString("indoor_parking_lot_uid")
                            )
                        }
                        obj.put("floor", it.floorId)
                        obj.put("building_id", it.buildingId)
                        it.poiRegion?.let { region ->
                            obj.put("uid", region.uid)
                            obj.put("tags", region.tags)
                            obj.put("bid", region.bid)
                        }
                    }
                    MLog.d("locinfo", json.toString())
                    return json.toString()
                }
            }
        } catch (e: Exception) {
            return ""
        }
        return ""
    }

    /**
     * arg1 goes unchanged to destination and request listeners; park listeners get 4652 with no
     * payload, and other codes are ignored.
     */
    fun handleMessage(msg: Message) {
        when (msg.what) {
            4503 -> {
                destRecListeners.forEach {
                    it.onDestRecChanged(msg.arg1)
                }
            }

            4504 -> {
                requestListeners.forEach {
                    it.onRequestResult(msg.arg1)
                }
            }

            4652 -> {
                parkListeners.forEach {
                    it.onParkUpdated()
                }
            }
        }
    }

    override fun requestDestRec(param: BnDestRecIdsRequestParam) {
        val bundle = DestRecBundleBuilder.buildRequestBundle(param)
        if (LogModule.PRO_NAV.isLogEnabled()) {
            // 日志中不输出登录凭证
            val loggedBundle = Bundle(bundle).apply { remove("bduss") }
            LogModule.PRO_NAV.log("BNDestRecImpl", "requestIdssDestRecData --> extraParams = $loggedBundle")
        }
        // The leading 3 and 0 match the pair that registerCallback2 registers and release
        // unregisters.
        JNIIdssControl.getInstance().request(
            3,
            0,
            0,
            bundle
        )
    }

    override fun removeRequestListener(listener: DestRecRequestListener) {
        requestListeners.remove(listener)
    }

    /**
     * Each add method skips a listener already present, and each remove method does nothing for
     * one never added.
     */
    override fun addParkListener(listener: ParkListener) {
        if (!parkListeners.contains(listener)) {
            parkListeners.add(listener)
        }
    }

    override fun addRequestListener(listener: DestRecRequestListener) {
        if (!requestListeners.contains(listener)) {
            requestListeners.add(listener)
        }
    }

    override fun addCallBack(callBack: DestRecCallback) {
        if (!callBacks.contains(callBack)) {
            callBacks.add(callBack)
        }
    }

    override fun addDestRecListener(listener: DestRecListener) {
        if (!destRecListeners.contains(listener)) {
            destRecListeners.add(listener)
        }
    }

    fun getHandledMessages() = intArrayOf(
        4503,
        4504,
        4652
    )

    override fun removeParkListener(listener: ParkListener) {
        parkListeners.remove(listener)
    }

    override fun removeCallBack(callBack: DestRecCallback) {
        callBacks.remove(callBack)
    }

    override fun removeDestRecListener(listener: DestRecListener) {
        destRecListeners.remove(listener)
    }

    private val responseCallback = object : JNIIdssInterface.IdssResponseCallback {
        override fun onFail(type: Int, errorcode: Int) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.log("BNDestRecImpl", "requestPark --> fail! type = $type")
            }
            callBacks.forEach {
                it.onFail(type, errorcode)
            }
        }

        override fun onSuccess(type: Int, extraInt: Int, data: ByteArray?) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.log(
                    "BNDestRecImpl",
                    "requestPark --> success! type = $type, pb size = ${data?.size}"
                )
            }
            // Only type 3 is parsed; any other type reaches callbacks as onFail, with extraInt in
            // the error-code position. info may be null for empty or unparsable data and is
            // delivered as is.
            when (type) {
                3 -> {
                    val info = parseDestRecInfo(data)
                    callBacks.forEach {
                        it.onSuccess(type, extraInt, info)
                    }
                }

                else -> {
                    callBacks.forEach {
                        it.onFail(type, extraInt)
                    }
                }
            }
        }
    }

    fun registerCallback2() {
        JNIIdssControl.getInstance().registerCallback(
            3,
            0,
            responseCallback
        )
    }

    /**
     * Only the destination and request listener lists are cleared; callBacks and parkListeners
     * stay registered.
     */
    fun release() {
        JNIIdssControl.getInstance().unRegisterCallback(
            3,
            0
        )
        destRecListeners.clear()
        requestListeners.clear()
    }

    override fun getSavedParkInfo(): SavedParkInfo {
        // Location is read at call time, and whatever string comes back, empty included, goes
        // straight to the parser.
        val locationInfoJson = getLocationInfoJson()
        return SaveParkParser.parseSaveParkData(locationInfoJson)
    }
}
