package com.baidu.navisdk.service.aoi

import android.text.TextUtils
import com.baidu.navisdk.api.aoi.AoiApi
import com.baidu.navisdk.api.aoi.interfaces.AoiListener
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.interceptor.RoutePlanInterceptor
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONException
import org.json.JSONObject

/**
 * FuncName: BNAoiService
 * Description: AOI data service.
 *
 * Features:
 *  1. On start, request AOI data.
 *  2. On route-plan interception, control when to request data and when to reset.
 */
open class BNAoiService<C : DataCenterBizContext>(context: C) : LogicService<C>(context) {

    /**
     * Runs on every route-plan response; states other than 1000 and 1003 leave AOI data alone.
     */
    private val routeInterceptor: RoutePlanInterceptor = object : RoutePlanInterceptor {
        override fun intercept(response: RoutePlanResponse, chain: RoutePlanInterceptor.Chain): Boolean {
            when (response.state) {
                1000 -> resetAoi()
                1003 -> requestAoiData()
            }
            // Always forwards, so later interceptors still receive the response.
            return chain.proceed(response)
        }

        // Largest possible Int as priority.
        override fun getPriority(): Int = Int.MAX_VALUE
    }

    /** Build the AOI request params json. */
    private fun buildParamsJson(needDoor: Boolean): String = JSONObject().apply {
        // A JSONException is rethrown unchecked, so callers need not handle it.
        try {
            // Missing uids are sent as empty strings.
            put("start_bid", getStartUid())
            put("end_bid", getEndUid())
            put("need_door", needDoor)
            put("OUT_NAVI", isOutNavi())
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }.toString()

    /** Reset AOI data. */
    protected fun resetAoi() {
        AoiApi.INSTANCE.getApi().refresh()
    }

    /** Together with [shouldDeferRequest], decides whether AOI data is requested on start. */
    open fun isAutoRequest(): Boolean = true

    /**
     * Empty string when there is no search param or no end node.
     */
    protected open fun getEndUid(): String =
        RoutePlanApi.getInstance().getRequest()?.endNode?.getUID() ?: ""

    protected open fun getStartUid(): String =
        RoutePlanApi.getInstance().getRequest()?.startNode?.getUID() ?: ""

    /**
     * One uid is enough; the other may be empty.
     */
    protected fun hasUid(): Boolean =
        !TextUtils.isEmpty(getStartUid()) || !TextUtils.isEmpty(getEndUid())

    /** Value of the OUT_NAVI request parameter. */
    open fun isOutNavi(): Boolean = false

    /**
     * Returns whether the request on start should be deferred. When true and [isAutoRequest]
     * is true, [requestAoiData] is not called on start.
     */
    open fun shouldDeferRequest(): Boolean = false

    /** Request AOI data. */
    fun requestAoiData() {
        if (hasUid()) {
            AoiApi.INSTANCE.getApi().registerListener(buildParamsJson(false), object : AoiListener {
                override fun onData(data: ByteArray) {
                    if (LogModule.AOI.isEnabled()) {
                        LogModule.AOI.info(logTag, "onRequestDataSuccess --> ")
                    }
                    // An empty payload clears existing AOI data instead of being sent on.
                    if (data.isNotEmpty()) {
                        sendAoiData(data)
                    } else {
                        resetAoi()
                    }
                }

                // Treated as a failure: logged as an error and stored data cleared.
                override fun onUpdate() {
                    if (LogModule.AOI.isEnabled()) {
                        LogModule.AOI.error(logTag, "onRequestDataError -->")
                    }
                    resetAoi()
                }
            })
        } else {
            // Without any uid nothing is requested and stored data is kept.
            if (LogModule.AOI.isEnabled()) {
                LogModule.AOI.error(logTag, "onRequestDataError --> data uid is null")
            }
        }
    }

    /** Send AOI data. */
    protected fun sendAoiData(data: ByteArray) {
        AoiApi.INSTANCE.getApi().sendData(data)
    }

    override fun getServiceName(): String = "AoiService"

    override fun onStart() {
        super.onStart()
        // Register route-plan interceptor
        RoutePlanApi.getInstance().addInterceptor(routeInterceptor)
        // Request AOI on start unless the request is deferred while auto-request is enabled
        if (!shouldDeferRequest() || !isAutoRequest()) {
            requestAoiData()
        }
    }

    override fun onStop() {
        super.onStop()
        // Reset AOI data
        resetAoi()
        // Unregister route-plan interceptor
        RoutePlanApi.getInstance().removeInterceptor(routeInterceptor)
    }
}
