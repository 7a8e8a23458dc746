/*
 * Serves as the single route guidance entry point: it owns 28 feature modules, each created
 * lazily, and passes listener add and remove calls, queries and settings on to the matching
 * module. init runs once per cycle. It initializes or registers a few modules, joins every
 * module's message id array into one list and registers one handler that observes that list. Each
 * message that arrives is then handed to the modules one by one in handleRouteGuideMsg. unInit
 * undoes this and resets the flag so that init can run again. A few calls go straight to the
 * BNRouteGuider or JNIGuidanceControl singletons, and some settings are only stored in volatile
 * fields.
 */
package com.baidu.navisdk.impl.routeguide

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.RouteGuideApi2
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
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.base.MessageTarget
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.impl.routeguide.ace.AceEventDispatcher
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.impl.routeguide.cockpit.CockpitEventDispatcher
import com.baidu.navisdk.impl.routeguide.curroadname.CurRoadNameDispatcher
import com.baidu.navisdk.impl.routeguide.directionboard.DirectionBoardDispatcher
import com.baidu.navisdk.impl.routeguide.enginetoast.ToastEventDispatcher
import com.baidu.navisdk.impl.routeguide.enlarge.EnlargeMessageHandler
import com.baidu.navisdk.impl.routeguide.eta.RouteGuideEtaImpl
import com.baidu.navisdk.impl.routeguide.guidance.RouteGuideGuidanceImpl
import com.baidu.navisdk.impl.routeguide.hd.HdGuideManager
import com.baidu.navisdk.impl.routeguide.intervalSpeed.IntervalSpeedManager
import com.baidu.navisdk.impl.routeguide.laneline.LaneLineManager
import com.baidu.navisdk.impl.routeguide.mab.MabManager
import com.baidu.navisdk.impl.routeguide.mockguide.MockGuideManager
import com.baidu.navisdk.impl.routeguide.multiroute.MultiRouteImpl
import com.baidu.navisdk.impl.routeguide.refreshRoad.RefreshRoadImpl
import com.baidu.navisdk.impl.routeguide.roadchange.RoadChangeImpl
import com.baidu.navisdk.impl.routeguide.roadcondition.RoadConditionImpl
import com.baidu.navisdk.impl.routeguide.roadexplain.RoadExplainImpl
import com.baidu.navisdk.impl.routeguide.roadlevel.RoadLevelImpl
import com.baidu.navisdk.impl.routeguide.safety.SafetyEscortImpl
import com.baidu.navisdk.impl.routeguide.satellite.SatelliteImpl
import com.baidu.navisdk.impl.routeguide.sensor.SensorImpl
import com.baidu.navisdk.impl.routeguide.servicearea.ServiceAreaImpl
import com.baidu.navisdk.impl.routeguide.speed.SpeedImpl
import com.baidu.navisdk.impl.routeguide.tunnel.TunnelImpl
import com.baidu.navisdk.impl.routeguide.vdr.VdrMessageDispatcher
import com.baidu.navisdk.impl.routeguide.voicemode.VoiceModeImpl
import com.baidu.navisdk.impl.routeguide.yaw.YawMessageHandler
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.servicehandler.ServiceHandler
import com.baidu.navisdk.vi.ViewListenerRegistry
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Apart from the mirror set for current road name listeners, the class keeps no listener
 * bookkeeping of its own. Each add or remove call is passed to the module that owns that listener
 * type.
 */
@Instance
class RouteGuideImpl : RouteGuideApi2 {
    /**
     * Guards init and unInit so that repeated calls return early. It is volatile so a change made
     * on one thread is seen by the others. It is set at the start of init and cleared only at the
     * end of unInit.
     */
    @Volatile
    private var isInit: Boolean = false

    /**
     * Kotlin lazy builds the module on first access, synchronized by default. init reads the
     * message ids of most modules, so those are built during init. mockGuideModule and
     * voiceModeModule are not used in init, so they are built on the first call that reaches them.
     */
    private val mabModule:MabManager by lazy { MabManager() }

