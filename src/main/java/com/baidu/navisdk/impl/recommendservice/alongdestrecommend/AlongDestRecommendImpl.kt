/*
 * Requests destination recommendations over the native IDSS channel, decodes the replies and
 * passes the result to data listeners, and separately relays three route-guidance message types to
 * guide listeners. initialize must run first: it creates the shared AlongHotelItem, gives that
 * same instance to AlongDestDataParser and registers responseCallback for event 2 / resource 3,
 * the pair requestDestRecommendData sends on. A reply flows through handleResponseData,
 * parseDestRecPoisResponse, parseDestRecommendData and notifyDataUpdated. release unregisters the
 * callback and clears both listener lists but keeps the parsed data.
 */
package com.baidu.navisdk.impl.recommendservice.alongdestrecommend

import android.os.Bundle
import android.os.Message
import android.util.Base64

import com.baidu.entity.pb.DestRecPoisResponse
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongDestRecommend
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelDataListener
import com.baidu.navisdk.api.recommendservice.alonghotel.AlongHotelGuideListener
import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.baidu.navisdk.jni.nativeif.JNIIdssInterface
import com.baidu.navisdk.pbprocess.CarsPbUtil
import com.baidu.navisdk.util.common.LogModule
import com.baidu.platform.comjni.tools.ProtobufUtils

import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONObject

class AlongDestRecommendImpl : AlongDestRecommend {

    private var destRecFlag: Long = 0L

    private var recommendData: AlongHotelItem? = null

    private var dataParser: AlongDestDataParser? = null

    /**
     * Copy-on-write lists let dispatch iterate a snapshot, so a listener that adds or removes
     * listeners during a callback does not disturb the loop in progress.
     */
    private val dataListeners = CopyOnWriteArrayList<AlongHotelDataListener>()
    private val guideListeners = CopyOnWriteArrayList<AlongHotelGuideListener>()

