/*
 * Listens for location updates and, when one carries an HD positioning result, sends the engine a
 * predicted point built from the last valid GPS fix rather than the HD fix itself. The listener is
 * added to LogicManager in onCreate and removed in onDestroy, so updates only flow between those
 * calls. Each update goes through handleHdLocation, then predictLocation, which moves the last GPS
 * fix along its heading by speed times the time since that fix using getLatLon, and then
 * sendLocationToEngine, which hands the result to BNRouteGuider. No state is kept between updates.
 */
package com.baidu.navisdk.submodule.routeexplain.location

import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.location.interfaces.LocationListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.model.datastruct.LocationData
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.logic.LogicManager

/**
 * 高精定位服务，监听高精定位并向引擎下发预测定位点
 */
class RGHDLocationService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    override fun getFuncName(): String = "RGHDLocationService"

    /**
     * 高精定位监听器
     */
    private val locationListener = object : LocationListener {
        override fun onGpsStatusChange(gpsEnabled: Boolean, hasFix: Boolean) {

        }

        override fun onLocationChange(locData: LocationData) {
            handleHdLocation(locData)
        }
    }

    override fun onCreate() {
        super.onCreate()
        if (LogModule.GPS.isEnabled()) {
            LogModule.GPS.logWithTag(logTag, "onCreate")
        }
        registerHdLocationListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (LogModule.GPS.isEnabled()) {
            LogModule.GPS.logWithTag(logTag, "onDestroy")
        }
        unregisterHdLocationListener()
    }


    private fun registerHdLocationListener() {
        if (LogModule.GPS.isEnabled()) {
            LogModule.GPS.logWithTag(logTag, "addHDLocationListener")
        }
        // The same listener object is passed to removeListener in onDestroy, so this field must
        // keep one instance for the service's lifetime.
        LogicManager.getInstance().addListener(locationListener)
    }

    private fun unregisterHdLocationListener() {
        if (LogModule.GPS.isEnabled()) {
            LogModule.GPS.logWithTag(logTag, "removeHDLocationListener")
        }
        LogicManager.getInstance().removeListener(locationListener)
    }

    private fun handleHdLocation(locData: LocationData) {
        // Each log call is wrapped in isEnabled, so the long string templates are only built when
        // GPS logging is on.
        if (LogModule.GPS.isEnabled()) {
            LogModule.GPS.logWithTag(logTag, "triggerHdLocChangeForEngine longitude:${locData.longitude}, latitude:${locData.latitude}, locType:${locData.locType}, satellitesNum:${locData.satellitesNum}, json=${locData.jsonData}")
        }
        // Only updates whose JSON text contains hd_loc_result go on; a null jsonData makes the
        // check false, so such updates are dropped.
        if (locData.jsonData?.contains("hd_loc_result") == true) {
            if (LogModule.GPS.isEnabled()) {
                LogModule.GPS.logWithTag(logTag, "triggerHdLocChangeForEngine has HD loc get predict gps")
            }
            // The prediction starts from the last fix held by LocationApi, not from the HD update;
            // if that fix is not valid, nothing reaches the engine.
            val lastGpsLocData = LocationApi.getApi().getLocationData().takeIf { it.isValid() } ?: run {
                if (LogModule.GPS.isEnabled()) {
                    LogModule.GPS.logWithTag(logTag, "triggerHdLocChangeForEngine last GPS is null, return")
                }
                return
            }
            if (LogModule.GPS.isEnabled()) {
                LogModule.GPS.logWithTag(logTag, "triggerHdLocChangeForEngine last GPS longitude:${lastGpsLocData.longitude}, latitude:${lastGpsLocData.latitude}, locType:${lastGpsLocData.locType}, satellitesNum:${lastGpsLocData.satellitesNum},speed=${lastGpsLocData.speed},direction=${lastGpsLocData.direction}")
            }
            // 设置预测定位点
            val predictLocData = predictLocation(locData, lastGpsLocData)
            sendLocationToEngine(predictLocData)
        }
    }

    private fun sendLocationToEngine(predictLocData: LocationData) {
        // Coordinates are scaled by 100000 and truncated to Int, e.g. longitude 116.4039876
        // becomes 11640398; the other values pass through with only type conversions.
        BNRouteGuider.getInstance().triggerGPSDataChange(
            (predictLocData.longitude * 100000).toInt(),
            (predictLocData.latitude * 100000).toInt(),
            predictLocData.speed,
            predictLocData.direction,
            predictLocData.accuracy.toDouble(),
            predictLocData.altitude.toFloat(),
            predictLocData.satellitesNum,
            predictLocData.locType,
            predictLocData.gpsTime.toFloat(),
            2, predictLocData.gpsType, predictLocData.jsonData)
    }

    // 预测定位
    private fun predictLocation(locData: LocationData, lastGpsLocData: LocationData): LocationData {
        val predictGpsLocData = lastGpsLocData.clone()
        // 速度
        val velocity = lastGpsLocData.speed
        // 方向，正北方向顺时针夹角
        val angle = lastGpsLocData.direction
        // Projection runs only when speed is above 0.1 and direction is above 0; otherwise the
        // clone keeps the last GPS position.
        val result = if (velocity > 0.1f && angle > 0) {
            // 当前时间
            val currentTime = System.currentTimeMillis()
            // 最近一次GPS定位时间
            val lastGPStimestamp = lastGpsLocData.time
            // 最近一次定位到现在产生的位移
            val shiftLength = velocity * (currentTime - lastGPStimestamp) * 0.001f
            // The time gap is in milliseconds, so 0.001 turns speed times gap into a distance:
            // speed 10 with a 500 ms gap gives 5.0 and is projected, while a 50 ms gap gives 0.5,
            // which is not above 1, so the last position is kept.
            if (shiftLength > 1) {
                getLatLon(lastGpsLocData.latitude, lastGpsLocData.longitude, shiftLength.toDouble(), angle.toDouble())
            } else {
                doubleArrayOf(-1.0, -1.0)
            }
        } else {
            doubleArrayOf(-1.0, -1.0)
        }
        // -1.0 in both slots means no projection, and the cloned position is left as it was.
        if (result[0] != -1.0 && result[1] != -1.0) {
            predictGpsLocData.latitude = result[0]
            predictGpsLocData.longitude = result[1]
            if (LogModule.GPS.isEnabled()) {
                LogModule.GPS.logWithTag(logTag, "triggerHdLocChangeForEngine predict GPS longitude:${predictGpsLocData.longitude}, latitude:${predictGpsLocData.latitude}")
            }
        }
        // 最终gpsType标记为预测点
        predictGpsLocData.sourceType = locData.sourceType
        // Source and location type come from the HD update, while speed and heading stay those of
        // the GPS fix.
        predictGpsLocData.locType = locData.locType
        predictGpsLocData.gpsType = 6
        if (LogModule.GPS.isEnabled()) {
            LogModule.GPS.logWithTag(logTag, "triggerHdLocChangeForEngine predict GPS result-> longitude:${predictGpsLocData.longitude}, latitude:${predictGpsLocData.latitude}, locType:${predictGpsLocData.locType},gpsType=${predictGpsLocData.gpsType}, satellitesNum:${predictGpsLocData.satellitesNum},speed=${predictGpsLocData.speed},direction=${predictGpsLocData.direction},json=${predictGpsLocData.jsonData}")
        }
        return predictGpsLocData
    }

    // 根据角度对位移再进行精确计算求得预测点
    private fun getLatLon(lat: Double, lon: Double, distance: Double, angle: Double): DoubleArray {
        if (LogModule.GPS.isEnabled()) {
            LogModule.GPS.logWithTag(logTag, "triggerHdLocChangeForEngine predict GPS getLatLon distance:$distance, direction:$angle")
        }
        val latLon = DoubleArray(2)
        val lat0 = Math.toRadians(lat)
        val lon0 = Math.toRadians(lon)
        val angleR = Math.toRadians(angle)

        val sinLat0 = Math.sin(lat0)
        // dr is the distance as an angle on a sphere with the Earth's equatorial radius in metres,
        // so distance is taken in metres; 5 m gives about 7.84e-7 rad.
        val dr = distance / 6378137.0
        // Despite its name, latDiff is the destination latitude in radians, from the start
        // latitude, the angular distance and the bearing clockwise from north.
        val latDiff =
            Math.asin(sinLat0 * Math.cos(dr) + Math.cos(lat0) * Math.sin(dr) * Math.cos(angleR))
        // lonDiff is likewise the absolute destination longitude: the start longitude plus the
        // eastward offset from atan2.
        val lonDiff = lon0 + Math.atan2(Math.sin(angleR) * Math.sin(dr) * Math.cos(lat0),
            Math.cos(dr) - Math.sin(lat0) * Math.sin(latDiff))

        // The array holds latitude then longitude in degrees, the order predictLocation reads them
        // in.
        latLon[0] = Math.toDegrees(latDiff)
        latLon[1] = Math.toDegrees(lonDiff)
        if (LogModule.GPS.isEnabled()) {
            LogModule.GPS.logWithTag(logTag, "triggerHdLocChangeForEngine predict GPS getLatLon lat:${latLon[0]}, lon:${latLon[1]}")
        }
        return latLon
    }

    private companion object {
        const val TAG = "RGHDLocationService"
    }
}
