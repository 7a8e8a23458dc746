/*
 * Forwards two HD guidance messages from the route-guide message loop to listeners, and passes HD
 * map and lane settings straight to the map controller and route guider singletons. The only state
 * held here is the two listener lists, which clearListeners empties.
 */
package com.baidu.navisdk.impl.routeguide.hd

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.hd.HdGuideApi
import com.baidu.navisdk.api.routeguide.hd.interfaces.HdGuideListener
import com.baidu.navisdk.api.routeguide.hd.interfaces.HdMapListener
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import java.util.concurrent.CopyOnWriteArrayList

class HdGuideManager : RgMessageHandler(), HdGuideApi {
    
    private val hdGuideListeners = CopyOnWriteArrayList<HdGuideListener>()
    private val mapListeners = CopyOnWriteArrayList<HdMapListener>()
    
    /**
     * Only these ids reach handleMessage: 4483 goes to the HD guide listeners and 4646 to the map
     * listeners, and each listener gets msg.arg1 unchanged.
     */
    override fun getMessageIds(): IntArray {
        return intArrayOf(4483, 4646)
    }
    
    override fun handleMessage(msg: Message) {
        // The base handler runs before any listener sees the message.
        super.handleMessage(msg)
        when (msg.what) {
            4483 -> {
                // The copy-on-write list iterates over a snapshot, so a listener that removes
                // itself inside onChanged does not disturb this loop.
                for (listener in hdGuideListeners) {
                    listener.onChanged(msg.arg1)
                }
            }
            4646 -> {
                for (listener in mapListeners) {
                    listener.onChanged(msg.arg1)
                }
            }
        }
    }

    override fun addHdGuideListener(hdGuideListener: HdGuideListener) {
        // A listener that is already in the list is skipped, so registering it twice still gives
        // one callback per message.
        if (!hdGuideListeners.contains(hdGuideListener)) {
            hdGuideListeners.add(hdGuideListener)
        }
    }

    override fun removeHdGuideListener(hdGuideListener: HdGuideListener) {
        hdGuideListeners.remove(hdGuideListener)
    }
    
    override fun setHdMapData(orientation: Int, screenState: Int): Boolean {
        // The two values go to the map under the keys "orientation" and "screenState", and the
        // Boolean returned is whatever setHDDataToMap reports.
        val bundle = Bundle()
        bundle.putInt("orientation", orientation)
        bundle.putInt("screenState", screenState)
        return BNMapController.getInstance().setHDDataToMap(bundle)
    }

    override fun setMapMode(mode: Int) {
        // If getMapController returns null, the mode change is dropped without an error.
        BNMapController.getInstance().getMapController()?.setMapMode(mode)
    }

    override fun setLaneMapMode(mode: Boolean) {
        BNRouteGuider.getInstance().setHdLaneMapMode(mode)
    }
    
    override fun setLaneMapScreenMode(mode: Int) {
        BNRouteGuider.getInstance().setHdLaneMapScreenMode(mode)
    }
    
    fun clearListeners() {
        hdGuideListeners.clear()
        mapListeners.clear()
    }
}
