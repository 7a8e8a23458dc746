/*
 * Feeds the route-guidance page with location fixes and restarts location tracking when the
 * satellite signal stays lost. A satellite listener registered in onCreate turns status changes
 * into model flags, statistics and a delayed re-add task. That task calls onLocationStop and then
 * onLocationStart, which attach the stored GeoLocation and the fix listener to the shared location
 * provider. API requests can replace the stored GeoLocation and may also start location, and
 * onDestroy unregisters everything and cancels the task.
 */
package com.baidu.navisdk.pronavi.logic.service.core.location

import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.location.LocationProvider
import com.baidu.navisdk.api.location.interfaces.LocationListener
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.satellite.interfaces.SatelliteListener
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.geolocate.GeoLocation
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeguide.RouteGuideParams
import com.baidu.navisdk.debug.SDKDebugFileUtil
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.model.datastruct.LocationData
import com.baidu.navisdk.pronavi.data.model.RouteModeModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerTask
import com.baidu.navisdk.util.worker.TaskMessage

class RGLocationService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context),
    LocationCallback {
    /**
     * Resolved on first use, so the context must already hold a RouteModeModel by the time a
     * satellite callback or onStart reads it.
     */
    private val dataModel by lazy {
        context.getLogicModel(RouteModeModel::class.java)
    }

    /**
     * Lets onStart skip its re-add check on the first start and run it only on later ones.
     */
    private var firstResume = true

    /**
     * Lazy, so the object is built when onCreate first registers it, and onDestroy removes that
     * same instance.
     */
    private val satelliteListener by lazy {
        object : SatelliteListener {

            override fun onShow() {
                super.onShow()
                // Showing and hiding set opposite switched-on values, while onStatus routes
                // through handleSatelliteState.
                dataModel.setSwitchedOn(false)
            }

            override fun onStatus(status: Int) {
                super.onStatus(status)
                handleSatelliteState(status)
            }

            override fun onProgress(inUse: Int, total: Int) {
                super.onProgress(inUse, total)
            }

            override fun onHide() {
                super.onHide()
                dataModel.setSwitchedOn(true)
            }
        }
    }

    /**
     * Set only by the two API codes in handleApi; a null parameter keeps the previous value.
     */
    private var gpsLocation: GeoLocation? = null

    /**
     * The page's own fixes, as the cruise page's location service takes them: a satellite fix
     * (types 1 to 3) goes to the guider, and the guider's adjusted speed to the speed service.
     */
    private val fixListener = object : LocationListener {
        override fun onGpsStatusChange(enabled: Boolean, hasFix: Boolean) {}

        override fun onLocationChange(location: LocationData) {
            val type = location.locType
            if (type == 1 || type == 2 || type == 3) {
                // Coordinates are scaled to integers by truncation, e.g. a longitude of 116.40739
                // becomes 11640739.
                BNRouteGuider.getInstance().triggerGPSDataChange(
                    (location.longitude * 100000).toInt(), (location.latitude * 100000).toInt(),
                    location.speed, location.direction, location.accuracy, location.altitude.toFloat(),
                    location.satellitesNum, type, location.sourceType, 2, location.time, location.isValid
                )
            }
            // Sent on every location change, including fixes whose type is outside 1 to 3.
            context.sendApi("BNSpeedService", 500001, JNIGuidanceControl.getInstance().curAdjustedGPSSpeed.toDouble())
        }
    }

    /**
     * Values of zero or below mean no status change has been stamped yet.
     */
    private var gpsLostTime: Long = -1L

    private var gpsFixed: Boolean = true

    private var reAddGpsTask: BNWorkerTask<String, String>? = null

    /**
     * Builds the task once and caches it, so every cancel and submit in this class targets the
     * same instance.
     */
    private fun getReAddGpsTask(): BNWorkerTask<String, String> =
        reAddGpsTask ?: object: BNWorkerTask<String, String>("ReAddGpsLocationTask", null) {
            override fun execute(): String? {
                if (LogModule.PRO_NAV.isOpen()) {
                    TipTool.onCreateToastDialog(
                        context.applicationContext,
                        "提示：丢星超过60秒重新添加系统Gps监听"
                    )
                }
                dataModel.isRunning = true
                UserOpStatistics.getInstance().addOp("8.3.6")
                SDKDebugFileUtil.get("naving_flploc_debug").add("lost Satellites more than 60s ReAddGpsLocation")
                // Stopping first removes both listeners and stops the provider, so the following
                // start adds them to a provider that no longer holds them.
                onLocationStop()
                onLocationStart()
                return null
            }

        }.also {
            reAddGpsTask = it
        }


    private fun scheduleReAddGps() {
        SDKDebugFileUtil.get("naving_flploc_debug").add("reAddGpsLocation")
        BNWorkerCenter2.getInstance().cancelTask(getReAddGpsTask(), false)
        // Cancels any pending run, then resubmits with no delay.
        BNWorkerCenter2.getInstance().submitTask(getReAddGpsTask(), TaskMessage(2, 0))
    }

    private fun handleSatelliteState(satelliteState: Int) {
        when (satelliteState) {
            // Signal lost: any pending run is cancelled and a new one is queued 60 seconds out, so
            // repeated losses push the restart back rather than stacking runs.
            0 -> {
                reAddGpsTask?.let {
                    BNWorkerCenter2.getInstance().cancelTask(it, false)
                }
                BNWorkerCenter2.getInstance().submitTaskDelay(getReAddGpsTask(), TaskMessage(2, 0), 60 * 1000L)
            }
            // Signal regained: only the pending restart is cancelled.
            1 -> {
                reAddGpsTask?.let {
                    BNWorkerCenter2.getInstance().cancelTask(it, false)
                }
            }
            else -> {}
        }
        if (dataModel.isEnabled) {
            if (satelliteState == 0) {
                if (RouteGuideParams.getRouteGuideMode() != 2) {
                    ProNaviStatItem.getInstance().onSatelliteLost()
                }
                ProNaviStatItem.getInstance().onGpsSignalLost()
            } else {
                ProNaviStatItem.getInstance().onGpsSignalRecovered()
            }
        }
        // Passes true when the state is 0.
        recordGpsStatusChange(satelliteState == 0)
        // States other than 0 and 1 leave the switched-on flag as it was.
        if (satelliteState == 0 || satelliteState == 1) {
            dataModel.setSwitchedOn(satelliteState == 1)
        }
    }

    /**
     * The first call only stamps the time and flag. A flip from true to false reports the seconds
     * since the stamp. A flip from false to true restamps the time. For example, a stamp at 10,000
     * ms and a flip at 10,400 ms gives 0 s, which is reported as 1, while a 75,000 ms gap reports
     * 75.
     */
    private fun recordGpsStatusChange(isFixed: Boolean) {
        if (gpsLostTime <= 0) {
            gpsLostTime = System.currentTimeMillis()
            gpsFixed = isFixed
        } else if (gpsFixed != isFixed) {
            if (gpsFixed) {
                var lostTime = ((System.currentTimeMillis() - gpsLostTime) / 1000).toInt()
                if (lostTime <= 0) {
                    lostTime = 1
                }
                UserOpStatistics.getInstance().addOpWithArgs(
                    "8.3.2",
                    if (RouteGuideParams.getRouteGuideMode() == 2) "2" else "1",
                    "${lostTime}",
                    ""
                )
                LogUtil.e("gpsStatusChangeStatics lost times:", "${lostTime}")
            } else {
                gpsLostTime = System.currentTimeMillis()
            }
            gpsFixed = isFixed
        }
    }

    /**
     * Codes 73729 and 73728 both store a non-null GeoLocation parameter, only 73729 also starts
     * location, and other codes go to the base service.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        val code = api.code
        return when (code) {
            73729 -> {
                val paramA = api.getParam("paramA") as GeoLocation?
                if (paramA != null) {
                    gpsLocation = paramA
                }
                onLocationStart()
                null

            }

            // only updates the stored listener
            73728 -> {
                val paramA = api.getParam("paramA") as GeoLocation?
                if (paramA != null) {
                    gpsLocation = paramA
                }
                null
            }

            else -> {
                super.handleApi(api)
            }
        }
    }

    /**
     * Starts the provider only if it is not running. When GPS is disabled, a restart is queued 5
     * seconds out, and because that run calls this method again, it keeps retrying every 5 seconds
     * until GPS is enabled.
     */
    override fun onLocationStart() {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.print(tag, "addGpsLocation: ")
        }
        val locationApi: LazyApiHolder<LocationProvider> = LocationApi.Companion
        if (!locationApi.getApi().isRunning()) {
            locationApi.getApi().start()
        }
        if (locationApi.getApi().isGpsEnabled()) {
            BNWorkerCenter2.getInstance().cancelTask(getReAddGpsTask(), false)
        } else {
            BNWorkerCenter2.getInstance().cancelTask(getReAddGpsTask(), false)
            BNWorkerCenter2.getInstance().submitTaskDelay(getReAddGpsTask(), TaskMessage(2, 0), 5000)
        }
        gpsLocation?.let { locationApi.getApi().addListener(it) }
        locationApi.getApi().addListener(fixListener)
    }

    /**
     * Removes both listeners before stopping the provider; it runs from the re-add task, onDestroy
     * and each restart.
     */
    override fun onLocationStop() {
        val locationProvider: LocationProvider = LocationApi.Companion.getApi()
        gpsLocation?.let { locationProvider.removeListener(it) }
        locationProvider.removeListener(fixListener)
        locationProvider.stop()
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.Companion.getApi().addSatelliteListener(satelliteListener)
    }

    /**
     * Removing the satellite listener before cancelling keeps a late status callback from queuing
     * a new run after the cancel.
     */
    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.Companion.getApi().removeSatelliteListener(satelliteListener)
        reAddGpsTask?.let {
            BNWorkerCenter2.getInstance().cancelTask(it, false)
        }
        onLocationStop()
    }

    /**
     * Later starts with a live activity queue an immediate restart when the switch is off and the
     * model is not enabled. firstResume is cleared only when such an activity exists.
     */
    override fun onStart() {
        super.onStart()
        val activity = context.getActivity()
        if(activity != null && !activity.isFinishing) {
            if (!firstResume && !FeatureSwitch.isOn() && !dataModel.isEnabled) {
                LogUtil.out(tag, "gps not fix: reAddGpsLocation")
                scheduleReAddGps()
            }
            firstResume = false
        }
    }

    override fun getServiceName(): String {
        return "RGLocationService"
    }
}
