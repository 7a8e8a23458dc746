/*
 * Feeds location fixes into cruise guidance and keeps the location listener running. A
 * startInitLocationId request replays the last cached fix, starts listening, and asks
 * CruiseNetworkService to start; that service then sends registerGpsId back here, which registers
 * a settings observer and notifies CruiseBaseMapService. Every fix from the listener is stored as
 * a yawpos point, and fixes with locType 1 go through dispatchLocation, which pushes coordinates
 * to BNRouteGuider and the adjusted speed to BNSpeedService. While LocationApi is not running, a
 * worker task re-adds the listener and retries every 5000 ms. onEarlyStop cancels that task and
 * removes the listener and the observer.
 */
package com.baidu.navisdk.cruise.logic.service

import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.baidu.mapframework.location.LocationManager
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.location.LocationProvider
import com.baidu.navisdk.api.location.interfaces.LocationListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.cruise.logic.CruiseCommands
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.CruiseLocationEvents
import com.baidu.navisdk.cruise.logic.CruiseLogicEvents
import com.baidu.navisdk.cruise.logic.CruiseNetworkEvents
import com.baidu.navisdk.cruise.logic.model.CruiseNavState
import com.baidu.navisdk.cruise.logic.model.CruiseYawposHistory
import com.baidu.navisdk.cruise.logic.model.data.CruiseLocationYawpos
import com.baidu.navisdk.debug.SDKDebugFileUtil
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.model.LocationCache
import com.baidu.navisdk.model.datastruct.LocationData
import com.baidu.navisdk.module.pronavi.ProNaviStatus
import com.baidu.navisdk.speed.constant.SpeedConstants
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerTask
import com.baidu.navisdk.util.worker.TaskMessage

/**
 * The state shared by its methods is gpsRetryTask and gpsStateObserver, both created on demand.
 * Cruise running state is read from the CruiseNavState model, which CruiseRouteGuideService sets.
 */
class CruiseLocationService<C : CruiseContext>(context: C) : CruiseBaseLogicService<C>(context) {

    /**
     * The model is fetched on first use, which is the first fix reaching onLocationChange, not at
     * construction.
     */
    private val cruiseModelLazy = lazy {
        context.getModel(CruiseYawposHistory::class.java)
    }

    /**
     * Called on startInitLocationId and again by the retry task. While LocationApi is not running,
     * it reschedules that task 5000 ms out, so the task and this method repeat until the API
     * reports running; once it is running, any pending task is cancelled and the field cleared. If
     * CruiseNavState is not running yet, it dispatches the map manager's current location and asks
     * CruiseRouteGuideService to start cruise, which sets isRunning so later calls skip this
     * block.
     */
    private fun startLocating() {
        val locationApi = LocationApi.getInstance()
        if (locationApi.isRunning()) {
            BNWorkerCenter2.getInstance().cancelTask(getGpsRetryTask(), false)
            gpsRetryTask = null
        } else {
            BNWorkerCenter2.getInstance().cancelTask(getGpsRetryTask(), false)
            // Cancelling first keeps at most one delayed run queued when this method is called
            // repeatedly.
            BNWorkerCenter2.getInstance().postDelayed(getGpsRetryTask(), TaskMessage(2, 0), 5000)
        }
        locationApi.addListener(locationListener)
        val model = context.getModel(CruiseNavState::class.java)
        if (!model.isRunning) {
            updateInitLocation()
            context.getApiCenter().request("CruiseRouteGuideService")
                .withParam(CruiseCommands.CruiseCommandGroup.ids.startCruiseId)
                .send()
        }
    }

    /**
     * The queued retry is cancelled before the listener is removed, because a retry run calls
     * addGpsListener and would attach the listener again after stop.
     */
    private fun stopLocating() {
        if (gpsRetryTask != null) {
            BNWorkerCenter2.getInstance().cancelTask(gpsRetryTask, true)
            gpsRetryTask = null
        }
        LocationApi.getInstance().removeListener(locationListener)
    }

    private fun lazyCruiseModel() = cruiseModelLazy.value


