/*
 * Forwards material requests to the native material interface from DefaultJniNavControl.sInstance.
 * When that interface is null, nothing is sent and the callback never fires.
 */
package com.baidu.navisdk.jni.nativeif

import android.os.Bundle

import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl

object JNIAimeMaterialControl {

    /**
     * This is looked up on every call rather than cached, so each request uses whatever interface
     * is current.
     */
    private fun getAimeMaterialInterface(): JNIAimeMaterialInterface? {
        return DefaultJniNavControl.sInstance.getAimeMaterialInterface()
    }

    /**
     * 素材请求
     *
     * @param type 申请类型
     * @param refreshVal 刷选条件
     * @param extraParam 附加参数
     * @param aimeMaterialRequestListener 请求状态回调
     */
    fun requestAimeMaterial(type: Int, refreshVal: String, extraParam: Bundle, aimeMaterialRequestListener: JNIAimeMaterialInterface.IAimeMaterialRequestCallback) {
        val aimeMaterialInterface = getAimeMaterialInterface() ?: return
        aimeMaterialInterface.request(type, refreshVal, extraParam, aimeMaterialRequestListener)
    }

}
