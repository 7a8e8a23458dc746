/*
 * Routes HTTP center requests through native code, grouped by (type, subType), and keeps each pair
 * registered natively while at least one request for it awaits a response. request registers the
 * pair on first use, sends the JSON parameters and files the listener under the returned task ID.
 * dispatchResponse takes the listener out, unregisters the pair when none remain, then reports
 * success or failure. A single lock guards the listener map and the lazy native init.
 */
package com.baidu.navisdk.jni.nativeif

import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.util.common.LogModule

class JNIHttpCenterInterface(address: Long) : JniInterface(address) {

    companion object {
        private const val TAG = "JNIHttpCenterInterface"
    }

    data class RequestCallbackType(val type: Int, val subType: Int)

    /**
     * The outer key is the (type, subType) pair and the inner key is the task ID returned by
     * native request. A task ID returned twice replaces the earlier listener.
     */
    private val requestCallBackMap = HashMap<RequestCallbackType, HashMap<Int, IHttpCenterResponseCallback?>>()
    private val lock = Any()
    private external fun init(addr: Long)
    private var inited = false

    /**
     * Native init runs once under the lock, and only when InitChecker.isReady() is true and
     * jniEngineAddr is nonzero. A false result makes request do nothing.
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

    interface IHttpCenterResponseCallback {
        fun onSuccess(type: Int, subType: Int, data: ByteArray?)
        fun onFail(type: Int, subType: Int)
    }

    private external fun request(
        addr: Long,
        type: Int,
        subType: Int,
        extraParamsJsonString: String
    ): Int

    private external fun register(addr: Long, type: Int, subType: Int): Boolean
    private external fun unRegister(addr: Long, type: Int, subType: Int): Boolean

    init {
        initIfNeeded()
    }

    /**
     * @param type    请求类型，一级分类
     * @param subType 请求子类型，二级分类
     * @param extraParamsJsonString 额外参数的 JSON 字符串
     * @param httpCenterRequestListener 请求结果回调
     */
    fun request(
        type: Int,
        subType: Int,
        extraParamsJsonString: String,
        httpCenterRequestListener: IHttpCenterResponseCallback
    ) {
        if (!initIfNeeded()) {
            return
        }
        synchronized(lock) {
            val map = requestCallBackMap[RequestCallbackType(type, subType)]
            // The pair is registered only when it has no pending listeners. For example, three
            // requests for (2, 5) before any response cause one register call.
            if (null == map || map.isEmpty()) {
                // 向jni 注册
                val registerSuccess = register(jniEngineAddr, type, subType)

                if (LogModule.HTTP_CENTER.isEnabled) {
                    LogModule.HTTP_CENTER.log(TAG, "request: registerSuccess = $registerSuccess")
                }
            }
            if (LogModule.HTTP_CENTER.isEnabled) {
                LogModule.HTTP_CENTER.log(TAG, "request: extraParamsJsonString = $extraParamsJsonString")
            }
            val requestId = request(jniEngineAddr, type, subType, extraParamsJsonString)
            var requestIdMap = requestCallBackMap[RequestCallbackType(type, subType)]
            if (requestIdMap == null) {
                requestIdMap = HashMap()
                requestCallBackMap[RequestCallbackType(type, subType)] = requestIdMap
            }
            requestIdMap[requestId] = httpCenterRequestListener
            if (LogModule.HTTP_CENTER.isEnabled) {
                LogModule.HTTP_CENTER.log(TAG, "request: requestIdMap = $requestIdMap")
            }
        }
    }

    fun dispatchResponse(
        type: Int,
        subType: Int,
        status: Int,
        responseTaskId: Int,
        data: ByteArray?
    ) {
        if (LogModule.HTTP_CENTER.isEnabled) {
            // The map is printed under the lock because a HashMap cannot safely be read while
            // another thread changes it.
            synchronized(lock) {
                LogModule.HTTP_CENTER.log(
                    TAG,
                    "dispatchResponse,type=$type, subType=$subType, status= $status, requestCallBackMap = $requestCallBackMap, responseTaskId = $responseTaskId, length=${data?.size}"
                )
            }
        }

        var callback: IHttpCenterResponseCallback? = null
        synchronized(lock) {
            val map = requestCallBackMap[RequestCallbackType(type, subType)]
            callback = map?.get(responseTaskId)
            map?.remove(responseTaskId)
            // 统一向jni 取消注册
            if (null == map || map.isEmpty()) {
                val unRegister = unRegister(jniEngineAddr, type, subType)
                if (LogModule.HTTP_CENTER.isEnabled) {
                    LogModule.HTTP_CENTER.log(TAG, "dispatchResponse:  unRegister = $unRegister")
                }
            }
        }
        // The listener runs outside the lock. Status 0 calls onSuccess with the data, and any
        // other value calls onFail without it.
        callback?.let { callback ->
            if (status == 0) {
                // 请求成功
                callback.onSuccess(type, subType, data)
            } else {
                callback.onFail(type, subType)
            }
        }
    }

}
