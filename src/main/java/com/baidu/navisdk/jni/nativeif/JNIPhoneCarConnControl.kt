/*
 * Forwards car-connection calls to the JNIPhoneCarConnInterface held by
 * DefaultJniNavControl.sInstance, and does nothing when that interface is null.
 */
package com.baidu.navisdk.jni.nativeif

import android.os.Bundle

import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl

/**
 * 提供给上层的与车联相关的操作
 *
 */
object JNIPhoneCarConnControl {

    /**
     * Looked up on every call rather than cached, so each method sees whichever interface the
     * control holds at that moment.
     */
    private fun getPhoneCarInterface(): JNIPhoneCarConnInterface? =
        DefaultJniNavControl.sInstance.phoneCarConnInterface

    /**
     * 注册手机与车机通信回调
     *
     * @param connCallback IPhoneCarConnCallback
     */
    fun registerPhoneMsgCallback(connCallback: JNIPhoneCarConnInterface.IPhoneCarConnCallback) {
        // Registers only while phoneCarConnCallBack is null, so a later callback is ignored
        // without notice. The interface is fetched separately for the check and for the register
        // call.
        if (getPhoneCarInterface()?.phoneCarConnCallBack == null) {
            getPhoneCarInterface()?.register(connCallback)
        }
    }

    /**
     * 请求手机端信息
     *
     * @param key    请求信息枚举
     * @param bundle Bundle
     */
    fun request(key: Int, bundle: Bundle) {
        getPhoneCarInterface()?.request(key, bundle)
    }

    /**
     * 启停主动推送手机端定位
     *
     * @param enable        是否启用定位推送
     * @param pushIntervals 时间间隔
     */
    fun enablePushLocation(enable: Boolean, pushIntervals: Int) {
        getPhoneCarInterface()?.enablePushLocation(enable, pushIntervals)
    }

    /**
     * 设置Bduss
     */
    fun setBduss(bduss: String) {
        getPhoneCarInterface()?.setBduss(bduss)
    }

    /**
     * 设置是否检查是否需要通知手机端发起偏航
     */
    fun setRoutePushInfo(isNeedCheckPush: Boolean, routeGuidePos: Long, routeDistance: Long) {
        // All three values reach the interface unchanged, and a null interface drops them.
        getPhoneCarInterface()?.setRoutePushInfo(isNeedCheckPush, routeGuidePos, routeDistance)
    }
}
