/*
 * Connects the along-route recommendation API to the native request layer. requestRecommendData
 * sends a placeapi/route_rec query on protocol 2, command 4. The callback registered for that pair
 * in init passes the reply through AlongRecommendDataParser to every data listener. Route-guide
 * messages 4100 and 4432 are forwarded to state listeners, and updateAlongRecommendFlag reads the
 * current route_rec_flag from guidance for use in a request. init must run before responses
 * arrive, since it creates the shared data object and parser and registers the callback. release
 * unregisters the callback and drops all listeners.
 */
package com.baidu.navisdk.impl.recommendservice.alongrecommend

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendDataListener
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendService
import com.baidu.navisdk.api.recommendservice.alongrecommend.AlongRecommendStateListener
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.baidu.navisdk.jni.nativeif.JNIIdssInterface.IdssResponseCallback
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class AlongRecommendImpl : AlongRecommendService {
    private val TAG = "BNAlongRecommendImpl"
    private var recommendData: AlongRecommendData? = null
    private var parser: AlongRecommendDataParser? = null
    /**
     * Copy-on-write lists let listeners be added or removed while a loop is notifying them; each
     * loop iterates over a snapshot.
     */
    private val dataListeners = CopyOnWriteArrayList<AlongRecommendDataListener>()
    private val stateListeners = CopyOnWriteArrayList<AlongRecommendStateListener>()
    private var lastRouteRecFlag = 0L
    /**
     * Lazy, so one callback object is built on first use and the same instance is registered by
     * each init.
     */
    private val mDataRequestCallback: IdssResponseCallback by lazy {
        object : IdssResponseCallback {
            override fun onFail(protoType: Int, cmd: Int) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        TAG, "mDataRequestCallback onFail: $protoType, $cmd"
                    )
                }
            }

            override fun onSuccess(protoType: Int, cmd: Int, result: ByteArray?) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        TAG, "mDataRequestCallback onSuccess: $protoType, $cmd, ${result?.size}"
                    )
                }
                // Only replies for the pair used in requestRecommendData and init are parsed;
                // other replies are just logged.
                if (protoType == 2 && cmd == 4) {
                    handleResponseData(result)
                }
            }
        }
    }

    private fun handleResponseData(result: ByteArray?) {
        if (null == result || 0 == result.size) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "handleResponseData: result is 0 size")
            }
            return
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "handleResponseData result: ${result.size}")
        }
        // The bytes are decoded as UTF-8. A parse failure is logged and returns here, so listeners
        // are not told about that response.
        try {
            recommendData = parser?.parseRecommendData(String(result))
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                TAG, "handleResponseData Exception: ${e.toString()}"
            )
            return
        }
        if (recommendData == null && TextUtils.isEmpty(String(result))) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log(
                TAG, "handleResponseData bnAlongRecommendData is  null"
            )
            return
        }
        // Each listener gets the parsed object, which is the same instance the parser keeps
        // filling, plus the raw response text.
        for (listener in dataListeners) {
            listener.onRecommendData(recommendData!!, String(result))
        }
    }

    override fun requestRecommendData(routeRecFlag: Long) {
        val bundle = Bundle()
        bundle.putString("qt", "placeapi")
        bundle.putString("sub_qt", "route_rec")
        // For routeRecFlag 5, the suffix is "&version=3&output=json&route_rec_flag=5".
        bundle.putString("ext_url", "&version=3&output=json&route_rec_flag=$routeRecFlag")
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG, "requestRecommendData: $bundle"
            )
        }
        JNIIdssControl.getInstance().request(2, 4, 0, bundle)
    }

    /**
     * getNaviDynamicFlag fills the bundle, and its return value is only logged. The flag comes
     * from the JSON under "details"; e.g. {"route_rec_flag":7} gives 7. A missing, blank or
     * malformed value gives 0. The result is also kept in lastRouteRecFlag.
     */
    override fun updateAlongRecommendFlag(): Long {
        var tmpRecFlag = 0L
        var bundle=Bundle()
        var flag= JNIGuidanceControl.getInstance().getNaviDynamicFlag(bundle)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG, "updateAlongRecommendFlag: $bundle, $flag"
            )
        }
        val detailStr = bundle.getString("details",null)
        if (null != detailStr && detailStr.isNotBlank()) {
            try {
                val jsonObj = JSONObject(detailStr)
                tmpRecFlag = jsonObj.optLong("route_rec_flag", 0L)
            } catch (e: Throwable) {
                if (LogModule.PRO_NAV.isDebug()) LogModule.PRO_NAV.logError(
                    TAG, detailStr + ", \n ${e.message}"
                )
            }
        }
        lastRouteRecFlag = tmpRecFlag
        return lastRouteRecFlag
    }

    override fun addDataListener(listener: AlongRecommendDataListener) {
        // The contains check keeps each listener registered once, so it is never notified twice
        // for one event.
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener)
        }
    }

    override fun addStateListener(listener: AlongRecommendStateListener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    override fun removeDataListener(listener: AlongRecommendDataListener) {
        if (!dataListeners.isEmpty()) {
            dataListeners.remove(listener)
        }
    }

    override fun removeStateListener(listener: AlongRecommendStateListener) {
        if (!stateListeners.isEmpty()) {
            stateListeners.remove(listener)
        }
    }

    /**
     * These are the msg.what values handleRouteGuideMsg acts on; it ignores any other value.
     */
    fun getMessageTypes(): IntArray {
        return intArrayOf(
            4100,
            4432,
        )
    }

    fun handleRouteGuideMsg(msg: Message) {
        when (msg.what) {
            // msg.arg1 is passed unchanged to onDrivingRouteChange on every state listener.
            4432 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        TAG, "handleRouteGuideMsg MSG_NAVI_Type_DrivingRouteChange: ${msg.arg1}"
                    )
                }
                if (!stateListeners.isEmpty()) {
                    for (listener in stateListeners) {
                        listener?.onDrivingRouteChange(msg.arg1);
                    }
                }
            }

            // msg.arg1 is passed unchanged to onSimpleMapUpdate on every state listener.
            4100 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        TAG, "handleRouteGuideMsg MSG_NAVI_SIMPLE_MAP_UPDATE: ${msg.arg1}"
                    )
                }
                if (!stateListeners.isEmpty()) {
                    for (listener in stateListeners) {
                        listener?.onSimpleMapUpdate(msg.arg1)
                    }
                }
            }
        }
    }

    private fun getResponseCallback(): IdssResponseCallback {
        return mDataRequestCallback
    }

    fun init() {
        // The same reference is handed to the parser, so every parse writes into recommendData.
        recommendData = AlongRecommendData()
        parser = AlongRecommendDataParser(recommendData)

        JNIIdssControl.getInstance().registerCallback(
            2, 4, getResponseCallback()
        )
    }

    /**
     * Afterwards, replies for protocol 2, command 4 no longer reach the callback. Listeners are
     * cleared, so they must be added again after a new init.
     */
    fun release() {
        JNIIdssControl.getInstance().unRegisterCallback(
            2, 4
        )
        stateListeners.clear()
        dataListeners.clear()
    }
}
