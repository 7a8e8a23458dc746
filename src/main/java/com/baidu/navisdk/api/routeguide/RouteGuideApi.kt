/*
 * Declares the route-guidance contract. For each kind of guidance message it offers a pair of add
 * and remove methods for listeners. Setters and trigger methods pass switches, modes and sensor
 * readings in, and getters read speed, progress and route state back. Many members are default
 * methods that only forward to another member under a second name, so an implementation supplies
 * the abstract methods and the aliases follow. The companion object is the holder callers use to
 * reach the implementation, and the nested GreenWaveManager reaches it through the same getApi.
 */
package com.baidu.navisdk.api.routeguide

import android.os.Bundle
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceCountListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceDataListener
import com.baidu.navisdk.api.routeguide.ace.interfaces.AceLightListener
import com.baidu.navisdk.api.routeguide.cockpit.interfaces.CockpitListener
import com.baidu.navisdk.api.routeguide.curroadname.interfaces.CurRoadNameListener
import com.baidu.navisdk.api.routeguide.enginetoast.interfases.EngineToastListener
import com.baidu.navisdk.api.routeguide.enlarge.interfaces.EnlargeListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.EtaListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.RemainLightsListener
import com.baidu.navisdk.api.routeguide.eta.interfaces.ViaRemainListener
import com.baidu.navisdk.api.routeguide.guidance.data.FirstGuideData
import com.baidu.navisdk.api.routeguide.guidance.interfaces.GuidanceListener
import com.baidu.navisdk.api.routeguide.hd.interfaces.HdGuideListener
import com.baidu.navisdk.api.routeguide.interfaces.RouteGuideListener
import com.baidu.navisdk.api.routeguide.intervalSpeed.interfaces.IntervalSpeedListener
import com.baidu.navisdk.api.routeguide.laneline.interfaces.LaneLineListener
import com.baidu.navisdk.api.routeguide.mab.interfaces.MabListener
import com.baidu.navisdk.api.routeguide.mab.interfaces.ViaductListener
import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteInfo
import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteState
import com.baidu.navisdk.api.routeguide.multiroute.interfaces.MultiRouteListener
import com.baidu.navisdk.api.routeguide.refreshroad.RefreshRoadListener
import com.baidu.navisdk.api.routeguide.refreshroad.RoadAlertListener
import com.baidu.navisdk.api.routeguide.roadchange.RoadChangeListener
import com.baidu.navisdk.api.routeguide.roadcondition.data.RoadConditionData
import com.baidu.navisdk.api.routeguide.roadcondition.interfaces.RoadConditionListener
import com.baidu.navisdk.api.routeguide.roadexplain.interface_.RoadExplainListener
import com.baidu.navisdk.api.routeguide.safetyescort.interfaces.SafetyEscortListener
import com.baidu.navisdk.api.routeguide.satellite.interfaces.SatelliteListener
import com.baidu.navisdk.api.routeguide.sensor.interfaces.SensorStateListener
import com.baidu.navisdk.api.routeguide.servicearea.interfaces.ServiceAreaEventListener
import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedSwitchListener
import com.baidu.navisdk.api.routeguide.speed.interfaces.SpeedValueListener
import com.baidu.navisdk.api.routeguide.tunnel.interfaces.TunnelInfoListener
import com.baidu.navisdk.api.routeguide.vdr.interfaces.VdrEventListener
import com.baidu.navisdk.api.routeguide.yaw.interfaces.YawStateListener
import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.LazyApiHolder
import com.baidu.navisdk.autoinject.annotation.Inject
import com.baidu.navisdk.impl.routeguide.RouteGuideImpl

/** The same route-guide API under its second name. */
typealias RouteGuideApi2 = RouteGuideApi

/**
 * Route guidance: the engine's guidance messages reach the listeners added here, and the
 * guidance switches are handed to the engine.
 */
interface RouteGuideApi : ApiModule {
    fun init()

    fun unInit()

    fun isSimulation2(): Boolean

