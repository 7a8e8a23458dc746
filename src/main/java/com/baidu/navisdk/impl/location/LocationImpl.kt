/*
 * Exposes location to the navigation API by delegating to the LogicManager singleton. start and
 * stop control it, listeners are added to and removed from it, and status and position reads come
 * straight from its properties. The location helper comes from its own singleton instead, and no
 * location source is offered.
 */
package com.baidu.navisdk.impl.location

import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.location.LocationProvider
import com.baidu.navisdk.api.location.interfaces.LocationHelper
import com.baidu.navisdk.api.location.interfaces.LocationListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.framework.interfaces.LocationSource
import com.baidu.navisdk.model.datastruct.LocationData
import com.baidu.navisdk.util.logic.LocationHelperImpl
import com.baidu.navisdk.util.logic.LogicManager

@Instance
class LocationImpl : LocationProvider {
    /**
     * Defers LogicManager.getInstance() until the first call that needs it, so constructing this
     * class does not create the manager.
     */
    private val logicLazy = lazy { LogicManager.getInstance()}
    private val logicManager get() = logicLazy.value

    override fun start() {
        logicManager.start()
    }

    override fun stop() {
        logicManager.stop()
    }

    override fun addListener(listener: LocationListener) {
        logicManager.addListener(listener)
    }

    override fun removeListener(listener: LocationListener) {
        logicManager.removeListener(listener)
    }

    override fun isRunning(): Boolean {
        return logicManager.isRunning
    }

    override fun getLocationData(): LocationData {
        return logicManager.locationData
    }

    override fun getGeoPoint(): GeoPoint {
        return logicManager.geoPoint
    }

    override fun getLocationHelper(): LocationHelper {
        return LocationHelperImpl.getInstance()
    }

    /**
     * Always null, so callers must handle having no source.
     */
    override fun getLocationSource(): LocationSource? {
        return null
    }

    override fun isGpsEnabled(): Boolean {
        return logicManager.isGpsEnabled
    }

    override fun isNetworkEnabled(): Boolean {
        return logicManager.isNetworkEnabled
    }

}
