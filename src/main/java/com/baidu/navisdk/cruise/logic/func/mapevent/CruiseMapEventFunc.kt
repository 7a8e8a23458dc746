/*
 * Passes map-item clicks from the map controller on to the registered cruise listeners while this
 * func is started. onStart turns on the layer manager and adds mapObserver to MapController2, and
 * it sets the layer listener only when FeatureSwitch is enabled. onStop reverses each of these
 * steps. onDestroy empties the listener set.
 */
package com.baidu.navisdk.cruise.logic.func.mapevent

import android.os.Bundle
import com.baidu.baidunavis.maplayer.MapLayerController
import com.baidu.baidunavis.maplayer.MapLayerListener
import com.baidu.baidunavis.maplayer.MapLayerManager
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.func.CruiseFunc
import com.baidu.navisdk.util.common.LogModule
import com.baidu.nplatform.comapi.MapItem
import com.baidu.nplatform.comapi.map.MapController2
import java.util.concurrent.CopyOnWriteArraySet

class CruiseMapEventFunc<C : CruiseContext>(context: C) : CruiseFunc<C>(context) {

    /**
     * The set ignores duplicate registrations. Copy-on-write iteration lets forEach walk a
     * snapshot even while listeners are added or removed.
     */
    private val mapEventListeners = CopyOnWriteArraySet<CruiseMapEventListener>()

    fun addListener(listener: CruiseMapEventListener?) {
        // A null listener is ignored rather than stored.
        listener ?: return
        mapEventListeners.add(listener)
    }

    fun removeListener(listener: CruiseMapEventListener?) {
        listener ?: return
        mapEventListeners.remove(listener)
    }

    private val mapObserver = BNMapObserver { _, type, event, arg ->
        val logModule = LogModule.B4NAV
        if (logModule.isEnabled()) {
            logModule.log(tag, "$tag::update --> type = $type, event = $event, arg = $arg")
        }
        // event type 1 / event 515: prepares the bundle of the map item passed as arg and hands it
        // to the listeners
        if (1 == type && event == 515) {
            val item = arg as? MapItem
            // Defaults only fill keys that are missing, so the item's own values win. An existing
            // source of 5 stays 5, and a missing one becomes 3.
            val bundle = item?.mBundleParams ?: Bundle()
            if (!bundle.containsKey("source")) {
                bundle.putInt("source", 3)
            }
            // chatid can only be filled from a real MapItem; a non-MapItem arg leaves it absent.
            if (!bundle.containsKey("chatid") && item != null) {
                bundle.putString("chatid", item.chatId)
            }
            // page is always overwritten with 1, unlike the conditional keys above.
            bundle.putInt("page", 1)
            mapEventListeners.forEach { it.onMapItemClick(bundle) }
        }
    }

    private val mapLayerListener = object : MapLayerListener() {

    }

    override fun onStart() {
        super.onStart()
        MapLayerManager.getInstance().setActive(true)
        if (FeatureSwitch.isEnabled()) {
            MapLayerController.getInstance().setListener(mapLayerListener)
        }
        MapController2.getInstance().addObserver(mapObserver)
    }

    override fun onStop(isOnline: Boolean) {
        super.onStop(isOnline)
        MapLayerManager.getInstance().setActive(false)
        // release runs even when the listener was never set because the switch was off.
        MapLayerController.getInstance().release()
        MapController2.getInstance().removeObserver(mapObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapEventListeners.clear()
    }

    override fun getFuncName(): String {
        return "CruiseMapEventFunc"
    }
}