    private val speedModule:SpeedImpl by lazy { SpeedImpl() }

    private val intervalSpeedModule:IntervalSpeedManager by lazy { IntervalSpeedManager() }

    private val etaModule: RouteGuideEtaImpl by lazy { RouteGuideEtaImpl() }

    private val tunnelModule: TunnelImpl by lazy { TunnelImpl() }

    private val guidanceModule: RouteGuideGuidanceImpl by lazy { RouteGuideGuidanceImpl() }

    private val curRoadNameModule: CurRoadNameDispatcher by lazy { CurRoadNameDispatcher() }

    /**
     * Mirrors the listeners given to curRoadNameModule so that unInit can remove each one by name,
     * because this module gets no clear call. As a set it ignores a listener added twice.
     * Copy-on-write iteration works on a snapshot, so removing listeners while iterating does not
     * disturb the loop.
     */
    private val curRoadNameListeners = CopyOnWriteArraySet<CurRoadNameListener>()

    private val mockGuideModule: MockGuideManager by lazy { MockGuideManager() }

    private val vdrModule: VdrMessageDispatcher by lazy { VdrMessageDispatcher() }

    private val voiceModeModule: VoiceModeImpl by lazy { VoiceModeImpl() }

    private val roadConditionModule: RoadConditionImpl by lazy { RoadConditionImpl() }

    private val roadLevelModule: RoadLevelImpl by lazy { RoadLevelImpl() }

    private val roadChangeModule: RoadChangeImpl by lazy { RoadChangeImpl() }

    private val aceModule: AceEventDispatcher by lazy { AceEventDispatcher() }

    private val enlargeModule: EnlargeMessageHandler  by lazy { EnlargeMessageHandler() }

    private val yawModule: YawMessageHandler by lazy { YawMessageHandler() }

    private val laneLineModule: LaneLineManager by lazy { LaneLineManager() }

    private val directionBoardModule: DirectionBoardDispatcher by lazy { DirectionBoardDispatcher() }

    private val multiRouteModule: MultiRouteImpl by lazy { MultiRouteImpl() }

    private val roadExplainModule: RoadExplainImpl by lazy { RoadExplainImpl() }

    private val refreshRoadModule:RefreshRoadImpl by lazy { RefreshRoadImpl() }

    private val hdModule :HdGuideManager by lazy { HdGuideManager() }

    private val satelliteModule :SatelliteImpl by lazy { SatelliteImpl() }

    private val sensorModule :SensorImpl by lazy { SensorImpl() }

    private val engineToastModule :ToastEventDispatcher by lazy { ToastEventDispatcher() }

    private val cockpitModule :CockpitEventDispatcher by lazy { CockpitEventDispatcher() }

    private val safetyModule:SafetyEscortImpl by lazy { SafetyEscortImpl() }

    private val serviceAreaModule:ServiceAreaImpl by lazy { ServiceAreaImpl() }

    /**
     * Holds the one registered message handler, or null when none is registered.
     * registerMsgHandler creates a handler only while this is null, and unregisterMsgHandler sets
     * it back to null.
     */
    private var msgHandler : MessageTarget ?= null

    /**
     * Runs the interface's own initialize first and then init, the reverse of release, which runs
     * super.release and then unInit.
     */
    override fun initialize() {
        super.initialize()
        init()
    }