    /**
     * Switches the guider to locate mode 1 and replays the last cached fix before live fixes
     * arrive. The clone, not the cached object, gets speed and satellitesNum set to 0. With no
     * cached fix, nothing is dispatched.
     */
    private fun initLocation() {
        ProNaviStatus.locateMode = 1
        BNRouteGuider.getInstance().setLocateMode(1)
        val cacheLocationData = LocationCache.getInstance().getLast()
        if(cacheLocationData != null) {
            val newLocationData = cacheLocationData.clone()
            newLocationData.speed = 0f
            newLocationData.satellitesNum = 0
            dispatchLocation(newLocationData)
        }
    }

    /**
     * The observer is created once and reused; it only logs changes to LOCATION_PROVIDERS_ALLOWED.
     * Registration is skipped without an app context, URI or content resolver, and any exception
     * from registerContentObserver is caught and logged, so it never reaches handleApi.
     */
    private fun registerGpsStateObserver() {
        val appContext = context.getAppContext()
        if (appContext != null) {
            if (gpsStateObserver == null) {
                //创建对象
                gpsStateObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
                    override fun onChange(selfChange: Boolean) {
                        if (LogModule.CRUISE.isDebugEnabled) {
                            LogModule.CRUISE.debug(tag, "LOCATION_PROVIDERS_ALLOWED onChange")
                        }
                    }
                }
            }
            val uri = Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            if (uri != null && appContext.contentResolver != null) {
                try {
                    if (gpsStateObserver != null) {
                        //注册 content observer
                        appContext.contentResolver.registerContentObserver(
                            uri, false,
                            gpsStateObserver!!
                        )
                    } else {
                        if (LogModule.CRUISE.isDebugEnabled) {
                            LogModule.CRUISE.debug(
                                tag,
                                "registerContentObserver Fail mGPSOpenCloseStateObs = null"
                            )
                        }
                    }
                } catch (e: Exception) {
                    if (LogModule.CRUISE.isErrorEnabled) {
                        LogModule.CRUISE.error(tag, "registerContentObserver Exception")
                    }
                }

            }
        }
    }


    /**
     * The same listener object is added to LocationApi by startLocating and to the
     * LocationProvider by addGpsListener; stopLocating removes it from LocationApi.
     */
    private val locationListener = object : LocationListener {
        override fun onGpsStatusChange(enable: Boolean, active: Boolean) {
            if (LogModule.CRUISE.isDebugEnabled) {
                LogModule.CRUISE.debug(
                    tag,
                    "onGpsStatusChange: enabled " + enable + ", available " + active
                )
            }
        }

        // Every fix, whatever its locType, is recorded as a yawpos with degrees times 1E5
        // truncated to Long, e.g. longitude 116.403875 becomes 11640387. The time is taken at
        // arrival, not from the fix. Only locType 1 is dispatched on to guidance.
        override fun onLocationChange(gcj02LocData: LocationData) {
            val locType = gcj02LocData.locType
            if (LogModule.CRUISE.isDebugEnabled) {
                LogModule.CRUISE.debug(
                    tag,
                    "onWGS84LocationChange:  gcj02LocData " + gcj02LocData
                )
            }
            val cruiseYawpos = CruiseLocationYawpos()
            cruiseYawpos.setPointX((gcj02LocData.longitude * 1E5).toLong())
            cruiseYawpos.setPointY((gcj02LocData.latitude * 1E5).toLong())
            cruiseYawpos.time = System.currentTimeMillis()
            lazyCruiseModel().addYawpos(cruiseYawpos)
            if (locType == 1) {
                dispatchLocation(gcj02LocData)
            }
        }

    }

    /**
     * Coordinates reach the native side as degrees times 100000 truncated to Int. Types 1, 2 and 3
     * go to triggerGPSDataChange, and only type 1 also goes to triggerStartLocationDataGCJ. Any
     * other type skips both, such as the 0 that updateInitLocation builds when no location exists.
     * For every type, the adjusted speed is read from JNIGuidanceControl after those calls and
     * sent to BNSpeedService.
     */
    private fun dispatchLocation(location: LocationData) {
        if (LogModule.isCoreLogEnabled && SDKDebugFileUtil.getInstance().isShowCoreLog(
                2,
                0, location.satellitesNum.toDouble(), null, null
            )
        ) {
            LogModule.GPS.info(
                tag,
                "sysloc=long:" + location.longitude * 100000 +
                        ", lati:" + location.latitude * 100000 +
                        ", speed:" + location.speed +
                        ", direction:" + location.direction +
                        ", accuracy:" + location.accuracy +
                        ", bias:" + location.bias +
                        ", locType:" + location.locType +
                        ", satellitesNum:" + location.satellitesNum +
                        ", isWgs84:" + false
            )
        }

        if (LogModule.CRUISE.isDebugEnabled) {
            LogModule.CRUISE.debug(
                tag,
                "onWGS84LocationChange TYPE_LOC_GPS " +
                        " longitude:" + location.longitude +
                        ", latitude:" + location.latitude + " , type :" + location.locType +
                        ", isWgs84:" + false
            )
        }
        val type = location.locType
        if (type == 1 || type == 2 || type == 3) {
            BNRouteGuider.getInstance().triggerGPSDataChange(
                (location.longitude * 100000).toInt(),
                (location.latitude * 100000).toInt(),
                location.speed, location.direction, location.accuracy,
                location.altitude.toFloat(), location.satellitesNum, type, location.sourceType, 2,
                location.time, location.isValid
            )
            if (LogModule.GPS.isTraceEnabled) {
                SDKDebugFileUtil.get("naving_sysloc_debug").add(
                    "sysloc=long:" + location.longitude * 100000 +
                            ", lati:" + location.latitude * 100000 +
                            ", speed:" + location.speed +
                            ", direction:" + location.direction +
                            // 修正类型
                            ", accuracy:" + "" +
                            ", correct type:" + type +
                            ", accuracy:" + location.accuracy +
                            ", bias:" + location.bias +
                            ", locType:" + location.locType +
                            ", satellitesNum:" + location.satellitesNum +
                            ", isWgs84:" + false
                )
            }
        }
        if (type == 1) {
            BNRouteGuider.getInstance().triggerStartLocationDataGCJ(
                (location.longitude * 100000).toInt(),
                (location.latitude * 100000).toInt(), location.altitude.toFloat(),
                location.speed, location.direction,
                location.accuracy, location.bias, type, 0, location.sourceType
            )
        }

        val curAdjustedGPSSpeed = JNIGuidanceControl.getInstance().curAdjustedGPSSpeed
        if (LogModule.CRUISE.isDebugEnabled) {
            LogModule.CRUISE.debug(
                tag, "updateLocation curAdjustedGPSSpeed: " +
                        curAdjustedGPSSpeed
            )
        }
        cruiseContext().getApiCenter().request("BNSpeedService")
            .setType(SpeedConstants.SpeedEvents.ids.updateSpeedId)
            .withParam(curAdjustedGPSSpeed)
            .send()
    }


    /**
     * Cleared to null by startLocating once LocationApi is running and by stopLocating;
     * getGpsRetryTask recreates it on demand.
     */
    private var gpsRetryTask: BNWorkerTask<String, String>? = null
    // 系统GPS相关参数
    private var gpsStateObserver: ContentObserver? = null

    private fun restartLocating() {
        startLocating()
    }


    /**
     * Builds the retry task lazily. Its execute shows a toast only when Java logging is on, writes
     * a trace line, adds the listener to the provider and starts it, then calls startLocating,
     * which queues the task again if LocationApi is still not running.
     */
    private fun getGpsRetryTask(): BNWorkerTask<String, String>? {
        if (gpsRetryTask == null) {
            gpsRetryTask = object : BNWorkerTask<String, String>("CruiseReAddGpsLocationTask", null) {
                override fun execute(): String? {
                    if (BNSettingManager.isShowJavaLog()) {
                        //添加toast提示
                        context?.let { TipTool.onCreateToastDialog(it.getAppContext(), "提示：丢星超过60秒重新添加系统Gps监听") }
                    }
                    SDKDebugFileUtil.get("naving_flploc_debug").add("cruise lost Satellites more than 60s ReAddGpsLocation")
                    addGpsListener()
                    startLocating()
                    return null
                }
            }
        }
        return gpsRetryTask
    }

    /**
     * getApi() must return a LocationProvider, otherwise the cast throws ClassCastException.
     */
    private fun addGpsListener() {
        LocationApi.let {
            (it.getApi() as LocationProvider).addListener(locationListener)
            (it.getApi() as LocationProvider).start()
        }
    }


    /**
     * The field is not cleared after unregistering, so a later registerGpsStateObserver reuses the
     * same observer object.
     */
    private fun unregisterGpsStateObserver() {
        val appContext = context.getAppContext()
        if (appContext != null && gpsStateObserver != null) {
            appContext.contentResolver.unregisterContentObserver(gpsStateObserver!!)
        }
    }

    /**
     * Builds a starting fix from LocationManager's current location. Type 61 maps to locType 1,
     * networkLocType "cl" maps to 3, any other type maps to 2, and a null location maps to 0 with
     * coordinates 0. Coordinates pass through toInt before toE6Bundle, so 116.9 becomes 116. LLx
     * and LLy from the bundle are divided by 100000.0, and browse status is set before
     * dispatching.
     */
    private fun updateInitLocation() {
        val bdLocation = LocationManager.getInstance().getCurLocation(null)
        //map to location data
        val locType = if (bdLocation != null) {
            if (bdLocation.type == 61) {
                1
            } else if ("cl" == bdLocation.networkLocType) {
                3
            } else {
                2
            }
        } else {
            0
        }
        val lon = bdLocation?.longitude?.toInt() ?: 0
        val lat = bdLocation?.latitude?.toInt() ?: 0
        if (LogModule.CRUISE.isDebugEnabled) {
            LogModule.CRUISE.debug(
                tag, "updateInitLocation: " +
                        lon + ", " +
                        lat + ", " +
                        locType
            )
        }
        val b: Bundle = CoordinateConverter.toE6Bundle(
            lon,
            lat
        )
        val location = LocationData().apply {
            longitude = b.getInt("LLx") / 100000.0
            latitude = b.getInt("LLy") / 100000.0
            this.locType = locType
        }
        BNRouteGuider.getInstance().setBrowseStatus(true)
        dispatchLocation(location)
    }



    /**
     * Three location events are handled here, and any other event goes to the base class.
     * updateInitLocationId reads paramA and paramB as coordinates and paramC as locType, and
     * converts them as updateInitLocation does, but without setting browse status.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        val eventId = api.eventId
        val eventIds = CruiseLocationEvents.CruiseLocationEventIds.ids
        when (eventId) {
            eventIds.registerGpsId -> {
                registerGpsStateObserver()
                context.getApiCenter().request("CruiseBaseMapService")
                    .withParam(CruiseLogicEvents.MapEvent.ids.cruiseMapCommand)
                    .send()
                return null
            }
            eventIds.updateInitLocationId -> {
                val lon = api.getInt("paramA")
                val lat = api.getInt("paramB")
                val locType = api.getInt("paramC")
                if (LogModule.CRUISE.isDebugEnabled) {
                    LogModule.CRUISE.debug(tag, "updateInitLocation: $lon, $lat, $locType")
                }
                val b: Bundle = CoordinateConverter.toE6Bundle(lon, lat)
                val location = LocationData().apply {
                    longitude = b.getInt("LLx") / 100000.0
                    latitude = b.getInt("LLy") / 100000.0
                    this.locType = locType
                }
                dispatchLocation(location)
                return null
            }
            // The cached fix goes out before listening starts. The network request then leads to
            // registerGpsId coming back to this service.
            eventIds.startInitLocationId -> {
                if (LogModule.CRUISE.isDebugEnabled) {
                    LogModule.CRUISE.debug(tag, "START_INIT_LOCATION")
                }
                initLocation()
                restartLocating()
                context.getApiCenter().request("CruiseNetworkService")
                        .withParam(CruiseNetworkEvents.CruiseNetworkEventIds.ids.startNetworkId)
                        .send()
                return null
            }
        }
        return super.handleApi(api)
    }

    /**
     * The base class runs first, then the retry task, listener and observer are torn down.
     */
    override fun onEarlyStop(early: Boolean) {
        super.onEarlyStop(early)
        stopLocating()
        unregisterGpsStateObserver()
    }

    override fun getFuncName(): String {
        return "CruiseLocationService"
    }
}