    /**
     * getSpeed and getCurrentSpeed are two separate abstract methods here, not aliases of each
     * other.
     */
    fun getSpeed(): Int

    fun isGuideRunning(): Boolean

    fun setVoiceMode2(voiceModeId: Int, popTtsTimestamp: Long = 0L)

    fun addAceLightListener(listener: AceLightListener)

    fun addAceCountListener(listener: AceCountListener)

    fun addAceDataListener(listener: AceDataListener)

    fun addCockpitListener(listener: CockpitListener)

    fun addCurRoadNameListener(listener: CurRoadNameListener)

    fun addEngineToastListener(listener: EngineToastListener)

    fun addEnlargeListener(listener: EnlargeListener)

    fun addEtaListener(listener: EtaListener)

    fun addViaRemainListener(listener: ViaRemainListener)

    fun addRemainLightsListener(listener: RemainLightsListener)

    /**
     * Accepts a nullable listener, while removeGuidanceListener takes only a non-null one.
     */
    fun addGuidanceListener(listener: GuidanceListener?)

    fun addHdGuideListener(hdGuideListener: HdGuideListener)

    /**
     * Also reachable as addListener, the default method below that forwards to this one.
     */
    fun addRouteGuideListener(routGuideListener: RouteGuideListener)

    /** The same registration under the name the charge-station service uses. */
    fun addListener(listener: RouteGuideListener) = addRouteGuideListener(listener)

    /**
     * Forwards to removeRouteGuideListener and pairs with the addListener default above; an
     * implementation overrides the target, not this name.
     */
    fun removeListener(listener: RouteGuideListener) = removeRouteGuideListener(listener)

    /** A listener of the road level alone. */
    fun addListener(listener: com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelListener)

    /**
     * Which addListener or removeListener overload runs is chosen at compile time from the
     * argument's static type, RouteGuideListener or RoadLevelListener.
     */
    fun removeListener(listener: com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelListener)

    fun addIntervalSpeedListener(listener: IntervalSpeedListener)

    fun addLaneLineListener(listener: LaneLineListener)

    fun addMabListener(listener: MabListener)

    fun addViaductListener(listener: ViaductListener)

    fun addMultiRouteListener(listener: MultiRouteListener)

    fun addRefreshRoadListener(listener: RefreshRoadListener)

    fun addRoadAlertListener(listener: RoadAlertListener)

    /**
     * Also reachable as registerRoadChangeListener, which forwards here; removal goes through
     * removeRoadChangeListener.
     */
    fun addRoadChangeListener(listener: RoadChangeListener)

    /** The same registration under the name the tunnel service uses. */
    fun registerRoadChangeListener(listener: RoadChangeListener) = addRoadChangeListener(listener)

    fun addRoadConditionListener(listener: RoadConditionListener)

    fun addRoadExplainListener(listener: RoadExplainListener)

    fun addSafetyEscortListener(listener: SafetyEscortListener)

    fun addSatelliteListener(listener: SatelliteListener)

    fun addSensorStateListener(listener: SensorStateListener)

    fun addServiceAreaEventListener(listener: ServiceAreaEventListener)

    /** The same registration under the name the service-area guide service uses. */
    fun addServiceAreaListener(listener: ServiceAreaEventListener) = addServiceAreaEventListener(listener)

    fun addSpeedSwitchListener(listener: SpeedSwitchListener)

    fun addSpeedValueListener(listener: SpeedValueListener)

    /**
     * registerTunnelInfoListener forwards to this method.
     */
    fun addTunnelInfoListener(listener: TunnelInfoListener)

    /** The same registration under the name the tunnel service uses. */
    fun registerTunnelInfoListener(listener: TunnelInfoListener) = addTunnelInfoListener(listener)

    fun addVdrEventListener(listener: VdrEventListener)

    fun addYawStateListener(listener: YawStateListener)

    fun setRunning(boolean: Boolean)

    fun triggerPressureChange(pressure: Float): Boolean

    fun triggerRecordSensorData(x: Float, y: Float, z: Float, sensorType: Int): Boolean

