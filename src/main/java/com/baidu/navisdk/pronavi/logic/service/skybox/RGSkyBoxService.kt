/*
 * Drives a sky-box effect on the navigation map from three event sources: sky-box state updates,
 * day/night changes and lane/HD navigation type changes. onCreate reads the current day/night
 * state and navigation type from SettingManager. It then registers the three listeners and starts
 * the "SkyBox" timer if the state is 1 and the type is 2 or 3. The listeners share the volatile
 * fields dayNightState, lastNaviType and skyboxStyle, which decide whether the timer runs and
 * whether auto day/night mode is re-applied. onDestroy unregisters the listeners, stops the timer
 * and sets the base map style back to 0.
 */
package com.baidu.navisdk.pronavi.logic.service.skybox

import android.annotation.SuppressLint
import com.baidu.baidunavis.maplayer.MapLayerController
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.api.setting.daynight.interfaces.DayNightListener
import com.baidu.navisdk.api.setting.navihdmode.interfaces.NaviHdModeListener
import com.baidu.navisdk.api.skybox.SkyBoxManager
import com.baidu.navisdk.api.skybox.data.SkyBoxBean
import com.baidu.navisdk.api.skybox.data.SkyBoxStyle
import com.baidu.navisdk.api.skybox.interfaces.SkyBoxStateListener
import com.baidu.navisdk.comapi.commontool.CommonTool
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.pronavi.ui.multimap.MultiMapManager
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.util.common.LogModule
import java.util.Calendar

