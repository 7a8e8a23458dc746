/*
 * Forwards HTTP center requests to the native interface from DefaultJniNavControl.sInstance. When
 * that interface is null, the call returns without sending and the callback never fires.
 */
package com.baidu.navisdk.jni.nativeif

import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl

object JNIHttpCenterControl {

    private fun getHttpCenterInterface(): JNIHttpCenterInterface? {
        return DefaultJniNavControl.sInstance.getHttpCenterInterface()
    }

    fun request(type: Int, subType: Int, extraParamsJsonString: String, httpCenterResponseCallback: JNIHttpCenterInterface.IHttpCenterResponseCallback) {
        val httpCenterInterface = getHttpCenterInterface() ?: return
        httpCenterInterface.request(type, subType, extraParamsJsonString, httpCenterResponseCallback)
    }

}
