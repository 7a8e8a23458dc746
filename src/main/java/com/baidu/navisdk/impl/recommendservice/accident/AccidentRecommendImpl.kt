/*
 * Collects accident events along the route being guided and fetches chat messages for one event
 * from a remote service. It also forwards three kinds of route-guide messages to the listeners
 * registered for each. `init()` must run before `requestRouteRoadEvent`; otherwise the parser and
 * result list stay null, nothing is parsed, and route-road listeners receive null. Each kind of
 * result has its own copy-on-write listener list, so callbacks can add or remove listeners while
 * they are being notified.
 */
package com.baidu.navisdk.impl.recommendservice.accident

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.recommendservice.accident.AccidentRecommend
import com.baidu.navisdk.api.recommendservice.accident.BarrageListener
import com.baidu.navisdk.api.recommendservice.accident.DrivingRouteListener
import com.baidu.navisdk.api.recommendservice.accident.OtherRouteListener
import com.baidu.navisdk.api.recommendservice.accident.RouteRoadListener
import com.baidu.navisdk.api.recommendservice.accident.SimpleMapListener
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData
import com.baidu.navisdk.api.recommendservice.accident.utils.AccidentParser
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.MD5Utils
import com.baidu.navisdk.util.http.HttpParamsFactory
import com.baidu.navisdk.util.http.HttpServiceConfig
import com.baidu.navisdk.util.http.center.HttpCallback
import com.baidu.navisdk.util.http.center.HttpCenter
import com.baidu.navisdk.util.http.center.HttpRequestOptions
import com.baidu.navisdk.util.http.center.HttpSignHelper
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

private const val TAG = "BNAccidentRecommendImpl"

class AccidentRecommendImpl : AccidentRecommend {
    /**
     * Holds the parsed events. The same list instance is handed to route-road listeners, and the
     * next `requestRouteRoadEvent` call clears it, so listeners see that list change.
     */
    private var events: ArrayList<AccidentBean>? = null
    private var eventParser: AccidentParser? = null
    /**
     * Copy-on-write lists let dispatch loops iterate a snapshot while listeners are added or
     * removed.
     */
    private val routeRoadListeners: CopyOnWriteArrayList<RouteRoadListener> = CopyOnWriteArrayList()
    private val barrageListeners: CopyOnWriteArrayList<BarrageListener> = CopyOnWriteArrayList()
    private val drivingRouteListeners: CopyOnWriteArrayList<DrivingRouteListener> = CopyOnWriteArrayList()
    private val otherRouteListeners: CopyOnWriteArrayList<OtherRouteListener> = CopyOnWriteArrayList()
    private val simpleMapListeners: CopyOnWriteArrayList<SimpleMapListener> = CopyOnWriteArrayList()

    /**
     * Each engine route index triggers a fresh fetch and parse, which replaces the previous event
     * list.
     */
    override fun onEngineRouteIndex(engineRouteIndex: Int) {
        requestRouteRoadEvent(engineRouteIndex)
    }

    override fun register() {
        super.register()
    }

    override fun unregister() {
        super.unregister()
    }

    fun init() {
        eventParser = AccidentParser()
        events = ArrayList()
    }

    /**
     * Clears all five listener lists. Any dispatch already in progress keeps iterating its own
     * snapshot.
     */
    fun clearListeners() {
        routeRoadListeners.clear()
        barrageListeners.clear()
        drivingRouteListeners.clear()
        simpleMapListeners.clear()
        otherRouteListeners.clear()
    }

