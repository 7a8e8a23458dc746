/*
 * Runs the cruise-mode map. On start it sets the map mode, theme, traffic layer and observer,
 * places the camera at a zoom and tilt read from settings, and may schedule a delayed zoom-in
 * animation. Map and gesture events from the observer pass through onMapEvent into
 * gestureListener. That listener saves the current zoom and tilt, sets browse status and schedules
 * exitBrowseRunnable to restore the saved view later. Other services send requests through
 * handleApi. mIsAnimationFinished is shared by the enter animation, readMapScaleLevel and the
 * gesture paths, and restoreMap on early stop undoes the mode, the observer and pending tasks.
 */
package com.baidu.navisdk.cruise.logic.service

import android.os.Bundle
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.map.MapApi
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver
import com.baidu.navisdk.comapi.mapcontrol.NavMapManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.cruise.logic.CruiseCommands
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.CruiseDestRecEvents
import com.baidu.navisdk.cruise.logic.CruiseLocationEvents
import com.baidu.navisdk.cruise.logic.CruiseLogicEvents
import com.baidu.navisdk.cruise.logic.func.map.CruiseBaseMapFunc
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.logo.LocationViewModel
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.poisearch.model.PoiSearchManager
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule.CRUISE
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerTask
import com.baidu.navisdk.util.worker.TaskMessage
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.nplatform.comapi.map.MapAnimation
import com.baidu.nplatform.comapi.map.MapController2

/**
 * 地图相关服务
 *
 * 作用是 管理地图的状态, 包括地图视角等相关操作
 */