class RGSkyBoxService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    /**
     * Lazy so the logic model is looked up only when the day/night listener first needs the map
     * mode.
     */
    private val dataModelLazy = lazy { (context.getLogicModel(HdEngineDataModel::class.java)) }

    private val dataModel: HdEngineDataModel get() = dataModelLazy.value

    /**
     * Latest state from the day/night listener, or from settings in onCreate; the navigation type
     * listener starts the timer only while this equals 1.
     */
    @Volatile
    private var dayNightState: Int = -1

    /**
     * Last effective style written to the base map; starting at -1 makes a first update with any
     * non-negative style count as a change.
     */
    @Volatile
    private var skyboxStyle: Int = -1

    /**
     * Last navigation type seen; a notification repeating this value is ignored entirely.
     */
    @Volatile
    private var lastNaviType = -1

    /**
     * Built lazily so that onCreate and onDestroy pass the same instance to addListener and
     * removeListener.
     */
    private val skyBoxListener: Lazy<SkyBoxStateListener> = lazy {
        object : SkyBoxStateListener {
            @SuppressLint("SuspiciousIndentation")
            override fun onSkyBoxStateUpdate(skyBoxBean: SkyBoxBean) {
                if (LogModule.COMMON.isOn) {
                    LogModule.COMMON.print(tag, "onSkyBoxStateUpdate: $skyBoxBean")
                }
                val mapController = MapLayerController.getInstance()?.getMapView()?.controller
                if (LogModule.COMMON.isOn) {
                    LogModule.COMMON.print(
                        tag,
                        "onSkyBoxStateUpdate baseMap.skyboxStyle: " + mapController?.baseMap?.skyboxStyle
                    )
                }
                // 处理天光效果
                if (LogModule.COMMON.isOn) {
                    LogModule.COMMON.print(tag, "onSkyBoxStateUpdate skyboxStyle: ${skyBoxBean.style?.value}")
                }
                // A missing style becomes 0, and the day and night styles are also collapsed to 0.
                // For example, skyBoxDay with a stored skyboxStyle of 0 gives no change and no
                // auto day/night call.
                var currentSkyboxStyle = skyBoxBean.style?.value ?: 0
                if (currentSkyboxStyle == SkyBoxStyle.skyBoxDay.value ||
                    currentSkyboxStyle == SkyBoxStyle.skyBoxNight.value
                ) {
                    currentSkyboxStyle = 0
                }
                // Any change of the effective style re-applies auto day/night mode before the new
                // style is written.
                if (currentSkyboxStyle != skyboxStyle) {
                    if (LogModule.COMMON.isOn) {
                        LogModule.COMMON.print(tag, "onSkyBoxStateUpdate setAutoDayNightMode")
                    }
                    CommonTool.getInstance().setAutoDayNightMode()
                }
                // Written on every update, even when unchanged; the field is updated afterwards so
                // the next comparison uses this value.
                mapController?.baseMap?.skyboxStyle = currentSkyboxStyle
                skyboxStyle = currentSkyboxStyle
            }
        }
    }

    private fun skyBoxListener() = skyBoxListener.value

    private val naviHdModeListener: Lazy<NaviHdModeListener> = lazy {
        object : NaviHdModeListener {
            override fun onNaviHdModeChanged(state: Int) {
                if (LogModule.COMMON.isOn) {
                    LogModule.COMMON.print(tag, "onLaneNaviTypeChanged state: $state, lastState: $lastNaviType")
                }
                // Duplicate types return early, so the timer is neither restarted nor stopped and
                // the style is not reset.
                if (lastNaviType == state) {
                    if (LogModule.COMMON.isOn) {
                        LogModule.COMMON.print(tag, "onLaneNaviTypeChanged lastState == state: $lastNaviType")
                    }
                    return
                }
                lastNaviType = state
                // Types 2 and 3 run the timer only while dayNightState is 1. Every other case
                // falls through to stop the timer and reset the map style.
                if (state == 2 || state == 3) {
                    if (dayNightState == 1) {
                        if (LogModule.PRO_NAV.isOn) {
                            LogModule.PRO_NAV.print(tag, "SINGLE startSkyBoxTimer")
                        }
                        SkyBoxManager.skyBoxHolder.api.startTimer("SkyBox")
                        return
                    }
                    if (LogModule.PRO_NAV.isOn) {
                        LogModule.PRO_NAV.print(tag, "SINGLE stopSkyBoxTimer")
                    }
                } else {
                    if (LogModule.PRO_NAV.isOn) {
                        LogModule.PRO_NAV.print(tag, "2D stopSkyBoxTimer")
                    }
                }
                SkyBoxManager.skyBoxHolder.api.stopTimer("SkyBox")
                // This resets only the map's style. The skyboxStyle field keeps its old value, so
                // a later update carrying that same style will not re-apply auto day/night mode.
                resetSkyboxStyle()
            }
        }
    }

    private fun naviHdModeListener() = naviHdModeListener.value

    private val dayNightListener: Lazy<DayNightListener> = lazy {
        object : DayNightListener {
            override fun onDayNightChanged(state: Int) {
                if (LogModule.COMMON.isOn) {
                    LogModule.COMMON.print(
                        tag,
                        "onDayNightChanged: $state, dayNightState: $dayNightState"
                    )
                }
                // Stored before the check so the navigation type listener sees the latest state.
                dayNightState = state
                if (state == 1) {
                    // The timer starts only in SPLIT or D3 map modes. In other modes, or when the
                    // live data or its value is null, state 1 neither starts nor stops the timer.
                    if (dataModel.mapTypeLiveData()?.value?.mapMode() == MapMode.SPLIT ||
                        dataModel.mapTypeLiveData()?.value?.mapMode() == MapMode.D3
                    ) {
                        if (LogModule.COMMON.isOn) {
                            LogModule.COMMON.print(
                                tag,
                                "onDayNightChanged: $state, MultiMapState.state: ${dataModel.mapTypeLiveData()?.value?.mapMode()}"
                            )
                        }
                        SkyBoxManager.skyBoxHolder.api.startTimer("SkyBox")
                    }
                } else {
                    // Any state other than 1 stops the timer and resets the map style to 0.
                    SkyBoxManager.skyBoxHolder.api.stopTimer("SkyBox")
                    resetSkyboxStyle()
                }
            }
        }
    }

    private fun dayNightListener() = dayNightListener.value

    /**
     * Runs only with PRO_NAV logging on in debug. Times are offset from now: at 10:00, begin is
     * 10:05, end 10:09, startTime 10:01, stopTime 10:03, releaseTime 10:05 and displayTime 10:07.
     */
    fun initTestData() {
        if (LogModule.PRO_NAV.isOn) {
            LogModule.PRO_NAV.print(tag, "initTestData start")
        }
        if (LogModule.PRO_NAV.isOn && LogModule.PRO_NAV.isDebug) {
            val skyBoxBean = SkyBoxBean()
            val calendar = Calendar.getInstance()
            // If a clone is not a Calendar, the derived times are set to 0L and the hour and
            // minute fields are left unset.
            val startTime = calendar.clone() as? Calendar
            startTime?.add(Calendar.MINUTE, 5)
            skyBoxBean.beginTime = startTime?.timeInMillis ?: 0L
            val endTime = calendar.clone() as? Calendar
            endTime?.add(Calendar.MINUTE, 9)
            skyBoxBean.endTime = endTime?.timeInMillis ?: 0L
            val startShowTime = startTime?.clone() as? Calendar
            startShowTime?.add(Calendar.MINUTE, -4)
            skyBoxBean.startTime = startShowTime?.timeInMillis ?: 0L
            val stopShowTime = startTime?.clone() as? Calendar
            stopShowTime?.add(Calendar.MINUTE, -2)
            skyBoxBean.stopTime = stopShowTime?.timeInMillis ?: 0L
            val releaseTime = endTime?.clone() as? Calendar
            releaseTime?.add(Calendar.MINUTE, -4)
            skyBoxBean.releaseTime = releaseTime?.timeInMillis ?: 0L
            val displayTime = endTime?.clone() as? Calendar
            displayTime?.add(Calendar.MINUTE, -2)
            skyBoxBean.displayTime = displayTime?.timeInMillis ?: 0L
            // The hour and minute fields are copied from the begin and end calendars only when
            // both exist.
            startTime?.let { startTime ->
                endTime?.let { endTime ->
                    skyBoxBean.startHour = startTime.get(Calendar.HOUR_OF_DAY)
                    skyBoxBean.startMinute = startTime.get(Calendar.MINUTE)
                    skyBoxBean.endHour = endTime.get(Calendar.HOUR_OF_DAY)
                    skyBoxBean.endMinute = endTime.get(Calendar.MINUTE)
                }
            }
            SkyBoxManager.skyBoxHolder.api.setTestData(skyBoxBean)
        }
    }

    fun resetSkyboxStyle() {
        if (LogModule.COMMON.isOn) {
            LogModule.COMMON.print(tag, "setDefaultSkyBoxStyleId skyboxStyle:")
        }
        // Does nothing if no map view or base map is available.
        MapLayerController.getInstance()?.getMapView()?.controller?.baseMap?.skyboxStyle = 0
    }

    override fun onCreate() {
        super.onCreate()
        // State is seeded before the listeners are registered, so the initial timer decision below
        // uses current settings.
        dayNightState = SettingManager.getApi().getDayNightMode()
        // The navigation type is taken for the map mode resolved from the pro-nav flag and the
        // current activity.
        lastNaviType = SettingManager.getApi().getLaneNaviType(
            SettingManager.getApi().toMapMode(
                MultiMapManager.resolveMapMode(
                    DeviceUtils.isProNavEnabled(),
                    context?.getActivity()
                )
            )
        )
        SkyBoxManager.skyBoxHolder.api.addListener(skyBoxListener())
        SettingManager.getApi().addListener(dayNightListener())
        SettingManager.getApi().addListener(naviHdModeListener())

        if (LogModule.PRO_NAV.isOn) {
            LogModule.PRO_NAV.print(tag, "onCreate dayNightState: $dayNightState  lastState: $lastNaviType")
        }
        if (LogModule.PRO_NAV.isOn && LogModule.PRO_NAV.isDebug) {
            // Test data is injected only when debug logging is on and the sky-box manager reports
            // test mode.
            if (SkyBoxManager.skyBoxHolder.api.isTestMode()) {
                if (LogModule.PRO_NAV.isOn) {
                    LogModule.PRO_NAV.print(tag, "onCreate initTestData")
                }
                initTestData()
            }
        }
        // Mirrors the listener conditions once at startup; later changes arrive only through the
        // listeners.
        if (dayNightState == 1 && (lastNaviType == 2 || lastNaviType == 3)) {
            if (LogModule.PRO_NAV.isOn) {
                LogModule.PRO_NAV.print(tag, "startSkyBoxTimer from onCreate")
            }
            SkyBoxManager.skyBoxHolder.api.startTimer("SkyBox")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same lazily created instances that onCreate registered.
        SkyBoxManager.skyBoxHolder.api.removeListener(skyBoxListener())
        SettingManager.getApi().removeListener(naviHdModeListener())
        SettingManager.getApi().removeListener(dayNightListener())
        // The timer is stopped before the style is reset, so the map is left with style 0.
        SkyBoxManager.skyBoxHolder.api.stopTimer("SkyBox")
        resetSkyboxStyle()
    }

    override fun getFuncName() = "RGSkyBoxService"
}
