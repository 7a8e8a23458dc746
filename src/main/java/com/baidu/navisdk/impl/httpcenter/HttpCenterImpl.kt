/*
 * Forwards HTTP-center requests to the native JNI layer and fans native responses back out to
 * Kotlin callbacks. request registers its callback in a shared list, then passes one shared native
 * callback object to JNIHttpCenterControl.request. When the native side answers, that object
 * relays onSuccess or onFail to every registered listener, not only the one whose request produced
 * the response.
 */
package com.baidu.navisdk.impl.httpcenter

import com.baidu.navisdk.api.httpcenter.HttpCenterApi
import com.baidu.navisdk.api.httpcenter.interfaces.HttpCallback
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.jni.nativeif.JNIHttpCenterControl
import com.baidu.navisdk.jni.nativeif.JNIHttpCenterInterface
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

@Instance
class HttpCenterImpl : HttpCenterApi {
    /**
     * Copy-on-write list, so responses can be iterated while request adds listeners on another
     * thread without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<HttpCallback>()
    private val responseCallback = object : JNIHttpCenterInterface.IHttpCenterResponseCallback{
        override fun onFail(type: Int, subType: Int) {
            if (LogModule.HTTP_CENTER.isEnabled) {
                LogModule.HTTP_CENTER.e(TAG, "onFail ->type: $type, subType: $subType")
            }
            listeners.forEach {
                it?.onFail(type, subType)
            }
        }

        override fun onSuccess(type: Int, subType: Int, pb: ByteArray?) {
            if (LogModule.HTTP_CENTER.isEnabled) {
                LogModule.HTTP_CENTER.e(TAG, "onSuccess ->type: $type, subType: $subType, pb.size = ${pb?.size}")
            }
            listeners.forEach {
                it?.onSuccess(type, subType, pb)
            }
        }
    }

    override fun request(
        type: Int,
        subType: Int,
        extraParamsJsonString: String,
        httpCenterRequestListener: HttpCallback
    ){
        // The contains check stops a callback reused across requests from being added twice, which
        // would deliver each response to it twice.
        if (!listeners.contains(httpCenterRequestListener)) {
            listeners.add(httpCenterRequestListener)
        }
        if (LogModule.HTTP_CENTER.isEnabled) {
            LogModule.HTTP_CENTER.e(TAG, "request ->type: $type, subType: $subType, extraParamsJsonString:$extraParamsJsonString")
        }
        JNIHttpCenterControl.request(type, subType, extraParamsJsonString, responseCallback)
    }

    companion object {
        private const val TAG = "BNHttpCenterImpl"
    }
}
