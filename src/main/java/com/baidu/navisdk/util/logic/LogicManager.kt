/*
 * Receives GPS fixes from the system LocationManager on the main looper, turns each one into a
 * LocationData kept in a volatile field, then passes it to the registered listeners; provider
 * switches reach them as GPS status changes. start and stop are synchronized and guarded by
 * isRunning, so repeated calls do nothing. geoPoint scales the kept fix's degrees to integers.
 */
package com.baidu.navisdk.util.logic

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.location.interfaces.LocationListener
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.model.datastruct.LocationData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 系统定位的管理：收系统 GPS 定位，转成 LocationData 并分发给监听
 */
class LogicManager private constructor() {

    private val listeners = CopyOnWriteArrayList<LocationListener>()

    /** 最近一次定位；尚无定位时无效 */
    @Volatile
    var locationData = LocationData()
        private set

    @Volatile
    var isRunning = false
        private set

    private val systemListener = object : android.location.LocationListener {
        override fun onLocationChanged(location: Location) {
            onFix(location)
        }

        override fun onProviderEnabled(provider: String) {
            // Enabling reports the validity of the fix already kept, which can still be the last
            // one from before the provider went off.
            listeners.forEach { it.onGpsStatusChange(true, locationData.isValid()) }
        }

        override fun onProviderDisabled(provider: String) {
            listeners.forEach { it.onGpsStatusChange(false, false) }
        }

        @Deprecated("Deprecated in Android")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        }
    }

    private fun systemManager(): LocationManager =
        AppContextHolder.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** 开始收 GPS 定位；没有定位权限时不启动 */
    @Synchronized
    fun start() {
        if (isRunning) {
            return
        }
        try {
            // Asks for fixes every 1000 ms with no minimum distance; the callbacks run on the main
            // thread.
            systemManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, systemListener, Looper.getMainLooper())
            isRunning = true
        } catch (e: SecurityException) {
            // Without location permission the request throws; isRunning stays false, so a later
            // start can try again.
            isRunning = false
        }
    }

    /** Stops the GPS fixes (while another location source runs); start resumes them. */
    @Synchronized
    fun stop() {
        if (isRunning) {
            systemManager().removeUpdates(systemListener)
            isRunning = false
        }
    }

    fun addListener(listener: LocationListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    val geoPoint: GeoPoint
        get() {
            val data = locationData
            // Degrees are multiplied by 1e5 and truncated toward zero: latitude 40.5 and longitude
            // 116.25 give GeoPoint(4050000, 11625000), and an invalid fix gives an empty
            // GeoPoint().
            return if (data.isValid()) GeoPoint((data.latitude * 1e5).toInt(), (data.longitude * 1e5).toInt()) else GeoPoint()
        }

    val isGpsEnabled: Boolean
        get() = systemManager().isProviderEnabled(LocationManager.GPS_PROVIDER)

    val isNetworkEnabled: Boolean
        get() = systemManager().isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    private fun onFix(location: Location) {
        val data = LocationData()
        data.longitude = location.longitude
        data.latitude = location.latitude
        data.speed = location.speed
        data.direction = location.bearing
        data.accuracy = location.accuracy
        data.altitude = location.altitude
        // A missing extras bundle or satellites key counts as 0.
        data.satellitesNum = location.extras?.getInt("satellites") ?: 0
        data.time = location.time
        data.locType = 1
        // The fix is stored before the listeners are told, so a listener that reads locationData
        // sees the same fix it was handed.
        locationData = data
        listeners.forEach { it.onLocationChange(data.clone()) }
    }

    companion object {
        private val instance = LogicManager()

        @JvmStatic
        fun getInstance(): LogicManager = instance
    }
}
