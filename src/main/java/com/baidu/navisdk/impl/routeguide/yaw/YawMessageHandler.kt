/*
 * Turns route-guidance messages into yaw callbacks for registered YawStateListener instances and
 * reports two of these events to a status interface. handleYawMessage is the entry point. Code
 * 4098 with arg1 2 announces a yaw start. Code 4099 reads route-plan results through
 * JNIGuidanceControl and then chooses between a yaw-status change and a yaw stop. The notify
 * helpers loop over the copy-on-write listener list, which addYawListener, removeYawListener and
 * clearListeners maintain.
 */
package com.baidu.navisdk.impl.routeguide.yaw

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.yaw.YawListener
import com.baidu.navisdk.api.routeguide.yaw.interfaces.YawStateListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.interfaces.NavStatusInterface
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 偏航消息处理器
 * 从 Message 中解析数据，并调用注册的 YawStateListener
 */
class YawMessageHandler : YawListener {

    /**
     * Because iteration runs over a snapshot, a listener can unsubscribe from inside its own
     * callback.
     */
    private val listeners = CopyOnWriteArrayList<YawStateListener>()

    /**
     * This is looked up once, when the handler is built; if it is null, the safe calls skip
     * reporting but listeners are still notified.
     */
    private val statsReporter: NavStatusInterface? = InterfaceManager.getInstance().getNavStatusInterface()

    /**
     * 分发yaw状态给所有listeners
     */
    private fun notifyYawStatus(notRealYaw: Boolean) {
        for (listener in listeners) {
            listener.onYawChange(notRealYaw)
        }
    }

    /**
     * 通知所有listeners yaw重置
     */
    private fun notifyYawReset() {
        for (listener in listeners) {
            listener.onYawStop()
        }
    }

    /**
     * 通知所有listeners yaw开始
     */
    private fun notifyYawStart() {
        for (listener in listeners) {
            listener.onYawStart()
        }
    }

    /**
     * 主要的消息分发方法
     */
    fun handleYawMessage(msg: Message) {
        when (msg.what) {
            4098 -> {
                // Any arg1 other than 2 does nothing for this code.
                if (msg.arg1 == 2) {
                    // 通知yaw开始
                    notifyYawStart()
                    statsReporter?.reportYawStart(BNRouteGuider.getInstance().getTruckSDKYawStamp())
                }
            }

            4099 -> {
                // arg1 selects the branch (0 or anything else); arg2 must be 2 for either branch
                // to notify.
                val type = msg.arg1
                val result = msg.arg2
                
                // Both native calls receive this one Bundle, which is then read for bNotRealYaw.
                val bundle = Bundle()
                val subInfo: ArrayList<Bundle> = ArrayList()
                val nativeGuidanceControl = JNIGuidanceControl.getInstance()
                nativeGuidanceControl.getRoutePlanNetWorkTime(bundle)
                nativeGuidanceControl.getRoutePlanSubResult(subInfo, bundle)
                
                // 是否为非真实偏航
                val notRealYaw = bundle.getBoolean("bNotRealYaw", false)
                
                // A missing bNotRealYaw key reads as false. With type 0 and result 2, listeners
                // get onYawChange(notRealYaw) and a success is reported; with type 1 and result 2,
                // they get onYawStop; with result 1, nobody is notified, although the native
                // queries have already run.
                if (type == 0) {
                    if (result == 2) {
                        // 通知yaw状态
                        notifyYawStatus(notRealYaw)
                        statsReporter?.reportYawRouteSuccess()
                    }
                } else {
                    if (result == 2) {
                        // 通知yaw重置
                        notifyYawReset()
                    }
                }
            }
        }
    }

    /**
     * 订阅yaw状态变化
     */
    override fun addYawListener(listener: YawStateListener) {
        // There is no duplicate check, so a listener added twice receives every event twice.
        listeners.add(listener)
    }

    /**
     * 获取需要监听的消息ID列表
     */
    fun getMessageCodes(): IntArray {
        // These are the same two codes that handleYawMessage acts on.
        return intArrayOf(
            4098,
            4099
        )
    }

    /**
     * 取消订阅
     */
    override fun removeYawListener(listener: YawStateListener) {
        listeners.remove(listener)
    }

    /**
     * 清理所有listeners
     */
    fun clearListeners() {
        listeners.clear()
    }
}
