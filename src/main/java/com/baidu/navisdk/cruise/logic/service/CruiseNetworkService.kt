/*
 * Tracks network changes during cruise and continues the start-up chain. A startNetworkId request
 * creates a main-looper Handler, registers it with NetworkListener, then asks
 * CruiseLocationService for registerGpsId. onEarlyStop unregisters the handler and drops it.
 */
package com.baidu.navisdk.cruise.logic.service

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.CruiseLocationEvents
import com.baidu.navisdk.cruise.logic.CruiseNetworkEvents
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.listener.NetworkListener

class CruiseNetworkService<C : CruiseContext>(context: C) : CruiseBaseLogicService<C>(context) {
    private var mHandler: Handler? = null

    private fun createHandler() {
        mHandler = object : Handler(Looper.getMainLooper()) {
            // Only MSG_TYPE_NET_WORK_CHANGE is handled, and only logged; arg2 equal to 1 counts as
            // connected, and any other value as not connected.
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    NetworkListener.MSG_TYPE_NET_WORK_CHANGE -> {
                        val status = msg.arg2 == 1
                        if (LogModule.CRUISE.isDebugEnabled) {
                            LogModule.CRUISE.debug(tag, "received MSG_TYPE_NET_WORK_CHANGE, connected $status")
                        }
                    }
                }
            }
        }
    }

    /**
     * The handler is unregistered before its queued messages are cleared and the field is set to
     * null.
     */
    private fun releaseHandler() {
        NetworkListener.unregisterHandler(mHandler)
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }

    private fun startListening() {
        createHandler()
        NetworkListener.registerHandler(mHandler)
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        // The handler is registered before the location request is sent, so network changes are
        // already observed when GPS registration begins.
        if(api.eventId == CruiseNetworkEvents.CruiseNetworkEventIds.ids.startNetworkId) {
            startListening()
            //绑定网络变更之后，请求定位
            context.getApiCenter().request("CruiseLocationService")
                .withParam(CruiseLocationEvents.CruiseLocationEventIds.ids.registerGpsId)
                .send()
            return null
        }
        return super.handleApi(api)
    }

    override fun onPostReallyStart() {
        super.onPostReallyStart()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onEarlyStop(early: Boolean) {
        super.onEarlyStop(early)
        releaseHandler()
    }

    override fun getFuncName(): String {
        return "CruiseNetworkService"
    }

}