    fun setLane(lane: Int): Boolean

    /**
     * stopSafetyEscort2 and startSafetyEscort2 both accept a null Bundle at the type level, and
     * both return a Boolean.
     */
    fun stopSafetyEscort2(param: Bundle?): Boolean

    /**
     * May return null, so callers must check the result before reading the first guide data.
     */
    fun getFirstRouteGuideInfo(guideType: Int, isOverview: Boolean): FirstGuideData?

    fun startSafetyEscort2(param: Bundle?): Boolean

    /**
     * The ace light listener has no second name, unlike the ace data and ace count listeners.
     */
    fun removeAceLightListener(listener: AceLightListener)

    /**
     * These four pairs of add and remove aliases forward to the speed value, speed switch, ace
     * data and ace count methods. Overriding only an alias would let the two names behave
     * differently.
     */
    fun addSpeedLimitListener(listener: SpeedValueListener) = addSpeedValueListener(listener)

    fun removeSpeedLimitListener(listener: SpeedValueListener) = removeSpeedValueListener(listener)

    fun addSpeedHideListener(listener: SpeedSwitchListener) = addSpeedSwitchListener(listener)

    fun removeSpeedHideListener(listener: SpeedSwitchListener) = removeSpeedSwitchListener(listener)

    fun addAceStatusListener(listener: AceDataListener) = addAceDataListener(listener)

    fun removeAceStatusListener(listener: AceDataListener) = removeAceDataListener(listener)

    fun addAceSpeedListener(listener: AceCountListener) = addAceCountListener(listener)

    fun removeAceSpeedListener(listener: AceCountListener) = removeAceCountListener(listener)

    fun removeAceCountListener(listener: AceCountListener)

    fun removeAceDataListener(listener: AceDataListener)

    fun removeCockpitListener(listener: CockpitListener)

    fun removeCurRoadNameListener(listener: CurRoadNameListener)

    fun removeEngineToastListener(listener: EngineToastListener)

    fun removeEnlargeListener(listener: EnlargeListener)

    fun removeEtaListener(listener: EtaListener)

    fun removeViaRemainListener(listener: ViaRemainListener)

    fun removeRemainLightsListener(listener: RemainLightsListener)

    fun removeGuidanceListener(listener: GuidanceListener)

    fun removeHdGuideListener(hdGuideListener: HdGuideListener)

    fun removeRouteGuideListener(routGuideListener: RouteGuideListener)

    fun removeIntervalSpeedListener(listener: IntervalSpeedListener)

    fun removeLaneLineListener(listener: LaneLineListener)

    fun removeMabListener(listener: MabListener)

    fun removeViaductListener(listener: ViaductListener)

    fun removeMultiRouteListener(listener: MultiRouteListener)

    fun removeRefreshRoadListener(listener: RefreshRoadListener)

    fun removeRoadAlertListener(listener: RoadAlertListener)

    fun removeRoadChangeListener(listener: RoadChangeListener)

    fun removeRoadConditionListener(listener: RoadConditionListener)

    fun removeRoadExplainListener(listener: RoadExplainListener)

    fun removeSafetyEscortListener(listener: SafetyEscortListener)

    fun removeSatelliteListener(listener: SatelliteListener)

    fun removeSensorStateListener(listener: SensorStateListener)

    fun removeServiceAreaEventListener(listener: ServiceAreaEventListener)

    /**
     * Pairs with addServiceAreaListener, so both names add and remove the same registration.
     */
    fun removeServiceAreaListener(listener: ServiceAreaEventListener) = removeServiceAreaEventListener(listener)

    fun removeSpeedSwitchListener(listener: SpeedSwitchListener)

    fun removeSpeedValueListener(listener: SpeedValueListener)

    fun removeVdrEventListener(listener: VdrEventListener)

    fun removeYawStateListener(listener: YawStateListener)

    fun setLaneMapMode(need2Open: Boolean)

    fun getCurrentSpeed(): Int

    fun setLaneMapScreenMode(mode: Int)

