/*
 * Connects a phone-to-car link feature to native code, using the engine address read through
 * getJniEngineAddr. Each public call first goes through initIfNeeded. That runs the native init
 * once InitChecker reports ready and the address is nonzero, and otherwise drops the call without
 * telling the caller. Replies come back through dispatchResponse, which hands them to the callback
 * that register stored.
 */
package com.baidu.navisdk.jni.nativeif

import android.os.Bundle
import com.baidu.navisdk.module.init.InitChecker

class JNIPhoneCarConnInterface(nEngine: Long) : JniInterface(nEngine) {
    private var inited = false

    private external fun init(nEngine: Long)

    private external fun enablePushLocation(nEngine: Long, enable: Boolean, delay: Int): Boolean

    private external fun setRoutePushInfo(
        nEngine: Long,
        enable: Boolean,
        timestamp: Long,
        time: Long
    ): Boolean

    private external fun setBduss(nEngine: Long, bduss: String): Boolean

    private external fun register(nEngine: Long)

    private external fun unRegister(nEngine: Long)

    private external fun request(nEngine: Long, params: Bundle): Boolean

    /**
     * Returns true only when native calls may proceed. The flag is set before init runs, so init
     * is attempted at most once per instance; later calls only recheck readiness and the address.
     */
    private fun initIfNeeded(): Boolean {
        if (InitChecker.isReady() && getJniEngineAddr() != 0L) {
            if (!inited) {
                inited = true
                init(getJniEngineAddr())
            }
            return true
        }
        return false
    }

    init {
        initIfNeeded()
    }

    /**
     * A missing type key reads as 0. With no callback registered, the response is dropped.
     */
    fun dispatchResponse(bundle: Bundle) {
        val type: Int = bundle.getInt("type")
        responseCallback?.onResponseCallBack(type, bundle)
    }

    fun register(callback: IPhoneCarConnCallback) {
        if (initIfNeeded()) {
            register(getJniEngineAddr())
            responseCallback = callback
        }
    }

    fun unRegister() {
        if (!initIfNeeded()) {
            return
        }
        unRegister(getJniEngineAddr())
    }

    fun request(type: Int, params: Bundle) {
        if (!initIfNeeded()) {
            return
        }
        // These entries are written into the caller's own bundle, replacing any keys of the same
        // name it already held.
        params.putInt("ntype", type)
        params.putInt("platform", 2)
        params.putBoolean("bTestEnvironment", true)
        request(getJniEngineAddr(), params)
    }

    fun enablePushLocation(enable: Boolean, delay: Int) {
        if (!initIfNeeded()) {
            return
        }
        enablePushLocation(getJniEngineAddr(), enable, delay)
    }

    fun setRoutePushInfo(enable: Boolean, time: Long, timeStamp: Long) {
        if (!initIfNeeded()) {
            return
        }
        // The native order is timestamp then time, the reverse of this method's parameters. For
        // example, setRoutePushInfo(true, 600, 1000) reaches native code as (addr, true, 1000,
        // 600).
        setRoutePushInfo(getJniEngineAddr(), enable, timeStamp, time)
    }

    fun setBduss(bduss: String) {
        if (!initIfNeeded()) {
            return
        }
        setBduss(getJniEngineAddr(), bduss)
    }

    private var responseCallback: IPhoneCarConnCallback? = null

    val phoneCarConnCallBack: IPhoneCarConnCallback?
        get() = responseCallback

    interface IPhoneCarConnCallback {
        fun onResponseCallBack(type: Int, bundle: Bundle)
    }

    companion object {
        private const val TAG: String = "JNIPhoneCarConnInterface"
    }
}
