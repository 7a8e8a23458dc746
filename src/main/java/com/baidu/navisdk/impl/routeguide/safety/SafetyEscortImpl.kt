/*
 * Bridges the safety-escort feature between native guidance and its callers. Start, stop, the
 * precaution switch and the lane count go straight to JNIGuidanceControl. The one message id this
 * class subscribes to, 4650, is sent to every registered listener as a count. Listeners sit in a
 * CopyOnWriteArrayList, so handleMessage iterates a snapshot while other threads add or remove
 * listeners without a ConcurrentModificationException.
 */
package com.baidu.navisdk.impl.routeguide.safety

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.safetyescort.SafetyEscortApi
import com.baidu.navisdk.api.routeguide.safetyescort.interfaces.SafetyEscortListener
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 安全护航能力
 */
class SafetyEscortImpl : RgMessageHandler(), SafetyEscortApi {

    /**
     * Each listener is held at most once, because addListener checks contains first, which relies
     * on the listener's equals.
     */
    private val listeners: CopyOnWriteArrayList<SafetyEscortListener> = CopyOnWriteArrayList()

    override fun getMessageIds(): IntArray {
        return intArrayOf(4650)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            // 安全护航数量通知
            4650 -> {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        "BNSafetyEscortImpl",
                        "MSG_NAVI_TYPE_SAFETY_ESCORT_NOTIFY_NUM: ${msg.arg2}"
                    )
                }
                // The count is read from arg2, and arg1 is ignored for this message.
                listeners.forEach { it.onNotifyNum(msg.arg2) }
            }
        }

    }


    override fun startSafetyEscort2(bundle: Bundle?): Boolean {
        // The native Boolean result is returned unchanged to the caller.
        return JNIGuidanceControl.getInstance().startSafetyEscort(bundle)
    }

    override fun setPrecautionSwitch(enable: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNSafetyEscortImpl", "setSafetyPrecautionSwitch: $enable: ")
        }
        JNIGuidanceControl.getInstance().setSafetyPrecautionSwitch(enable)
    }

    override fun stopSafetyEscort2(bundle: Bundle?): Boolean {
        // The bundle argument is not forwarded, because the native stop call takes no parameters.
        return JNIGuidanceControl.getInstance().stopSafetyEscort()
    }

    override fun setLane(laneCount: Int): Boolean {
        return JNIGuidanceControl.getInstance().setSafetyEscortLane(laneCount)
    }

    override fun addListener(listener: SafetyEscortListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: SafetyEscortListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        // After this call, later 4650 messages are still logged but reach no listener until
        // addListener is called again.
        listeners.clear()
    }


}