    private val responseCallback = object : JNIIdssInterface.IdssResponseCallback {
        override fun onSuccess(eventType: Int, resType: Int, result: ByteArray?) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(
                    TAG,
                    "mDataRequestCallback onSuccess: $eventType, $resType, ${result?.size}"
                )
            }
            // event type 2 / resource type 3 is the destination recommendation request
            if (eventType == 2 && resType == 3) {
                handleResponseData(result)
            }
        }

        override fun onFail(eventType: Int, rspCode: Int) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(TAG, "mDataRequestCallback onFail: $eventType, $rspCode")
            }
        }
    }

    /**
     * Listeners are notified even when decoding fails, and then receive whatever recommendData
     * already held; a null or empty reply notifies no one.
     */
    private fun handleResponseData(result: ByteArray?) {
        if (result != null && result.isNotEmpty()) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(TAG, "handleResponseData result: ${result.size}")
            }
            val data: DestRecPoisResponse? = parseDestRecPoisResponse(result)
            if (data != null) {
                parseDestRecommendData(data)
            }
            notifyDataUpdated()
        } else {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(TAG, "handleResponseData: result is 0 size")
            }
        }
    }

    /**
     * Decoding chain: reply bytes read as UTF-8 text, Base64-decoded, parsed as PackData, then its
     * rawData parsed by ProtobufUtils under the simple class name DestRecPoisResponse. Missing
     * rawData, a message of another type, or any exception on the way, such as invalid Base64,
     * yields null.
     */
    private fun parseDestRecPoisResponse(result: ByteArray): DestRecPoisResponse? {
        var poiResponse: DestRecPoisResponse?
        try {
            // the response body is Base64 text wrapping a PackData protobuf
            val byteArr = Base64.decode(String(result, Charsets.UTF_8), Base64.NO_WRAP)
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(
                    TAG,
                    if (byteArr == null) "update data byteArr is null"
                    else "update data byteArr is: + " + String(result, Charsets.UTF_8)
                )
            }
            val packData = CarsPbUtil.parsePackData(byteArr)
            if (LogModule.PRO_NAV.isInfoEnabled() && packData == null) {
                LogModule.PRO_NAV.printInfo(TAG, "update data packData is null")
            }
            poiResponse = packData?.rawData?.let {
                val messageLite = ProtobufUtils.getMessageLite(
                    DestRecPoisResponse::class.java.simpleName,
                    it.toByteArray()
                )
                LogModule.PRO_NAV.isInfoEnabled()
                messageLite as? DestRecPoisResponse
            }
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printError(TAG, "parseDestRecPoisResponse--> e = " + e.message)
            }
            poiResponse = null
        }
        return poiResponse
    }

    /**
     * convertResponse returns null for a response with no POIs, which sets recommendData to null
     * so notifyDataUpdated stays silent; the next non-empty response restores it to the parser's
     * item. If conversion throws, recommendData keeps its previous value.
     */
    private fun parseDestRecommendData(it: DestRecPoisResponse) {
        try {
            recommendData = dataParser?.convertResponse(it)
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printError(TAG, "parseDestRecommendData--> e = " + e.message)
            }
        }
    }

    /**
     * Reads the field once into a local so every listener in this round receives the same object.
     */
    private fun notifyDataUpdated() {
        val data = recommendData
        if (data == null) {
            if (LogModule.PRO_NAV.isInfoEnabled()) {
                LogModule.PRO_NAV.printInfo(TAG, "handleResponseData bnAlongRecommendData is  null")
            }
            return
        }
        if (!dataListeners.isNullOrEmpty()) {
            for (listener in dataListeners) {
                listener.onDataUpdated(data)
            }
        }
    }

    /**
     * Uses the flag passed in, not the value stored by updateAlongRecommendFlag; a flag of 5 gives
     * ext_url "&rp_format=pb&dest_rec_flag=5". The reply comes back through responseCallback,
     * registered for the same 2/3 pair.
     */
    override fun requestDestRecommendData(destRecFlag: Long) {
        val data = Bundle().apply {
            putString("qt", "uniac")
            putString("sub_qt", "dest_rec")
            putString(
                "ext_url",
                "&rp_format=pb&dest_rec_flag=$destRecFlag"
            )
            putBoolean("ext_parse", true)
        }
        if (LogModule.PRO_NAV.isInfoEnabled()) {
            LogModule.PRO_NAV.printInfo(TAG, "requestDestRecommendData: $data")
        }
        JNIIdssControl.getInstance().request(
            2,
            3,
            0, data
        )
    }

    private val TAG = "BNAlongDestRecommendImpl"

    /**
     * Each handled what passes msg.arg1 unchanged to the matching method of every guide listener;
     * any other what is ignored.
     */
    fun handleRouteGuideMsg(msg: Message) {
        when (msg.what) {
            4100 -> {
                if (LogModule.PRO_NAV.isInfoEnabled()) {
                    LogModule.PRO_NAV.printInfo(TAG, "handleRouteGuideMsg MSG_NAVI_SIMPLE_MAP_UPDATE: ${msg.arg1}")
                }
                if (!guideListeners.isNullOrEmpty()) {
                    for (listener in guideListeners) {
                        listener.onSimpleMapUpdate(msg.arg1)
                    }
                }
            }
            4172 -> {
                if (LogModule.PRO_NAV.isInfoEnabled()) {
                    LogModule.PRO_NAV.printInfo(TAG, "handleRouteGuideMsg MSG_NAVI_CHECK_OTHER_ROUTE: ${msg.arg1}")
                }
                if (!guideListeners.isNullOrEmpty()) {
                    for (listener in guideListeners) {
                        listener.onCheckOtherRoute(msg.arg1)
                    }
                }
            }
            4432 -> {
                if (LogModule.PRO_NAV.isInfoEnabled()) {
                    LogModule.PRO_NAV.printInfo(TAG, "handleRouteGuideMsg MSG_NAVI_Type_DrivingRouteChange: ${msg.arg1}")
                }
                if (!guideListeners.isNullOrEmpty()) {
                    for (listener in guideListeners) {
                        listener.onDrivingRouteChange(msg.arg1)
                    }
                }
            }
        }
    }

    /**
     * The contains check keeps a listener from being registered twice, so it is called once per
     * event.
     */
    override fun addGuideListener(listener: AlongHotelGuideListener) {
        if (!guideListeners.contains(listener)) {
            guideListeners.add(listener)
        }
    }

    override fun removeDataListener(listener: AlongHotelDataListener) {
        if (!dataListeners.isNullOrEmpty()) {
            dataListeners.remove(listener)
        }
    }

    /**
     * Calling this again replaces both the item and the parser, discarding earlier data.
     */
    fun initialize() {
        val data = AlongHotelItem()
        recommendData = data
        dataParser = AlongDestDataParser(data)
        JNIIdssControl.getInstance().registerCallback(
            2,
            3,
            responseCallback
        )
    }

    // driving route change, simple map update, check other route
    fun getHandledMessageWhats(): IntArray {
        // These are the same three values handleRouteGuideMsg switches on; keep the two in step
        // when adding a message.
        return intArrayOf(
            4432,
            4100,
            4172
        )
    }

    /**
     * recommendData and dataParser are left in place; a later initialize creates fresh ones.
     */
    fun release() {
        JNIIdssControl.getInstance().unRegisterCallback(
            2,
            3
        )
        guideListeners.clear()
        dataListeners.clear()
    }

    override fun removeGuideListener(listener: AlongHotelGuideListener) {
        if (!guideListeners.isNullOrEmpty()) {
            guideListeners.remove(listener)
        }
    }

    override fun addDataListener(listener: AlongHotelDataListener) {
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener)
        }
    }

    /**
     * Reads the "details" JSON string that getNaviDynamicFlag puts into the bundle; its return
     * value is only logged. For details {"dest_rec_flag":3} the result is 3, while a missing key,
     * null or blank details, or unparseable JSON all give 0. The result is stored in the field and
     * returned.
     */
    override fun updateAlongRecommendFlag(): Long {
        val bundle = Bundle()
        val ret = JNIGuidanceControl.getInstance().getNaviDynamicFlag(bundle)
        if (LogModule.PRO_NAV.isInfoEnabled()) {
            LogModule.PRO_NAV.printInfo(TAG, "updateAlongRecommendFlag: $bundle, $ret")
        }
        val details = bundle.getString("details", null)
        var destRecFlag = 0L
        val isNotParas = details.isNullOrBlank()
        if (!isNotParas) {
            destRecFlag = try {
                val jsonObject = JSONObject(details)
                jsonObject.optLong("dest_rec_flag", 0L)
            } catch (throwable: Throwable) {
                if (LogModule.PRO_NAV.isErrorEnabled()) {
                    LogModule.PRO_NAV.printError(TAG, "$details, \n ${throwable.message}")
                }
                0L
            }
        }
        this.destRecFlag = destRecFlag
        if (LogModule.PRO_NAV.isInfoEnabled()) {
            LogModule.PRO_NAV.printInfo(TAG, "updateAlongRecommendFlag end: $destRecFlag")
        }
        return destRecFlag
    }
}