class CruiseBaseMapService<C : CruiseContext>(context: C) :
    CruiseBaseLogicService<C>(context) {

    /**
     * Values passed to setTLCruiseMode: CRUISE_MODE when the cruise map is set up in
     * initTLCruiseMap, NORMAL_MODE when restoreMap puts it back.
     */
    private companion object {
        const val NORMAL_MODE = 0
        const val CRUISE_MODE = 1
    }

    /**
     * Gets the same browse flag as BNRouteGuider in the gesture paths, exitBrowseRunnable,
     * resetCarPoint and enterBrowseMode. It is not updated by initMapStatus, onCreate or
     * restoreMap.
     */
    private val logoManager =
        context.getLogicModel(LocationViewModel::class.java)

    // 地图监听
    private val mapObserver = BNMapObserver { source, type, eventId, obj ->
        onMapEvent(source, type, eventId, obj)
    }

    /**
     * Anonymous object whose members are reachable only through this property. onMapEvent forwards
     * type 2 events to onGestureUpdate and the handled type 1 events to onMapViewUpdate.
     */
    private val gestureListener = object {
        fun onGestureUpdate(eventId: Int) {
            if (CRUISE.isDebugEnabled()) {
                CRUISE.debug(
                    TAG, "onGestureUpdate: $eventId"
                )
            }
            // Event ids not listed below are only logged and change no state.
            when (eventId) {
                // For these gestures the view enters browse mode. The zoom and tilt the user left
                // are saved, and a pending enter animation is cancelled so it cannot override the
                // gesture. exitBrowseRunnable is then cancelled and resubmitted, so each new
                // gesture restarts the 10000 delay before the saved view is reapplied.
                513, 517, 518, 520 -> {
                    // Marked finished first, so later readMapScaleLevel calls return the saved
                    // user level instead of animStartLevel.
                    mIsAnimationFinished = true
                    // 记录缩放级别值
                    saveMapScaleLevel()
                    saveMapOverLooking()
                    BNRouteGuider.getInstance().setBrowseStatus(true)
                    logoManager.setBrowseState(true)
                    BNWorkerCenter2.getInstance().cancelTask(enterAnimRunnable, false)
                    BNWorkerCenter2.getInstance()
                        .cancelTask(exitBrowseRunnable, true)
                    BNWorkerCenter2.getInstance()
                        .submitDelayed(
                            exitBrowseRunnable,
                            TaskMessage(
                                2, 0
                            ),
                            10000L
                        )
                }

                // Same steps as the group above, plus a notice to CruiseDestRecService that the
                // user made a gesture.
                514 -> {
                    mIsAnimationFinished = true
                    // 记录缩放级别值
                    saveMapScaleLevel()
                    saveMapOverLooking()
                    BNRouteGuider.getInstance().setBrowseStatus(true)
                    logoManager.setBrowseState(true)
                    BNWorkerCenter2.getInstance().cancelTask(enterAnimRunnable, false)
                    BNWorkerCenter2.getInstance()
                        .cancelTask(exitBrowseRunnable, true)
                    BNWorkerCenter2.getInstance()
                        .submitDelayed(
                            exitBrowseRunnable,
                            TaskMessage(
                                2, 0
                            ),
                            10000L
                        )

                    context.apiCenter()
                        .target("CruiseDestRecService")
                        .api(CruiseDestRecEvents.CruiseDestRecEventIds.onUserGesture())
                        .send()
                }
            }
        }

        // Only logs. Layer refresh for these events happens in onMapEvent after this call.
        fun onMapViewUpdate(eventId: Int) {
            if (CRUISE.isDebugEnabled()) {
                CRUISE.debug(
                    TAG, "onMapViewUpdate: $eventId"
                )
            }
        }
    }

    // 是否初始化成功
    private var isInitMap = false
    // 是否首次进入盲巡模式
    private var isFirstEnter = false
    // 是否结束了动画
    private var mIsAnimationFinished = false
    // 是否跳过了进入的动画
    private var mSkipEnterAnim = false

    /**
     * Submitted only by setMapInitScaleLevel after enterAnimDelay. It is cancelled by gestures,
     * enterBrowseMode, restoreMap, and by resetCarPoint when paramB is false.
     */
    private val enterAnimRunnable = object : LiteWorkerTask("BNWorkerCenterenterAnimRunnable") {
        override fun run() {
            if (CRUISE.isDebugEnabled()) {
                CRUISE.debug(
                    "BNWorkerCenter", "enterAnimRunnable run"
                )
            }
            // Does nothing if a gesture, enterBrowseMode or setMapInitScaleLevel already marked
            // the animation finished.
            if (!mIsAnimationFinished) {
                // The flag is set before readMapScaleLevel, so that call returns the saved level
                // rather than animStartLevel. For example, with a saved level of 18 and
                // animStartLevel 16, the map was placed at 16 and now animates to 18 over
                // enterAnimDuration.
                mIsAnimationFinished = true
                val animDuration = CloudConfigManager.getInstance().cruiseMapConfig.enterAnimDuration
                getMapFunc()?.updateMapStatus(
                    readMapScaleLevel(), readOverLooking(),
                    animDuration, MapAnimation.AnimationMode.eAnimationAll
                )
            }
        }
    }

    /**
     * Ends browse mode: reapplies the saved zoom and tilt and clears browse status in both
     * BNRouteGuider and logoManager. The returned value is not used here.
     */
    private val exitBrowseRunnable: BNWorkerTask<String, String> =
        object : BNWorkerTask<String, String>("CruiseMapExitBrowseTask", null) {

            override fun execute(): String? {
                getMapFunc()?.updateMapStatus(readMapScaleLevel(), readOverLooking())
                BNRouteGuider.getInstance().setBrowseStatus(false)
                logoManager.setBrowseState(false)
                return null
            }
        }

    // monitor
    private val monitorTask: CruiseMonitorTask = CruiseMonitorTask()


    /**
     * Looks up the map func by name. Every caller uses a safe call, so map-status updates are
     * skipped while the lookup returns null.
     */
    private fun getMapFunc(): CruiseBaseMapFunc<C>? {
        return findLogicFunc("CruiseBaseMapFunc") as CruiseBaseMapFunc<C>?
    }

    /**
     * 主要是 全览状态
     */
    private fun initMapStatus() {
        if(CRUISE.isDebugEnabled()) {
            CRUISE.debug(TAG, "initMapStatus")
        }
        // Called by the initMap API. Clearing browse status here lets the camera follow in cruise
        // until a gesture sets it again.
        BNRouteGuider.getInstance().setFullViewState(false)
        BNMapController.getInstance().enableTouchEventLookover(true)
        BNRouteGuider.getInstance().setBrowseStatus(false) //直接巡航
    }

    /**
     * Called only from onPostReallyStart, so it runs once per start, before the monitor is posted.
     */
    private fun initTLCruiseMap() {
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(TAG, "initTLCruiseMap")
        }

        syncTrafficLight()
        NavMapManager.getInstance().addNaviMapListener()

        // 处理地图黑夜和白天
        NavMapManager.getInstance().handleMapThemeAndScene(30)

        //设置默认状态
        BNMapController.getInstance().deleteAllObserver()
        // BNMapController observers are cleared just before this line. restoreMap later removes
        // this same observer from MapController2.
        MapController2.getInstance().addObserver(mapObserver)

        resetPoiSearch()

        // 设置地图主题
        MapApi.instance().setNightMode(!ViewUtils.isDayStyle())

        BNRouteGuider.getInstance().setFullViewState(false)

        // 读取记录：读取是否首次进入盲巡
        this.isFirstEnter = BNSettingManager.getTLCruiseFirstEnter(true)

        // Switches the map to cruise mode. restoreMap sets NORMAL_MODE again, but only after
        // InitChecker reports initialised.
        BNMapController.getInstance().setTLCruiseMode(CRUISE_MODE)
        if (context.isICarMode()) {
            BNMapController.getInstance().setICarScreenMode(2)
        }

        // 设置缩放等级
        setMapInitScaleLevel()

        // isFirstEnter is read with a default of true, so on the first entry the stored flag is
        // switched off here. Nothing else in this class reads it.
        if (isFirstEnter) {
            BNSettingManager.putTLCruiseFirstEnter(false)
        }

        BNMapController.getInstance().showTrafficMap(true)
    }

    private fun resetPoiSearch() {
        PoiSearchManager.resetSearchState()
        PoiSearchManager.clearSearchResult()
    }

    /**
     * Returns true only when the saved user level, falling back to the cruise default, is strictly
     * above animStartLevel. A user level of 17 against a start of 16 gives true; equal levels give
     * false.
     */
    private fun needToDoEnterAnimation(): Boolean {
        val mapDefaultLevel = BNMapController.getInstance().getCruiseDefaultLevel()
        val userLevel = BNSettingManager.getTLCruiseLevel(mapDefaultLevel)
        val animStartLevel = CloudConfigManager.getInstance().cruiseMapConfig.animStartLevel
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(
                TAG,
                "needToDoEnterAnimation = " + (userLevel > animStartLevel)
            )
            CRUISE.debug(
                TAG,
                "${"userLevel"} = $userLevel"
            )
            CRUISE.debug(
                TAG,
                "${"animStartLevel"} = $animStartLevel"
            )
        }
        return userLevel > animStartLevel
    }

    /**
     * 读取上次退出盲巡时，地图视角的倾斜角度.
     *
     * @return 上次退出盲巡时，地图视角的倾斜角度.
     */
    private fun readOverLooking(): Float {
        // The stored tilt falls back to the controller's cruise default when nothing was saved.
        val mapDefaultOverLooking = BNMapController
            .getInstance()
            .getCruiseDefaultOverLooking()
        return BNSettingManager.getTLCruiseOverLooking(mapDefaultOverLooking)
    }

    /**
     * 读取上次退出盲巡时自车的缩放值.
     *
     * @return 上次退出盲巡时自车的缩放值.
     */
    private fun readMapScaleLevel(): Float {
        var level = BNMapController.getInstance().getCruiseDefaultLevel()
        // While the enter animation is still wanted and not finished, the camera starts at
        // animStartLevel so it can later zoom to the user level. Otherwise the saved user level is
        // used.
        level = if (!mIsAnimationFinished && needToDoEnterAnimation()) {
            CloudConfigManager.getInstance().cruiseMapConfig.animStartLevel
        } else {
            BNSettingManager.getTLCruiseLevel(level)
        }
        // Result is clamped to [15, 23]: a stored 12.5 becomes 15 and a default of 24 becomes 23.
        // saveMapScaleLevel clamps tighter, so levels it stores stay within 21.
        if (level < 15) {
            level = 15f
        } else if (level > 23) {
            level = 23f
        }
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(
                TAG, "readMapScaleLevel = $level"
            )
        }
        return level
    }

    /**
     * 恢复正常状态
     */
    private fun restoreMap() {
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(
                TAG, "restoreMap"
            )
        }

        // These two steps run even before SDK init. The remaining steps touch the map controllers
        // and run only once InitChecker reports initialised.
        BNRouteGuider.getInstance().setBrowseStatus(true)
        BNWorkerCenter2.getInstance().cancelTask(enterAnimRunnable, false)

        if (InitChecker.isInited()) {
            BNWorkerCenter2.getInstance()
                .cancelTask(exitBrowseRunnable, true)
            MapController2.getInstance().removeObserver(mapObserver)
            MapApi.instance().setNightMode(!ViewUtils.isDayStyle())
            BNMapController.getInstance().setTLCruiseMode(NORMAL_MODE)
            // The traffic sync runs only when the feature switch is on. The theme reset below runs
            // either way.
            if (FeatureSwitch.isEnabled()) {
                // 处理地图实时路况
                NavMapManager.getInstance().syncMapTraffic()
            }

            NavMapManager.getInstance().removeNaviMapListener()

            // 处理地图黑夜和白天
            NavMapManager.getInstance().handleMapThemeAndScene(0)
        }

    }


    /**
     * Set default level
     */
    private fun setMapInitScaleLevel() {
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(
                TAG, "setMapInitScaleLevel"
            )
        }

        val mapStatus = BNMapController.getInstance().getMapStatus()
        // When there is no current map status, the camera is not placed, no enter animation is
        // scheduled and mIsAnimationFinished stays false.
        if (mapStatus == null) {
            if (CRUISE.isErrorEnabled()) {
                CRUISE.error(
                    TAG,
                    "setMapInitScaleLevel fail mapStatus is null"
                )
            }
            return
        }

        mapStatus.level = readMapScaleLevel()
        mapStatus.rotation = 0f
        // overlooking takes an Int, so the float tilt is truncated; for example, 45.8 is applied
        // as 45.
        mapStatus.overlooking = readOverLooking().toInt()
        mapStatus.forceUpdate = true
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(
                TAG,
                "onCreateView map level " + readMapScaleLevel() + ", overlooking " + readOverLooking()
            )
        }

        // Applied without animation so the map starts directly at the read level and tilt, with
        // rotation 0.
        BNMapController.getInstance()
            .setMapStatus(mapStatus, MapAnimation.AnimationMode.eAnimationNone)

        // The animation is scheduled only when none has finished, skipEnterAnim has not set
        // mSkipEnterAnim, and the user level is above animStartLevel. skipEnterAnim therefore
        // matters only if it arrives before onPostReallyStart reaches this call.
        if (!mIsAnimationFinished && !mSkipEnterAnim && needToDoEnterAnimation()) {
            val enterAnimDelay = CloudConfigManager.getInstance().cruiseMapConfig.enterAnimDelay
            BNWorkerCenter2.getInstance().submitDelayed(
                enterAnimRunnable,
                TaskMessage(
                    2,
                    0
                ),
                enterAnimDelay
            )
        } else {
            // Marked finished so later reads and resetCarPoint use the saved level directly.
            mIsAnimationFinished = true
        }
    }

    /**
     * 启动monitor
     */
    private fun startMapMonitor() {
        // Posts one run on the main worker after a 2000 delay. stopMapMonitor cancels the pending
        // post.
        WorkerCenter.postDelayed(monitorTask, WorkerCenter.MAIN, 2000L)
    }

    /**
     * 关闭monitor
     */
    private fun stopMapMonitor() {
        WorkerCenter.cancel(monitorTask)
    }

    /**
     * 刷新图层
     */
    private fun updateMapLayer() {
        // Called for each handled type 1 map event (257 and 274) after logging.
        BNMapController.getInstance()
            .updateLayer(10)
    }

    /**
     * 保存地图视角的倾斜角.
     */
    private fun saveMapOverLooking() {
        // Stores the live tilt as is, without any range check, unlike the zoom level.
        val overlooking = BNMapController.getInstance().getFloatOverLooking()
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(
                TAG, "save MapOverLooking = $overlooking"
            )
        }
        BNSettingManager.putTLCruiseOverLooking(overlooking)
    }

    /**
     * 保存地图视角的缩放级.
     */
    private fun saveMapScaleLevel() {
        var level = BNMapController.getInstance().getFloatZoomLevel()
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(
                TAG, "save MapScaleLevel = $level"
            )
        }
        // Clamped to [15, 21] before storing; for example, a live zoom of 22.3 is stored as 21.
        if (level < 15) {
            level = 15f
        } else if (level > 21) {
            level = 21f
        }
        BNSettingManager.putTLCruiseLevel(level)
    }

    override fun getFuncName(): String {
        return "CruiseBaseMapService"
    }

    /**
     * Undoes the map setup, then cancels the monitor.
     */
    override fun onEarlyStop(isStopByForceKillOrSystem: Boolean) {
        super.onEarlyStop(isStopByForceKillOrSystem)

        restoreMap()
        stopMapMonitor()
    }

    /**
     * 同步红绿灯
     */
    fun syncTrafficLight() {
        val navInfo = InterfaceManager.getInstance()
            .getNavStatusInterface()
        val param = Bundle()
        // The flag is false when the nav status interface is null, and the native switch is set in
        // either case.
        param.putBoolean("bRedBlueLight", navInfo?.isRedBlueLightOn() == true)
        JNIGuidanceControl.getInstance().setTracfficLightSwitch(param)
    }

    /**
     * The map is set up and the monitor posted before CruiseLocationService is told the map
     * service started.
     */
    override fun onPostReallyStart() {
        super.onPostReallyStart()

        // 初始化地图
        initTLCruiseMap()

        startMapMonitor()

        context.apiCenter().target(
            "CruiseLocationService"
        ).api(
            CruiseLocationEvents.CruiseLocationEventIds.mapServiceStarted()
        ).send()
    }

    override fun onCreate() {
        super.onCreate()

        // Browse status starts as true at creation. It is cleared later by initMap, resetCarPoint
        // or exitBrowseRunnable.
        BNRouteGuider.getInstance().setBrowseStatus(true)
    }

    // type 1: 地图事件, type 2: 手势事件
    private fun onMapEvent(source: MapEventSource?, type: Int, eventId: Int, obj: Any?) {
        if (CRUISE.isDebugEnabled()) {
            CRUISE.debug(
                TAG, "update: $type, event:$eventId"
            )
        }
        // Of type 1 events, only 257 and 274 are handled. The debug blocks only log values, then
        // the layer is refreshed.
        if (1 == type) {
            when (eventId) {
                257,
                274 -> {
                    if (CRUISE.isDebugEnabled()) {
                        val mapDefaultLevel = BNMapController.getInstance().getCruiseDefaultLevel()
                        CRUISE.debug(
                            TAG, "test cruiseDefaultLevel = $mapDefaultLevel"
                        )
                    }
                    if (CRUISE.isDebugEnabled()) {
                        val mapDefaultLevel =
                            BNMapController.getInstance().getCruiseDefaultOverLooking()
                        CRUISE.debug(
                            TAG, "test cruiseDefaultOverLooking = $mapDefaultLevel"
                        )
                    }
                    if (CRUISE.isDebugEnabled()) {
                        val curLevel =
                            BNMapController.getInstance().getFloatZoomLevel()
                        CRUISE.debug(
                            TAG, "test curLevel = $curLevel"
                        )
                    }
                    if (CRUISE.isDebugEnabled()) {
                        val curOverlooking =
                            BNMapController.getInstance().getFloatOverLooking()
                        CRUISE.debug(
                            TAG, "test curOverlooking = $curOverlooking"
                        )
                    }

                    // The log text names 257 as the animation-finished event and 274 as the zoom
                    // update.
                    if (CRUISE.isDebugEnabled()) {
                        CRUISE.debug(
                            TAG,
                            if (257 == eventId) "update event_map_animation_finished" else "update EVENT_MAP_ZOOM_UPDATE"
                        )
                    }

                    gestureListener.onMapViewUpdate(eventId)

                    updateMapLayer()
                }
            }
        }
        if (2 == type) {
            gestureListener.onGestureUpdate(eventId)
        }
    }

    /**
     * Handled ids return null; any other id is passed to the base service.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        val apiId = api.eventId
        when {
            // Resets the view state, applies the saved zoom and tilt, marks isInitMap, then tells
            // CruiseRouteGuideService the map is ready.
            apiId == CruiseLogicEvents.MapEvent.initMap() -> {
                initMapStatus() // 主要是全览状态
                getMapFunc()?.updateMapStatus(readMapScaleLevel(), readOverLooking())

                isInitMap = true

                context.apiCenter().target(
                    "CruiseRouteGuideService"
                ).api(
                    CruiseCommands.CruiseCommandGroup.onMapReady()
                ).send()
            }

            // 重设自车位置
            apiId == CruiseLogicEvents.MapEvent.resetCarPoint() -> {
                // When paramB is true the reset is part of entering, so a scheduled enter
                // animation is kept; otherwise it is cancelled.
                val whenEnter = api.getBoolean("paramB", false)
                if (!whenEnter) {
                    BNWorkerCenter2.getInstance().cancelTask(enterAnimRunnable, false)
                }
                if (CRUISE.isDebugEnabled()) {
                    CRUISE.debug(
                        TAG, "RESET_CAR_POINT whenEnter=$whenEnter, isInitMap=$isInitMap"
                    )
                }
                // Before initMap, only the browse status is cleared and the camera is not moved.
                if (isInitMap) {
                    getMapFunc()?.updateMapStatus(readMapScaleLevel(), readOverLooking())

                }
                BNRouteGuider.getInstance().setBrowseStatus(false)
                logoManager.setBrowseState(false)
            }

            apiId == CruiseLogicEvents.MapEvent.skipEnterAnim() -> {
                // Defaults to false when paramA is absent. Only setMapInitScaleLevel reads it.
                mSkipEnterAnim = api.getBoolean("paramA", false)
            }

            apiId == CruiseLogicEvents.MapEvent.enterBrowse() -> {
                enterBrowseMode()
            }

            else -> {
                return super.handleApi(api)
            }
        }
        return null
    }

    /**
     * Repeats the browse steps of the gesture path without notifying CruiseDestRecService. It is
     * also reached through the enterBrowse API.
     */
    fun enterBrowseMode() {
        // 记录缩放级别值
        mIsAnimationFinished = true
        saveMapScaleLevel()
        saveMapOverLooking()
        BNRouteGuider.getInstance().setBrowseStatus(true)
        logoManager.setBrowseState(true)
        BNWorkerCenter2.getInstance().cancelTask(enterAnimRunnable, false)
        BNWorkerCenter2.getInstance().cancelTask(exitBrowseRunnable, true)
        BNWorkerCenter2.getInstance().submitDelayed(
            exitBrowseRunnable,
            TaskMessage(2, 0), 10000L
        )
    }


    /**
     * Holds no state. Each run sets the controller's monitor mode to NaviCruise.
     */
    private class CruiseMonitorTask :
        LiteWorkerTask("BNMapMonitor") {

        override fun run() {
            val naviCruise = MapAnimation.MonitorMode.NaviCruise
            BNMapController.getInstance()
                .setMonitorMode(naviCruise)
        }
    }
}
