/*
 * Bridges material requests to native code, keeping the (type, refreshVal) pair registered
 * natively while any request for it is pending. request registers the pair on first use, sends the
 * request and stores the listener under the returned request ID; dispatchResponse removes that
 * listener, unregisters the pair once none remain, then calls it. One lock guards the listener map
 * and the one-time native init.
 */
package com.baidu.navisdk.jni.nativeif

import android.os.Bundle

import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.util.common.LogModule

class JNIAimeMaterialInterface(address: Long) : JniInterface(address) {
    private val TAG = "JNIAimeMaterialInterface"
    private external fun init(addr: Long)
    private var inited = false
    /**
     * Native init runs at most once, and only when InitChecker.isReady() is true and jniEngineAddr
     * is nonzero. Otherwise this returns false, so request skips every native call.
     */
    private fun initIfNeeded(): Boolean {
        if (!InitChecker.isReady() || jniEngineAddr == 0L) {
            return false
        }
        synchronized(lock) {
            if (!inited) {
                init(jniEngineAddr)
                inited = true
            }
        }
        return true
    }

    interface IAimeMaterialRequestCallback {
        fun onResult(type: Int, refreshVal: String?, bundle: Bundle?)
    }

    data class RequestType(val type: Int, val refreshVal: String)

    /**
     * The outer key is the (type, refreshVal) pair and the inner key is the ID from native
     * request. A repeated ID replaces the earlier listener.
     */
    private val requestCallBackMap = HashMap<RequestType, HashMap<Long, IAimeMaterialRequestCallback?>>()

    private external fun request(addr: Long, type: Int, refreshVal: String, extraParam: Bundle): Long
    private external fun register(addr: Long, type: Int, refreshVal: String): Boolean
    private external fun unRegister(addr: Long, type: Int, refreshVal: String): Boolean
    private external fun refresh(addr: Long, type: Int, refreshVal: String): Boolean
    private val lock = Any()
    init {
        initIfNeeded()
    }
    /**
     * 素材请求
     *
     * @param type 申请类型
     * @param refreshVal 刷选条件
     * @param extraParam 附加参数
     * @param aimeMaterialRequestListener 请求状态回调
     */
    fun request(type: Int, refreshVal: String, extraParam: Bundle, aimeMaterialRequestListener: IAimeMaterialRequestCallback) {
        if (!initIfNeeded()) {
            return
        }
        synchronized(lock) {
            val map = requestCallBackMap[RequestType(type, refreshVal)]
            // The pair is registered only when nothing is pending for it. For example, two
            // requests for (1, "a") call register once.
            if (null == map || map.isEmpty()) {
                // 向jni 注册
                val registerSuccess =
                    register(jniEngineAddr, type, refreshVal)

                if (LogModule.B4NAV.isEnabled) {
                    LogModule.B4NAV.log(TAG, "request: registerSuccess = $registerSuccess")
                }
            }
            val requestId = request(jniEngineAddr, type, refreshVal, extraParam)
            // The map is read again because it may have been null above; an existing inner map for
            // the pair is reused.
            var requestIdMap = requestCallBackMap[RequestType(type, refreshVal)]
            if (requestIdMap == null) {
                requestIdMap = HashMap()
                requestCallBackMap[RequestType(type, refreshVal)] = requestIdMap
            }
            requestIdMap[requestId] = aimeMaterialRequestListener
            if (LogModule.B4NAV.isEnabled) {
                LogModule.B4NAV.log(TAG, "requestMaterial: requestIdMap = $requestIdMap")
            }
        }
    }

    fun dispatchResponse(type: Int, refreshVal: String, requestID: Long, bundle: Bundle?) {
        if (LogModule.B4NAV.isEnabled) {
            synchronized(lock) {
                LogModule.B4NAV.log(
                    TAG,
                    "dispatchResponse,type=$type, refreshVal=$refreshVal, requestCallBackMap = $requestCallBackMap, bundle=$bundle"
                )
            }
        }
        var callback: IAimeMaterialRequestCallback? = null
        synchronized(lock) {
            val map = requestCallBackMap[RequestType(type, refreshVal)]
            callback = map?.get(requestID)
            map?.remove(requestID)
            // 统一向jni 取消注册
            if (null == map || map.isEmpty()) {
                val unRegister =
                    unRegister(jniEngineAddr, type, refreshVal)
                if (LogModule.B4NAV.isEnabled) {
                    LogModule.B4NAV.log(TAG, "dispatchResponse: unRegister = $unRegister")
                }
            }
        }
        // The listener runs after the lock is released, so its code does not hold up threads
        // waiting on the lock.
        callback?.onResult(type, refreshVal, bundle)
    }

}