    fun getRoadConditionData(): RoadConditionData

    fun setMapMode(mode: Int)

    /**
     * getPreferRouteInfo and getRemainRouteInfo2 are the abstract sources; getMultiRouteState and
     * getMultiRouteInfoList only forward to them.
     */
    fun getPreferRouteInfo(): MultiRouteState

    /**
     * Declared as a concrete ArrayList rather than a read-only List, so a caller can modify what
     * it receives.
     */
    fun getRemainRouteInfo2(): ArrayList<MultiRouteInfo>

    /** The prefer-route state under the name the multi-route service reads. */
    fun getMultiRouteState(): MultiRouteState = getPreferRouteInfo()

    /** The remaining routes under the name the multi-route service reads. */
    fun getMultiRouteInfoList(): ArrayList<MultiRouteInfo> = getRemainRouteInfo2()

    fun switchMab(flag: Int)

    fun setDemoSpeed(minSpeed: Int, maxSpeed: Int)

    fun getCarProgress(): Double

    fun isAceAvailable(): Boolean

    /** True while the engine holds the green-light count back. */
    fun isNeedNotLightGreenNav(): Boolean

    /** Green-light passing is off: the same as [isNeedNotLightGreenNav]. */
    fun isGreenLightPassDisabled(): Boolean = isNeedNotLightGreenNav()

    /** Whether the crossing ahead has a green wave. */
    fun isCrossRoadGreenWave(): Boolean

    /**
     * Forwards to isCrossRoadGreenWave, just as isGreenLightPassDisabled forwards to
     * isNeedNotLightGreenNav; implementations supply only the targets.
     */
    fun isInCrossRoadGreenWave(): Boolean = isCrossRoadGreenWave()

    /**
     * setSpeed and setSpeedLevel take plain ints, and this interface checks no range for either.
     */
    fun setSpeed(nowSpeed: Int)

    fun setSpeedLevel(level: Int)

    fun setHdMapData(gridType: Int, direction: Int): Boolean

    fun setSpeedSwitch(isOpen: Boolean)

    fun pauseRouteGuide()

    /** Whether the page keeps the guidance map's orientation (no rotation with the device). */
    fun setRotationLocked(locked: Boolean)

    /** The guiding page's priority among the pages that may guide (its navi mode). */
    fun setPriority(priority: Int)

    /** The user's safety-escort settings for the page's layer, as the escort starts with them. */
    fun setSettings(settings: Bundle?)

    /**
     * The counterpart of pauseRouteGuide; the interface keeps no state about which of the two was
     * called last.
     */
    fun resumeRouteGuide()

    /** The route-guide API holder. */
    companion object : LazyApiHolder<RouteGuideApi>() {
        // Overrides the holder's factory method so that it builds a RouteGuideImpl.
        @Inject
        override fun createApi(): RouteGuideApi = RouteGuideImpl()

        /** The holder under the name its callers use. */
        val apiHolder: LazyApiHolder<RouteGuideApi>
            get() = this

        // apiHolder, provider and holder each return this, the companion object, so callers that
        // keep any of them share one holder and its getApi.
        val provider: LazyApiHolder<RouteGuideApi>
            get() = this

        // @JvmStatic lets Java call RouteGuideApi.getInstance() without going through Companion;
        // getGreenWaveManager below returns the same getApi result.
        @JvmStatic
        fun getInstance(): RouteGuideApi = getApi()

        /** The green wave's answers come from the route-guide API itself. */
        @JvmStatic
        fun getGreenWaveManager(): RouteGuideApi = getApi()

        val holder: LazyApiHolder<RouteGuideApi>
            get() = this
    }

    /** Hands out the route-guide API. */
    object GreenWaveManager {
        /**
         * Calls the companion's getApi, so it reaches the API through the same holder as
         * RouteGuideApi.getInstance.
         */
        fun instance(): RouteGuideApi = getApi()

        /**
         * Forwards to instance(), so both names give the same result.
         */
        fun getInstance(): RouteGuideApi = instance()
    }
}
