/*
 * Relays lane-info show and hide messages to registered listeners. On show, lane data is fetched
 * from BNRouteGuider and each lane item is stamped with the container's aceUpdate and driveHabit
 * values. The result is then handed to every listener. On hide, listeners are only told, with no
 * data. The listener list is the only state held here.
 */
package com.baidu.navisdk.impl.routeguide.laneline

import android.os.Message
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.routeguide.laneline.LaneLineApi
import com.baidu.navisdk.api.routeguide.laneline.interfaces.LaneLineListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

class LaneLineManager : LaneLineApi {
    
    private val listeners = CopyOnWriteArrayList<LaneLineListener>()
    
    fun getMessageIds(): IntArray {
        return intArrayOf(4388, 4389)
    }
    
    fun onMessage(msg: Message) {
        when (msg.what) {
            4388 -> {
                LogUtil.e("BNLaneLineImpl", "MSG_NAVI_TYPE_LANE_INFO_SHOW")
                notifyLaneInfoShown()
            }
            
            4389 -> {
                LogUtil.e("BNLaneLineImpl", "MSG_NAVI_TYPE_LANE_INFO_HIDE")
                notifyLaneInfoHidden()
            }
        }
    }
    
    fun clearListeners() {
        listeners.clear()
    }
    
    private fun notifyLaneInfoShown() {
        // Lane data is fetched only when at least one listener is registered, so a show message
        // with no listeners does nothing beyond logging.
        if (!listeners.isEmpty()) {
            // When the guider has no lane info, this is null and every listener receives null
            // rather than being skipped.
            val laneInfo = loadLaneInfo()
            for (listener in listeners) {
                listener.onLaneInfoShown(laneInfo)
            }
        }
    }
    
    private fun notifyLaneInfoHidden() {
        if (!listeners.isEmpty()) {
            for (listener in listeners) {
                listener.onLaneInfoHidden()
            }
        }
    }
    
    private fun loadLaneInfo(): LaneInfo? {
        val laneInfo = BNRouteGuider.getInstance().getLaneInfo()
        
        if (laneInfo != null) {
            // The item count and the full item dump are built only while PRO_NAV logging is
            // enabled, so the array is not turned into a string otherwise.
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.print("BNLaneLineImpl", 
                    "getLaneLineData - size = ${laneInfo.getLineItems().size}")
            }
            
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.print("BNLaneLineImpl", 
                    "getLaneLineData \uff1a${laneInfo.getLineItems().contentToString()}")
            }
            
            // Null entries in the item array are passed over. Each non-null item gets its own copy
            // of the container-level aceUpdate and driveHabit values.
            for (spfLaneInfo in laneInfo.getLineItems()) {
                spfLaneInfo?.let {
                    it.mAceUpdate = laneInfo.getAceUpdate()
                }
                spfLaneInfo?.let {
                    it.mDriveHabit = laneInfo.getDriveHabit()
                }
            }
        }
        
        return laneInfo
    }
    
    override fun addListener(listener: LaneLineListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: LaneLineListener) {
        listeners.remove(listener)
    }
}