    override fun init() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNRouteGuideImpl","init: isInit " + isInit)
        }

        // A second init without an unInit in between does nothing, so modules are not initialized
        // twice and a second handler is not attempted.
        if (isInit) {
            return
        }

        // The flag is set before the module setup. A nested call to init made during the setup
        // therefore returns at the check above instead of starting over.
        isInit = true
        // Guidance and tunnel need initialize, and road level, road change, road explain and
        // refresh road need register, before their message ids are collected below. unInit pairs
        // guidance and tunnel with release, road explain with release and refresh road with
        // unregister.
        guidanceModule.initialize()
        tunnelModule.initialize()
        roadLevelModule.register()
        roadChangeModule.register()
        roadExplainModule.register()
        refreshRoadModule.register()

        // One handler observes the message ids of all modules together
        registerMsgHandler(
            mabModule.getMessageIds() +
                    curRoadNameModule.getMessageIds() +
                    vdrModule.getMessageCodes() +
                    speedModule.getMessageIds() +
                    etaModule.getListenedWhats() +
                    intervalSpeedModule.getMessageIds() +
                    tunnelModule.getMessageIds() +
                    guidanceModule.getListenedWhats() +
                    roadConditionModule.getMessageIds() +
                    aceModule.getMessageIds() +
                    enlargeModule.getMessageTypes() +
                    yawModule.getMessageCodes() +
                    directionBoardModule.getMessageIds() +
                    laneLineModule.getMessageIds() +
                    multiRouteModule.getEventId() +
                    hdModule.getMessageIds() +
                    roadExplainModule.getMessageIds() +
                    refreshRoadModule.getMessageIds() +
                    roadLevelModule.getMessageIds() +
                    satelliteModule.getMessageIds() +
                    sensorModule.getMessageIds() +
                    roadChangeModule.getMessageIds() +
                    engineToastModule.getMessageTypes() +
                    cockpitModule.getMessageIds() +
                    safetyModule.getMessageIds() +
                    serviceAreaModule.getMessageIds()
        )
    }

    /**
     * Tears down in the opposite direction to init. The handler is removed first, so the modules
     * stop being fed messages while their listeners are cleared and they are released.
     */
    override fun unInit() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNRouteGuideImpl","unInit: isInit = " + isInit)
        }

        if (!isInit) {
            return
        }
        // After this call msgHandler is null, so a later init can build and register a fresh
        // handler.
        unregisterMsgHandler()
        // Each mirrored current road name listener is removed from the module one at a time, and
        // then the mirror is emptied. This keeps the two in step for the next init.
        curRoadNameListeners.forEach { curRoadNameModule.removeListener(it) }
        curRoadNameListeners.clear()
        mabModule.clearListeners()
        vdrModule.clearListeners()
        speedModule.clearListeners()
        intervalSpeedModule.clearListeners()
        // The ETA module holds three listener kinds plus route guide listeners, and its clearing
        // call is clearAllListeners, not clearListeners.
        etaModule.clearAllListeners()
        roadConditionModule.clearListeners()
        aceModule.clearListeners()
        enlargeModule.clearListeners()
        yawModule.clearListeners()
        directionBoardModule.clearListeners()
        laneLineModule.clearListeners()
        roadLevelModule.clearListeners()
        // Guidance and tunnel are released, not just cleared, to match the initialize calls made
        // in init.
        guidanceModule.release()
        tunnelModule.release()
        roadChangeModule.clearListeners()
        multiRouteModule.clearListeners()
        hdModule.clearListeners()
        roadExplainModule.release()
        refreshRoadModule.unregister()
        satelliteModule.clearListeners()
        sensorModule.clearListeners()
        engineToastModule.clear()
        cockpitModule.clearListeners()
        safetyModule.clearListeners()
        serviceAreaModule.clearListeners()
        // Cleared last, so a concurrent init that sees the flag still set returns early rather
        // than running halfway through the teardown.
        isInit = false
    }

    /**
     * Simulation state, speed and running state all come from the mock guide module, not from
     * speedModule. getCurrentSpeed below reads speedModule instead.
     */
    override fun isSimulation2(): Boolean {
        return mockGuideModule.isSimulation()
    }

    override fun getSpeed(): Int {
        return mockGuideModule.getSpeed()
    }

    override fun isGuideRunning(): Boolean {
        return mockGuideModule.isGuideRunning()
    }

    /**
     * The voice mode id and the timestamp are passed on unchanged. Nothing in this class checks or
     * stores them.
     */
    override fun setVoiceMode2(voiceModeId: Int, popTtsTimestamp: Long) {
        voiceModeModule.setVoiceMode(voiceModeId, popTtsTimestamp)
    }

    /**
     * The three ACE listener types all go to the same aceModule.addListener, and the matching
     * remove methods below all use aceModule.removeListener.
     */
    override fun addAceLightListener(listener: AceLightListener) {
        aceModule.addListener(listener)
    }

    override fun addAceCountListener(listener: AceCountListener) {
        aceModule.addListener(listener)
    }

    override fun addAceDataListener(listener: AceDataListener) {
        aceModule.addListener(listener)
    }

    override fun addCockpitListener(listener: CockpitListener) {
        cockpitModule.addListener(listener)
    }

    /**
     * The listener is added to both the module and the mirror set. removeCurRoadNameListener and
     * unInit rely on the two holding the same listeners.
     */
    override fun addCurRoadNameListener(listener: CurRoadNameListener) {
        curRoadNameModule.addListener(listener)
        curRoadNameListeners.add(listener)
    }

    override fun addEngineToastListener(listener: EngineToastListener) {
        engineToastModule.addListener(listener)
    }

    override fun addEnlargeListener(listener: EnlargeListener) {
        enlargeModule.addListener(listener)
    }

    /**
     * ETA, via-point remaining and remaining lights listeners share etaModule.addListener. Route
     * guide listeners are added there as well.
     */
    override fun addEtaListener(listener: EtaListener) {
        etaModule.addListener(listener)
    }

    override fun addViaRemainListener(listener: ViaRemainListener) {
        etaModule.addListener(listener)
    }

    override fun addRemainLightsListener(listener: RemainLightsListener) {
        etaModule.addListener(listener)
    }

    /**
     * This is the only add method whose listener parameter is nullable. The value goes to the
     * guidance module unchecked, while removeGuidanceListener takes a non-null listener.
     */
    override fun addGuidanceListener(listener: GuidanceListener?) {
        guidanceModule.addListener(listener)
    }

    override fun addHdGuideListener(hdGuideListener: HdGuideListener) {
        hdModule.addHdGuideListener(hdGuideListener)
    }

    /**
     * A single RouteGuideListener is subscribed to five modules: road change, road level,
     * guidance, ETA and road condition. removeRouteGuideListener removes it from the same five, so
     * these two lists must change together.
     */
    override fun addRouteGuideListener(routGuideListener: RouteGuideListener) {
        roadChangeModule.addListener(routGuideListener)
        roadLevelModule.addListener(routGuideListener)
        guidanceModule.addListener(routGuideListener)
        etaModule.addListener(routGuideListener)
        roadConditionModule.addListener(routGuideListener)
    }

    /**
     * The fully qualified RoadLevelListener type gives this generic addListener its overload. It
     * is registered only with roadLevelModule.
     */
    override fun addListener(listener: com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelListener) {
        roadLevelModule.addListener(listener)
    }

    override fun removeListener(listener: com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelListener) {
        roadLevelModule.removeListener(listener)
    }

    override fun addIntervalSpeedListener(listener: IntervalSpeedListener) {
        intervalSpeedModule.addListener(listener)
    }

    override fun addLaneLineListener(listener: LaneLineListener) {
        laneLineModule.addListener(listener)
    }

    /**
     * MAB and viaduct listeners are both held by mabModule, in separate lists with their own add
     * and remove methods.
     */
    override fun addMabListener(listener: MabListener) {
        mabModule.addMabListener(listener)
    }

    override fun addViaductListener(listener: ViaductListener) {
        mabModule.addViaductListener(listener)
    }

    override fun addMultiRouteListener(listener: MultiRouteListener) {
        multiRouteModule.addListener(listener)
    }

    /**
     * RefreshRoadListener is stored as a check-other-road listener, and RoadAlertListener, in the
     * next method, as a static route listener, both on refreshRoadModule.
     */
    override fun addRefreshRoadListener(listener: RefreshRoadListener) {
        refreshRoadModule.addCheckOtherRoadListener(listener)
    }

    override fun addRoadAlertListener(listener: RoadAlertListener) {
        refreshRoadModule.addStaticRouteListener(listener)
    }

    override fun addRoadChangeListener(listener: RoadChangeListener) {
        roadChangeModule.addListener(listener)
    }

    override fun addRoadConditionListener(listener: RoadConditionListener) {
        roadConditionModule.addListener(listener)
    }

    override fun addRoadExplainListener(listener: RoadExplainListener) {
        roadExplainModule.addListener(listener)
    }

    override fun addSafetyEscortListener(listener: SafetyEscortListener) {
        safetyModule.addListener(listener)
    }

    override fun addSatelliteListener(listener: SatelliteListener) {
        satelliteModule.addListener(listener)
    }

    /**
     * Sensor, service area and VDR modules use register and unregister naming for their listeners,
     * and their remove counterparts call unregister.
     */
    override fun addSensorStateListener(listener: SensorStateListener) {
        sensorModule.register(listener)
    }

    override fun addServiceAreaEventListener(listener: ServiceAreaEventListener) {
        serviceAreaModule.register(listener)
    }

    override fun addSpeedSwitchListener(listener: SpeedSwitchListener) {
        speedModule.addSwitchListener(listener)
    }

    override fun addSpeedValueListener(listener: SpeedValueListener) {
        speedModule.addValueListener(listener)
    }

    override fun addTunnelInfoListener(listener: TunnelInfoListener) {
        tunnelModule.addInfoListener(listener)
    }

    override fun addVdrEventListener(listener: VdrEventListener) {
        vdrModule.register(listener)
    }

    override fun addYawStateListener(listener: YawStateListener) {
        yawModule.addYawListener(listener)
    }

    /**
     * Sets the running state that isGuideRunning reads back from the same mock guide module.
     */
    override fun setRunning(boolean: Boolean) {
        mockGuideModule.setRunning(boolean)
    }

    /**
     * Pressure and sensor samples go straight to the BNRouteGuider singleton, not through any
     * module here. The boolean it returns is passed back unchanged.
     */
    override fun triggerPressureChange(pressure: Float): Boolean {
        return BNRouteGuider.getInstance().triggerPressureChange(pressure)
    }

    override fun triggerRecordSensorData(x: Float, y: Float, z: Float, sensorType: Int): Boolean {
        return BNRouteGuider.getInstance().triggerRecordSensorData(x, y, z, sensorType)
    }

    /**
     * Lane setting and escort start and stop all go to safetyModule. The nullable Bundle
     * parameters are passed on as they are.
     */
    override fun setLane(lane: Int): Boolean {
        return safetyModule.setLane(lane)
    }

    override fun stopSafetyEscort2(param: Bundle?): Boolean {
        return safetyModule.stopSafetyEscort2(param)
    }

    /**
     * Returns null when the guidance module has no first guide data for the given type and
     * overview flag.
     */
    override fun getFirstRouteGuideInfo(guideType: Int, isOverview: Boolean): FirstGuideData? {
        return guidanceModule.getFirstRouteGuideInfo(guideType, isOverview)
    }

    override fun startSafetyEscort2(param: Bundle?): Boolean {
        return safetyModule.startSafetyEscort2(param)
    }

    override fun removeAceLightListener(listener: AceLightListener) {
        aceModule.removeListener(listener)
    }

    override fun removeAceCountListener(listener: AceCountListener) {
        aceModule.removeListener(listener)
    }

    override fun removeAceDataListener(listener: AceDataListener) {
        aceModule.removeListener(listener)
    }

    override fun removeCockpitListener(listener: CockpitListener) {
        cockpitModule.removeListener(listener)
    }

    /**
     * Removes the listener from the module and from the mirror set, so unInit does not try to
     * remove it a second time.
     */
    override fun removeCurRoadNameListener(listener: CurRoadNameListener) {
        curRoadNameModule.removeListener(listener)
        curRoadNameListeners.remove(listener)
    }

    override fun removeEngineToastListener(listener: EngineToastListener) {
        engineToastModule.removeListener(listener)
    }

    override fun removeEnlargeListener(listener: EnlargeListener) {
        enlargeModule.removeListener(listener)
    }

    override fun removeEtaListener(listener: EtaListener) {
        etaModule.removeListener(listener)
    }

    override fun removeViaRemainListener(listener: ViaRemainListener) {
        etaModule.removeListener(listener)
    }

    override fun removeRemainLightsListener(listener: RemainLightsListener) {
        etaModule.removeListener(listener)
    }

    override fun removeGuidanceListener(listener: GuidanceListener) {
        guidanceModule.removeListener(listener)
    }

    override fun removeHdGuideListener(hdGuideListener: HdGuideListener) {
        hdModule.removeHdGuideListener(hdGuideListener)
    }

    /**
     * Must name the same five modules as addRouteGuideListener. A module left out here would keep
     * calling a listener the caller believes is gone.
     */
    override fun removeRouteGuideListener(routGuideListener: RouteGuideListener) {
        roadChangeModule.removeListener(routGuideListener)
        roadLevelModule.removeListener(routGuideListener)
        guidanceModule.removeListener(routGuideListener)
        etaModule.removeListener(routGuideListener)
        roadConditionModule.removeListener(routGuideListener)
    }

    override fun removeIntervalSpeedListener(listener: IntervalSpeedListener) {
        intervalSpeedModule.removeListener(listener)
    }

    override fun removeLaneLineListener(listener: LaneLineListener) {
        laneLineModule.removeListener(listener)
    }

    override fun removeMabListener(listener: MabListener) {
        mabModule.removeMabListener(listener)
    }

    override fun removeViaductListener(listener: ViaductListener) {
        mabModule.removeViaductListener(listener)
    }

    override fun removeMultiRouteListener(listener: MultiRouteListener) {
        multiRouteModule.removeListener(listener)
    }

    override fun removeRefreshRoadListener(listener: RefreshRoadListener) {
        refreshRoadModule.removeCheckOtherRoadListener(listener)
    }

    override fun removeRoadAlertListener(listener: RoadAlertListener) {
        refreshRoadModule.removeStaticRouteListener(listener)
    }

    override fun removeRoadChangeListener(listener: RoadChangeListener) {
        roadChangeModule.removeListener(listener)
    }

    override fun removeRoadConditionListener(listener: RoadConditionListener) {
        roadConditionModule.removeListener(listener)
    }

    override fun removeRoadExplainListener(listener: RoadExplainListener) {
        roadExplainModule.removeListener(listener)
    }

    override fun removeSafetyEscortListener(listener: SafetyEscortListener) {
        safetyModule.removeListener(listener)
    }

    override fun removeSatelliteListener(listener: SatelliteListener) {
        satelliteModule.removeListener(listener)
    }

    override fun removeSensorStateListener(listener: SensorStateListener) {
        sensorModule.unregister(listener)
    }

    override fun removeServiceAreaEventListener(listener: ServiceAreaEventListener) {
        serviceAreaModule.unregister(listener)
    }

    override fun removeSpeedSwitchListener(listener: SpeedSwitchListener) {
        speedModule.removeSwitchListener(listener)
    }

    override fun removeSpeedValueListener(listener: SpeedValueListener) {
        speedModule.removeValueListener(listener)
    }

    override fun removeVdrEventListener(listener: VdrEventListener) {
        vdrModule.unregister(listener)
    }

    override fun removeYawStateListener(listener: YawStateListener) {
        yawModule.removeYawListener(listener)
    }

    /**
     * Lane map mode, lane map screen mode, map mode and HD map data are all delegated to hdModule,
     * and setHdMapData returns its boolean result.
     */
    override fun setLaneMapMode(need2Open: Boolean) {
        hdModule.setLaneMapMode(need2Open)
    }

    /**
     * The live speed value comes from speedModule, unlike getSpeed above, which reads the mock
     * guide module.
     */
    override fun getCurrentSpeed(): Int {
        return speedModule.getCurrentSpeed()
    }

    /**
     * Green wave state and ACE availability are read from aceModule. isAceAvailable reads a
     * property, not a method.
     */
    override fun isCrossRoadGreenWave(): Boolean = aceModule.isCrossRoadGreenWave()

    override fun setLaneMapScreenMode(mode: Int) {
        hdModule.setLaneMapScreenMode(mode)
    }

    /**
     * The road condition data object is returned exactly as the module supplies it. This class
     * takes no copy.
     */
    override fun getRoadConditionData(): RoadConditionData {
        return roadConditionModule.getRoadConditionData()
    }

    override fun setMapMode(mode: Int) {
        hdModule.setMapMode(mode)
    }

    /**
     * Preferred route state and the list of remaining routes are both read from multiRouteModule.
     */
    override fun getPreferRouteInfo(): MultiRouteState {
        return multiRouteModule.getPreferRouteInfo()
    }

    override fun getRemainRouteInfo2(): ArrayList<MultiRouteInfo> {
        return multiRouteModule.getRemainRouteInfo2()
    }

    override fun switchMab(flag: Int) {
        mabModule.switchMab(flag)
    }

    /**
     * The minimum and maximum demo speeds are passed to the mock guide module without any check
     * that the minimum is not above the maximum.
     */
    override fun setDemoSpeed(minSpeed: Int, maxSpeed: Int) {
        mockGuideModule.setDemoSpeed(minSpeed, maxSpeed)
    }

    /**
     * Car progress is read as a property of the BNRouteGuider singleton, not from any module here.
     */
    override fun getCarProgress(): Double {
        return BNRouteGuider.getInstance().carProgress
    }

    override fun isAceAvailable(): Boolean {
        return aceModule.isAvailable
    }

    /**
     * The answer comes straight from the JNIGuidanceControl singleton, bypassing every module held
     * by this class.
     */
    override fun isNeedNotLightGreenNav(): Boolean = JNIGuidanceControl.getInstance().isNeedNotLightGreenNav()

    /**
     * setSpeed and setSpeedLevel drive the mock guide module, the same source getSpeed reads from.
     */
    override fun setSpeed(nowSpeed: Int) {
        mockGuideModule.setSpeed(nowSpeed)
    }

    override fun setSpeedLevel(level: Int) {
        mockGuideModule.setSpeedLevel(level)
    }

    override fun setHdMapData(gridType: Int, direction: Int): Boolean {
        return hdModule.setHdMapData(gridType, direction)
    }

    /**
     * Despite its name, this routes to safetyModule.setPrecautionSwitch, not to speedModule.
     */
    override fun setSpeedSwitch(isOpen: Boolean) {
        safetyModule.setPrecautionSwitch(isOpen)
    }

    /**
     * Calls super.release before unInit. Because unInit returns early when the flag is already
     * cleared, calling release twice does nothing the second time.
     */
    override fun release() {
        super.release()
        unInit()
    }

    /**
     * Readable from outside but set only through setRotationLocked. This class stores it and never
     * reads it back.
     */
    @Volatile
    var isRotationLocked = false
        private set

    /**
     * Like isRotationLocked, the value is only stored, through setPriority, and never read in this
     * class.
     */
    @Volatile
    var priority = 0
        private set

    override fun setRotationLocked(locked: Boolean) {
        isRotationLocked = locked
    }

    override fun setPriority(priority: Int) {
        this.priority = priority
    }

    /**
     * Holds the exact Bundle reference passed to setSettings, or null. Later changes the caller
     * makes to that Bundle show through this field.
     */
    @Volatile
    var escortSettings: Bundle? = null
        private set

    override fun setSettings(settings: Bundle?) {
        escortSettings = settings
    }

    /**
     * Pausing and resuming guidance are both handled by the mock guide module.
     */
    override fun pauseRouteGuide() {
        mockGuideModule.pauseRouteGuide()
    }

    override fun resumeRouteGuide() {
        mockGuideModule.resumeRouteGuide()
    }

    /**
     * Every message the handler receives goes to all 26 modules listed, in this fixed order,
     * whichever module's id it matches. Modules earlier in the list run first. mockGuideModule and
     * voiceModeModule receive no messages.
     */
    private fun handleRouteGuideMsg(msg: Message) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNRouteGuideImpl","handleRouteGuideMsg: msg = " + msg)
        }
        mabModule.onMessage(msg)
        speedModule.handleMessage(msg)
        etaModule.handleRouteGuideMsg(msg)
        intervalSpeedModule.onMessage(msg)
        guidanceModule.handleRouteGuideMsg(msg)
        tunnelModule.handleMessage(msg)
        roadConditionModule.dispatchMessage(msg)
        aceModule.dispatchMessage(msg)
        enlargeModule.handleMessage(msg)
        yawModule.handleYawMessage(msg)
        laneLineModule.onMessage(msg)
        directionBoardModule.handleMessage(msg)
        multiRouteModule.dispatchMessage(msg)
        hdModule.handleMessage(msg)
        roadExplainModule.handleMessage(msg)
        refreshRoadModule.handleMessage(msg)
        roadLevelModule.handleMessage(msg)
        satelliteModule.handleMessage(msg)
        sensorModule.handleMessage(msg)
        roadChangeModule.handleMessage(msg)
        vdrModule.dispatchMessage(msg)
        engineToastModule.dispatchMessage(msg)
        curRoadNameModule.handleMessage(msg)
        cockpitModule .dispatchMessage(msg)
        safetyModule.handleMessage(msg)
        serviceAreaModule.handleMessage(msg)
    }

    /**
     * Builds one anonymous ServiceHandler that observes the id list and forwards each message to
     * handleRouteGuideMsg, then registers it. Nothing happens if the list is empty or a handler
     * already exists, so the observed ids cannot be changed without unregistering first.
     */
    private fun registerMsgHandler(careList: IntArray) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNRouteGuideImpl","registerRouteGuideMsgHandler: routeGuideMsgHandler = "
                    + msgHandler + ", careMsgList = " + careList)
        }
        if (careList != null && careList.isNotEmpty() && msgHandler == null) {
            msgHandler = object : ServiceHandler() {
                // careList is captured by the handler, so it observes exactly the ids gathered in
                // init, duplicates included, because the plus operator on arrays does not remove
                // them.
                override fun careAbout() {
                    this.observe(careList)
                }

                override fun onMessage(msg: Message?) {
                    // A null message is dropped here, so handleRouteGuideMsg and the modules only
                    // ever get a non-null Message.
                    msg?.let {
                        handleRouteGuideMsg(it)
                    }
                }
            }
            ViewListenerRegistry.register(msgHandler)
        }
    }

    /**
     * Does nothing when no handler is registered. The handler is removed from the registry first,
     * then removeCallbacksAndMessages is called on it with a null token, and the field is cleared
     * last so the next registerMsgHandler builds a new handler.
     */
    private fun unregisterMsgHandler() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNRouteGuideImpl","unRegisterRouteGuideMsgHandler: routeGuideMsgHandler = " + msgHandler)
        }

        if (msgHandler != null) {
            ViewListenerRegistry.unregister(msgHandler)
            msgHandler?.removeCallbacksAndMessages(null)
            msgHandler = null
        }
    }
}
