/*
 * Turns two guidance messages into viaduct and Mab listener callbacks. Message 4219 passes arg1
 * straight to the viaduct listeners. Message 4418 first maps the native code through
 * convertViaductType, then stores the result on the Mab component from InterfaceManager and
 * notifies the Mab listeners. switchMab works in the other direction, handing a mode to
 * BNRouteGuider.onlineChangeRoute. The two listener lists are independent, and clearListeners
 * empties both.
 */
package com.baidu.navisdk.impl.routeguide.mab

import android.os.Message
import com.baidu.navisdk.api.routeguide.mab.MabApi
import com.baidu.navisdk.api.routeguide.mab.interfaces.MabListener
import com.baidu.navisdk.api.routeguide.mab.interfaces.ViaductListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Mab实现类
 */
class MabManager : MabApi {
    
    private companion object {
        private const val TAG = "BNMabImpl"
    }
    
    // 使用线程安全的监听器列表
    private val viaductListeners = CopyOnWriteArrayList<ViaductListener>()
    private val mabListeners = CopyOnWriteArrayList<MabListener>()
    
    fun getMessageIds(): IntArray {
        return intArrayOf(
            4219,
            4418
        )
    }
    
    fun onMessage(msg: Message) {
        when (msg.what) {
            4219 -> {
                val isViaduct = msg.arg1
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.print(TAG, 
                        "MSG_NAVI_TYPE_MAINSLAVE_VIADUCT_CHANGE: $isViaduct")
                }
                // arg1 is forwarded with no mapping or filtering, unlike the 4418 path.
                notifyViaductChange(isViaduct)
            }
            
            4418 -> {
                val mabType = convertViaductType(msg.arg1)
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.print(TAG, 
                        "MSG_NAVI_MAIN_SLAVE_VIADUCTINFO_Result: $mabType")
                }
                // Int.MIN_VALUE marks a native code with no mapping. Such a message is dropped, so
                // neither the stored type nor any listener changes.
                if (mabType != Int.MIN_VALUE) {
                    // The type is stored before listeners run, so a listener that reads it back
                    // through InterfaceManager already sees the new value.
                    InterfaceManager.getInstance().getMab().setViaductType(mabType)
                    notifyMabChange(mabType)
                }
            }
        }
    }
    
    override fun addViaductListener(listener: ViaductListener) {
        // A listener already registered is not added again, so it gets one callback per message.
        if (!viaductListeners.contains(listener)) {
            viaductListeners.add(listener)
        }
    }
    
    override fun addMabListener(listener: MabListener) {
        if (!mabListeners.contains(listener)) {
            mabListeners.add(listener)
        }
    }
    
    override fun removeViaductListener(listener: ViaductListener) {
        viaductListeners.remove(listener)
    }
    
    override fun removeMabListener(listener: MabListener) {
        mabListeners.remove(listener)
    }
    
    override fun switchMab(mode: Int) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.print(TAG, "switchMab: $mode")
        }
        // The mode is passed through unchanged, and no listener is notified from this method.
        BNRouteGuider.getInstance().onlineChangeRoute(mode)
    }
    
    fun clearListeners() {
        viaductListeners.clear()
        mabListeners.clear()
    }
    
    private fun notifyViaductChange(isViaduct: Int) {
        for (listener in viaductListeners) {
            listener.onViaductChanged(isViaduct)
        }
    }
    
    private fun notifyMabChange(mabType: Int) {
        for (listener in mabListeners) {
            listener.onMabChanged(mabType)
        }
    }
    
    private fun convertViaductType(nativeType: Int): Int {
        // Maps the native codes 3 through 9 to the API's values; for example, 3 becomes 2 and 7
        // becomes -1. Any other code, such as 0 or 10, yields Int.MIN_VALUE, which onMessage
        // treats as no result.
        return when (nativeType) {
            3 -> 2
            4 -> 1
            5 -> 3
            6 -> 4
            7 -> -1
            8 -> 5
            9 -> 6
            else -> Int.MIN_VALUE
        }
    }
}