    /**
     * Synchronized so that two route changes cannot clear and refill the shared list at the same
     * time.
     */
    @Synchronized
    fun requestRouteRoadEvent(engineRouteIndex: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "requestRouteRoadEvent engineRouteIndex: " + engineRouteIndex
            )
        }
        val events =
            BNRouteGuider.getInstance().getRouteRoadEvent(engineRouteIndex)
        // The list is cleared before parsing. An engine result that is empty or null therefore
        // leaves listeners with an empty list, not stale events.
        if (this.events != null) {
            this.events!!.clear()
        }
        if (events != null && events.isNotEmpty()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "requestRouteRoadEvent: events: " + events.joinToString(", ")
                )
            }
            for (event in events) {
                // An event that isn't a `Bundle` yields null here. It passes the empty check and
                // is parsed from an empty `Bundle` with an empty string, so only `isValid` decides
                // whether it is kept.
                val usEventRemindInfo = (event as? Bundle)?.getString("usEventRemindInfo", "")
                // Events whose remind string is present but empty are skipped before parsing.
                if (usEventRemindInfo != null && usEventRemindInfo.isEmpty()) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(
                            TAG,
                            "requestRouteRoadEvent: skip unvaild event: " + event?.toString()
                        )
                    }
                    continue
                }
                val accidentBean = eventParser?.parseAccidentBean(event as? Bundle ?: Bundle(), usEventRemindInfo.orEmpty())
                // Only beans that the parser returns and that report themselves valid are added.
                // For example, three engine events with one empty remind string give at most two
                // entries.
                if (accidentBean != null && accidentBean.isValid()) {
                    this.events?.add(accidentBean)
                }
            }
        }

        // This logs the size of the raw engine list, not the filtered list passed to listeners.
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "requestRouteRoadEvent: events.size: " + events?.size
            )
        }
        if (routeRoadListeners.isNotEmpty()) {
            for (listener in routeRoadListeners) {
                listener.onRouteRoadEvent(this.events)
            }
        }
    }

    /**
     * The private overload takes nullable arguments. The public override reaches it through the
     * `Long?` cast.
     */
    @Synchronized
    private fun requestBarrage(
        isOpen: Boolean,
        eventId: String?,
        time: Long?
    ) {
        var eventId: String? = eventId
        // An empty id stops the request here. A null id continues and is encoded as `0L` when
        // `isOpen` is true.
        if (eventId != null && eventId.isEmpty()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "requestBarrage:eventId is null or empty")
            }
            return
        }
        // When `isOpen` is set, the numeric id is re-encoded through the guidance engine before it
        // is sent. For example, "123" is parsed to `123L` and replaced by the encoded string. The
        // result is checked again for emptiness.
        if (isOpen) {
            eventId = JNIGuidanceControl.getInstance().uidCodecEncode(eventId?.toLong() ?: 0L)
        }
        if (eventId != null && eventId.isEmpty()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "requestBarrage:eventEncodeId is null or empty")
            }
            return
        }
        val httpUrl = HttpServiceConfig.getInstance()
            .getUrl("chatList")
        val httpClient = HttpCenter.getInstance()
        httpClient.post(
            httpUrl,
            buildChatListParams(eventId, time!!),
            object : HttpCallback() {
                override fun onSuccess(statusCode: Int, response: String?) {
                    if (LogModule.IMLog.isEnabled()) {
                        LogModule.IMLog.log("chat list, status:" + statusCode + " response:" + response)
                    }

                    // Any status other than 200 ends processing quietly, and listeners are not
                    // called.
                    if (statusCode != 200) {
                        return
                    }
                    var chatInfo: AccidentChatInfoData? = null
                    try {
                        if (response != null) {
                            val respObj = JSONObject(response)
                            // A nonzero `errno` or an empty chatlist returns early, so listeners
                            // hear nothing.
                            val errno = respObj.getInt("errno")
                            if (errno != 0) {
                                return
                            }
                            val data = respObj.getJSONObject("data")
                            val chatlistArray = data.getJSONArray("chatlist")
                            if (chatlistArray.length() == 0) {
                                return
                            }
                            // The four arrays are sized to the chatlist length, and slot i of each
                            // belongs to the same chat item. With two items, all four arrays have
                            // length 2.
                            chatInfo = AccidentChatInfoData(
                                icons = arrayOfNulls<String>(chatlistArray.length()),
                                messages = arrayOfNulls<String>(chatlistArray.length()),
                                timestamps = arrayOfNulls<Long>(chatlistArray.length()),
                                ctns = arrayOfNulls<Int>(chatlistArray.length())
                            )
                            for (i in 0 until chatlistArray.length()) {
                                // `getJSONObject` throws if an element isn't an object. `chatInfo`
                                // is already assigned by then, so listeners still receive it, with
                                // the unfilled slots left null.
                                val chatItem: JSONObject? = chatlistArray.getJSONObject(i)
                                // The opt readers fall back to an empty string or zero when a
                                // field is missing.
                                val icon = chatItem?.optString("portrait")
                                val message = chatItem?.optString("message")
                                val timestamp = chatItem?.optLong("timestamp")
                                val count = chatItem?.optInt("cnt")
                                chatInfo.icons?.set(i, icon)
                                chatInfo.messages?.set(i, message)
                                chatInfo.timestamps?.set(i, timestamp)
                                chatInfo.ctns?.set(i, count)
                            }
                        }
                    } catch (e: JSONException) {
                        if (LogModule.PRO_NAV.isEnabled()) {
                            LogModule.PRO_NAV.log(TAG, "requestBarrage e: " + e.message)
                        }
                    }
                    // A null response, a JSON error before allocation, or an early return leaves
                    // `chatInfo` null, and then no listener is notified.
                    if (barrageListeners.isNotEmpty() && chatInfo != null) {
                        for (listener in barrageListeners) {
                            listener.onChatInfo(chatInfo)
                        }
                    }
                }

                // On failure, only the status code is logged, and listeners get no callback.
                override fun onFailure(statusCode: Int, response: String?, error: Throwable) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(TAG, "onFailure statusCode: " + statusCode)
                    }
                }
            },
            HttpRequestOptions()
        )
    }

    // Builds the chat list query and signs it with an MD5 over the parameters
    private fun buildChatListParams(
        eventId: String?,
        time: Long
    ): HashMap<String, String?> {
        // `resid` is "1" when the feature switch is on and "2" otherwise.
        val resid = if (FeatureSwitch.isEnabled()) "1" else "2"
        val queryParams: HashMap<String, String?> = HashMap<String, String?>()
        queryParams.put("event_id", eventId)
        // The caller's time value is sent as `room_id`.
        queryParams.put("room_id", time.toString())
        queryParams.put("sid", "1")
        queryParams.put("resid", resid)
        queryParams.put("os", "0")
        // Common parameters are added before signing, so they are part of the signed string.
        HttpParamsFactory.addCommonParams(queryParams)
        val encodeStr = HttpSignHelper.buildSignStr(queryParams)
        // The sign wraps the encoded parameter string with a fixed prefix and suffix before
        // hashing.
        val sign = MD5Utils.toMD5("ugc" + encodeStr + "SIGN_SECRET_PLACEHOLDER")
        // "sign" is inserted only after hashing, so it is never part of its own input.
        queryParams.put("sign", sign.lowercase(Locale.getDefault()))
        return queryParams
    }

    /**
     * Only the three codes from `getMessageTypes` are handled, and any other `what` is ignored.
     * `arg1` is forwarded unchanged to every listener of the matching kind.
     */
    fun handleRouteGuideMsg(msg: Message) {
        // Code 4432 goes to driving-route listeners.
        if (msg.what == 4432) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "handleRouteGuideMsg MSG_NAVI_Type_DrivingRouteChange: " + msg.arg1
                )
            }
            if (drivingRouteListeners.isNotEmpty()) {
                for (listener in drivingRouteListeners) {
                    listener.onDrivingRouteChange(msg.arg1)
                }
            }
        } else if (msg.what == 4100) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "handleRouteGuideMsg MSG_NAVI_SIMPLE_MAP_UPDATE: " + msg.arg1
                )
            }
            if (simpleMapListeners.isNotEmpty()) {
                for (listener in simpleMapListeners) {
                    listener.onSimpleMapUpdate(msg.arg1)
                }
            }
        } else if (msg.what == 4174) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "handleRouteGuideMsg MSG_NAVI_CHECK_OTHER_ROUTE: " + msg.arg1
                )
            }
            if (otherRouteListeners.isNotEmpty()) {
                for (listener in otherRouteListeners) {
                    listener.onCheckOtherRoute(msg.arg1)
                }
            }
        }
    }

    // Route-guide message types handled by handleRouteGuideMsg
    fun getMessageTypes(): IntArray {
        // These codes must match the branches in `handleRouteGuideMsg`. A code listed here without
        // a branch is delivered but then ignored.
        return intArrayOf(
            4432,
            4100,
            4174
        )
    }

    /**
     * The public entry requires non-null values. Casting `time` to `Long?` makes overload
     * resolution pick the private nullable variant instead of recursing into this one.
     */
    override fun requestBarrage(
        isOpen: Boolean,
        eventId: String,
        time: Long
    ) {
        requestBarrage(isOpen, eventId, time as Long?)
    }

    /**
     * Each add method checks `contains` first, so registering the same listener twice still
     * notifies it only once.
     */
    override fun addRouteRoadListener(listener: RouteRoadListener) {
        if (!routeRoadListeners.contains(listener)) {
            routeRoadListeners.add(listener)
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    override fun removeRouteRoadListener(listener: RouteRoadListener) {
        routeRoadListeners.remove(listener)
    }

    override fun addBarrageListener(listener: BarrageListener) {
        if (!barrageListeners.contains(listener)) {
            barrageListeners.add(listener)
        }
    }

    override fun removeBarrageListener(listener: BarrageListener) {
        barrageListeners.remove(listener)
    }

    override fun addDrivingRouteListener(listener: DrivingRouteListener) {
        if (!drivingRouteListeners.contains(listener)) {
            drivingRouteListeners.add(listener)
        }
    }

    override fun removeDrivingRouteListener(listener: DrivingRouteListener) {
        drivingRouteListeners.remove(listener)
    }

    override fun addOtherRouteListener(listener: OtherRouteListener) {
        if (!otherRouteListeners.contains(listener)) {
            otherRouteListeners.add(listener)
        }
    }

    override fun removeOtherRouteListener(listener: OtherRouteListener) {
        otherRouteListeners.remove(listener)
    }

    override fun addSimpleMapListener(listener: SimpleMapListener) {
        if (!simpleMapListeners.contains(listener)) {
            simpleMapListeners.add(listener)
        }
    }

    override fun removeSimpleMapListener(listener: SimpleMapListener) {
        simpleMapListeners.remove(listener)
    }
}
