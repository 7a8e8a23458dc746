/*
 * Turns the native service-area state message into a ServiceAreaState and hands it to each
 * registered listener. On id 4651, handleMessage passes arg1 to parseServiceArea. For arg1 1,
 * parseServiceArea fills a Bundle through JNIGuidanceControl.getPassServiceInfo and reads uid,
 * name, tip text, the leave flag and a time from it. For any other arg1 it builds a fixed state
 * without calling native code. Listeners are kept in a copy-on-write list, so dispatch iterates a
 * snapshot even if registration changes meanwhile.
 */
package com.baidu.navisdk.impl.routeguide.servicearea

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.servicearea.ServiceAreaListener
import com.baidu.navisdk.api.routeguide.servicearea.interfaces.ServiceAreaEventListener
import com.baidu.navisdk.api.routeguide.servicearea.interfaces.ServiceAreaState
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 导航服务区能力
 */
class ServiceAreaImpl : RgMessageHandler(), ServiceAreaListener {

    /**
     * register checks contains first, so a listener registered twice is still called only once per
     * message.
     */
    private val listeners: CopyOnWriteArrayList<ServiceAreaEventListener> = CopyOnWriteArrayList()


    override fun register(listener: ServiceAreaEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun unregister(listener: ServiceAreaEventListener) {
        listeners.remove(listener)
    }

    override fun getMessageIds(): IntArray {
        return intArrayOf(4651)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            // 服务区状态变化
            4651 -> {
                // The state is parsed once per message, so every listener receives the same
                // ServiceAreaState instance.
                val serviceAreaInfo = parseServiceArea(msg.arg1)
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        "BNServiceAreaImpl",
                        "MSG_NAVI_TYPE_SERVICE_AREA_STATE $serviceAreaInfo" + " + ${msg.arg1}"
                    )
                }
                listeners.forEach { it.onServiceAreaInfo(serviceAreaInfo) }
            }
        }

    }

    /**
     * Only arg1 == 1 queries the native pass info. Any other value gives a fixed state: empty
     * strings, leaveServer 1, unixTime -1. If the native call returns false, the default
     * ServiceAreaState() is used.
     */
    private fun parseServiceArea(arg1: Int): ServiceAreaState {
        val bundle = Bundle()
        val passBoolean = arg1 == 1
        return if (passBoolean) {
            // The native call fills the bundle in place. Its Boolean result decides whether any
            // keys are read at all.
            if (JNIGuidanceControl.getInstance().getPassServiceInfo(bundle)) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log("BNServiceAreaImpl", "parseFromJni $bundle")
                    }
                    // Missing string keys read as empty strings, matching what the non-pass branch
                    // reports.
                    val strServerUid = bundle.getString("strServerUid", "")
                    val strServerName = bundle.getString("strServerName", "")
                    val strShowText = bundle.getString("strShowText", "")
                    // A missing bOffServer key defaults to true, so it reports leaveServer
                    // 1.
                    val bOffSever = bundle.getBoolean("bOffServer", true)
                    // A missing unixTime key reads as -1, the same value the non-pass branch uses.
                    val lUnixTime = bundle.getLong("unixTime", -1)
                // Example: bOffServer false and unixTime 1000 give leaveServer 0 and unixTime
                // 1000.
                return ServiceAreaState(
                    serverId = strServerUid,
                    serverName = strServerName,
                    serverTips = strShowText,
                    leaveServer = if (bOffSever) 1 else 0,
                    unixTime = lUnixTime
                )
            } else {
                ServiceAreaState()
            }
        } else {
            ServiceAreaState("", "", "", 1, -1)
        }
    }

    fun clearListeners() {
        // After this call, later messages still parse the state, including the native query, but
        // deliver it to no one.
        listeners.clear()
    }


}
