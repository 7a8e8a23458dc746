/*
 * Starts turn-by-turn guidance in stages and tears it down on destroy. initGuide stores the
 * caller's listeners and StartCoreCallback, prepares the map and sends 501 to the route-guide
 * thread. 501 runs the background init and then tries 502, which starts guidance only when the
 * selected route reports all info ready and the shared RoutePlanResultModel is not busy. A
 * successful start sends 503, which posts a worker task that sends 504 for the final map and
 * engine setup. Route-plan callbacks, message 4479 and initLogic also re-send 502, so whichever
 * one comes after the route is ready starts guidance.
 */
package com.baidu.navisdk.pronavi.logic.service.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.map.MapApi
import com.baidu.navisdk.api.performance.PerformanceApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.enginetoast.data.EngineToastData
import com.baidu.navisdk.api.routeguide.enginetoast.interfases.EngineToastListener
import com.baidu.navisdk.api.routeguide.sensor.interfaces.SensorStateListener
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.geolocate.GeoLocateData
import com.baidu.navisdk.comapi.mapcontrol.BNDynamicOverlay
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver
import com.baidu.navisdk.comapi.mapcontrol.NavMapManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeguide.GpsStatusListener
import com.baidu.navisdk.comapi.routeguide.RGSubStatusListener
import com.baidu.navisdk.comapi.routeguide.RgInfoListener
import com.baidu.navisdk.comapi.routeguide.RouteGuideParams
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.interfaces.lightnavi.LightNaviScene
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.jni.nativeif.JNITrajectoryControl
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.base.BaseModuleControl
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.module.routeresultbase.framework.utils.RouteResultUtils
import com.baidu.navisdk.module.trucknavi.TruckNaviManager
import com.baidu.navisdk.module.vdr.VdrManager
import com.baidu.navisdk.pronavi.data.model.RoutePlanResultModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.poisearch.model.PoiSearchManager
import com.baidu.navisdk.ugc.interaction.UgcInteractionManager
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.EventDispatcher
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl
import com.baidu.navisdk.ui.routeguide.control.RouteGuideEventControl
import com.baidu.navisdk.ui.routeguide.module.diyspeak.DiySpeakManager
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NamedHandlerThread
import com.baidu.navisdk.util.common.RouteGuideThread
import com.baidu.navisdk.util.common.SystemInfo
import com.baidu.navisdk.util.logic.SensorController
import com.baidu.navisdk.util.statistic.StatisticManager
import com.baidu.navisdk.util.worker.BNWorkerCenter2
import com.baidu.navisdk.util.worker.BNWorkerTask
import com.baidu.navisdk.util.worker.TaskMessage
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import com.baidu.nplatform.comapi.map.MapController

class RGStartCoreService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context), RouteGuideCore {
    override fun getFuncName() = "RGStartCoreService"

    /**
     * Logic model shared with the page. Its isBusy flag is reset to false on create and destroy
     * and set from the startRouteGuide result. The 502 handler returns at once while isBusy is
     * true, so guidance starts at most once per busy period.
     */
    private var mNavPageStateModel: RoutePlanResultModel? = null

    private var mRGInfoListener: RgInfoListener? = null
    private var mGpsStatusListener: GpsStatusListener? = null
    private var mRGSubStatusListener: RGSubStatusListener? = null
    private var mLightNaviScene: LightNaviScene? = null

    /**
     * Set only by startNaviReally and never cleared in this class, so the 503 handler posts the
     * start-really task at most once.
     */
    private var mRealReallyStarted = false
    /**
     * Cleared after the first onResume whose activity is not finishing, so the init-other task is
     * posted on that resume only.
     */
    private var mFirstIn = true

    private var mInitOtherTask: BNWorkerTask<String, String>? = null
    private var mStartReallyTask: BNWorkerTask<String, String>? = null
    private var mRoutePlanListener: RoutePlanListener? = null
    private var mStartCoreCallback: StartCoreCallback? = null
    private var mMapObserver: BNMapObserver? = null
    private var mOnClickListener: BNDynamicOverlay.OnClickListener? = null

    // 4434: 主路线形状变化; 4479: 动态引导构建成功
    override fun getRouteGuideMsgTypes() = intArrayOf(4434, 4479)

    /**
     * Persistent listener whose callbacks re-send 502 when a plan result may have made the route
     * ready. Each re-send calls removeMessage first, so at most one 502 is queued at a time.
     * Results are also forwarded to the state model.
     */
    override fun createRoutePlanListener() = object : RoutePlanListener {
        override fun getName() = "StartCoreServiceRouteListener"

        override fun isPersist() = true

        /**
         * 算路的回调
         */
        override fun onRoutePlan(type: Int, code: Int, routePlanResult: RoutePlanResult?, extData: Bundle?) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(getName(), "onRoutePlan $type, $code, $extData")
            }
            // Type 2 retries the start unless the model is busy or event 1008 is pending. It then
            // forwards the result and queues RouteNodeTask to resend the origin and end nodes. It
            // returns early so the result is posted only once.
            if (type == 2) {
                if (mNavPageStateModel?.isBusy != true &&
                    !RouteGuideEventControl.getInstance().isEventPending(1008)
                ) {
                    RouteGuideThread.getInstance().removeMessage(502)
                    RouteGuideThread.getInstance().sendMessage(502)
                }
                mNavPageStateModel?.postResult(type, code, extData)
                WorkerCenter.post(RouteNodeTask(this@RGStartCoreService))
                return
            } else if (type == 18) {
                if (mNavPageStateModel?.isBusy != true) {
                    RouteGuideThread.getInstance().removeMessage(502)
                    RouteGuideThread.getInstance().sendMessage(502)
                }
            } else if (type == 145) {
                if (code == 3 && mNavPageStateModel?.isForceShow != true &&
                    mNavPageStateModel?.isBusy != true
                ) {
                    val localRouteIndex: Int = JNIGuidanceControl.getInstance().getSelectRouteIdx()
                    val isReady = JNIGuidanceControl.getInstance().judgeRouteInfoAllReady(localRouteIndex)
                    LogUtil.e(tag, "RP_SUCCESS_SELECT_ROUTE judgeRouteInfoAllReady isReady:$isReady")
                    if (isReady) {
                        RouteGuideThread.getInstance().removeMessage(502)
                        RouteGuideThread.getInstance().sendMessage(502)
                    }
                }
            }
            // Results of every type except 2 reach the model here; type 2 was posted above and
            // returned.
            mNavPageStateModel?.postResult(type, code, extData)
        }
    }

    /**
     * Entry point of a session. The listeners are only stored here; registerRgListeners and
     * initRouteGuide bind them later from initLogic. The location payload is forwarded to
     * RGLocationService only when it is a GeoLocateData, and other values are ignored. The map is
     * set up before the init callback is added and 501 is sent.
     */
    override fun initGuide(
        rgInfoListener: RgInfoListener?, rgSubStatusListener: RGSubStatusListener?,
        gpsStatusListener: GpsStatusListener?, routePlanListener: RoutePlanListener?,
        geoLocateData: Any?, mapObserver: BNMapObserver?,
        mapClickListener: BNDynamicOverlay.OnClickListener?, startCoreCallback: StartCoreCallback?
    ) {
        mRGInfoListener = rgInfoListener
        mGpsStatusListener = gpsStatusListener
        mRGSubStatusListener = rgSubStatusListener
        mRoutePlanListener = routePlanListener
        mStartCoreCallback = startCoreCallback
        if (geoLocateData is GeoLocateData) {
            mContext.sendApi("RGLocationService", 73728, geoLocateData)
        }
        initMapView(mapObserver, mapClickListener)
        RouteGuideThread.getInstance().addCallback(mInitMessageListener)
        RouteGuideThread.getInstance().sendMessage(501)
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when (msg.what) {
            4434 -> {
                val logModule = LogModule.PRO_NAV
                if (logModule.isDebugEnabled()) {
                    logModule.debug(tag, "MSG_NAVI_Type_MainRouteShapeMd5Changed ")
                }
                // The VDR state is also set to 1 after a successful start and to 0 on destroy.
                VdrManager.setState(4)
            }
            4479 -> {
                val logModule = LogModule.PRO_NAV
                if (logModule.isDebugEnabled()) {
                    logModule.debug(tag, "Message_Type_Success_BuildDynamicGuide ")
                }
                if (mNavPageStateModel?.isBusy != true) {
                    RouteGuideThread.getInstance().removeMessage(502)
                    RouteGuideThread.getInstance().sendMessage(502)
                }
            }
        }
    }

    /**
     * Handles the four start messages: 501 once from initGuide, 502 from many sources, 503 after a
     * successful start, and 504 from the start-really task.
     */
    private val mInitMessageListener = object : NamedHandlerThread.Callback() {
        override fun getName(): String {
            return "Navi-SDK-Inpage-Init"
        }

        // Hears the four steps once the thread is ready; each is sent when its turn comes.
        override fun onInit() {
            observeMessage(501)
            observeMessage(502)
            observeMessage(503)
            observeMessage(504)
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                501 -> {
                    val logModule = LogModule.PRO_NAV
                    if (logModule.isInfoEnabled()) {
                        logModule.info(tag, "INIT_VIEW START")
                    }
                    initOnBgThread()
                    if (logModule.isDebugEnabled()) {
                        logModule.debug(tag, "INIT_VIEW end")
                    }
                    // Tries the really-start at once, in case the route is already ready.
                    RouteGuideThread.getInstance().sendMessage(502)
                }
                502 -> {
                    // Once guidance has started, every further 502 ends here and does nothing.
                    if (mNavPageStateModel?.isBusy == true) {
                        val logModule = LogModule.PRO_NAV
                        if (logModule.isDebugEnabled()) {
                            logModule.debug(tag, "REALLY_START hasCalcRouteOk")
                        }
                        return
                    }

                    // The callback can veto the start by returning true for the current route
                    // data. The start is then tried again only when another 502 arrives.
                    if (mStartCoreCallback?.onInterceptReallyStart(RouteResultUtils.getCurrentRouteData()) == true) {
                        val logModule = LogModule.PRO_NAV
                        if (logModule.isDebugEnabled()) {
                            logModule.debug(tag, "REALLY_START onInterceptOnReallyStart")
                        }
                        return
                    }
                    val localRouteIndex: Int = JNIGuidanceControl.getInstance().getSelectRouteIdx()
                    // 判断是否准备好
                    val isRouteInfoAllReady: Boolean = JNIGuidanceControl.getInstance().judgeRouteInfoAllReady(localRouteIndex)
                    val logModule = LogModule.PRO_NAV
                    if (logModule.isInfoEnabled()) {
                        logModule.info(tag, "REALLY_START judgeRouteInfoAllReady isReady:$isRouteInfoAllReady")
                    }
                    if (!isRouteInfoAllReady) {
                        val routePlanResult = BNRoutePlaner.getInstance().routePlanResult
                        if (logModule.isInfoEnabled()) {
                            logModule.info(tag, "REALLY_START RoutePlan has fail currentState :" + routePlanResult?.state)
                        }
                        // When the route is not ready, onRouteFail is called only if the planner
                        // result state is 1 or 3 and funcName is empty. In every other case the
                        // handler just waits for a later 502.
                        if (routePlanResult != null && (routePlanResult.state == 1 || routePlanResult.state == 3)
                        ) {
                            // 算路失败
                            if (!TextUtils.isEmpty(mContext.funcName)) {
                                if (logModule.isDebugEnabled()) {
                                    logModule.debug(tag, "REALLY_START pRGMrsl != null return")
                                }
                                return
                            }
                            mStartCoreCallback?.onRouteFail(0, mNavPageStateModel?.isBusy == true)
                        }
                        return
                    }

                    // 允许语音播报
                    TTSPlayerControl.setStopVoiceOutput(false)
                    // For plan type 39, the opening voice is played before guidance starts. It
                    // turns voice output off again when it has a road name to speak.
                    if (BNRoutePlaner.getInstance().routePlanType == 39) {
                        playOpeningVoice();
                    }

                    val startResult: Boolean = startRouteGuide()
                    // isBusy mirrors the start result, so a failed start leaves it false and the
                    // next 502 tries again.
                    mNavPageStateModel?.isBusy = startResult
                    if (!startResult) {
                        if (logModule.isInfoEnabled()) {
                            logModule.info(tag, "REALLY_START judgeRouteInfoAllReady startRouteGuide fail")
                        }
                        return
                    }
                    VdrManager.setState(1)
                    setOriginNode()
                    mStartCoreCallback?.onReallyStart()

                    // Removing the message first keeps at most one 503 pending.
                    RouteGuideThread.getInstance().removeMessage(503)
                    RouteGuideThread.getInstance().sendMessage(503)
                }
                503 -> {
                    mStartCoreCallback?.onInitPrepared()
                    // mRealReallyStarted stops the start-really task from being posted again if
                    // 503 is handled a second time.
                    if (!mRealReallyStarted) {
                        BNWorkerCenter2.getInstance().post(getStartReallyTask(), TaskMessage(2, 0))
                    }
                }

                // 504 is sent only by startNaviReally.
                504 -> startNaviAsync()
            }
        }
    }

    /**
     * Registers the sensor and engine-toast listeners with the route guide API. It also resets
     * isBusy and routePlanNode, so state left in the model by an earlier page does not block 502.
     */
    override fun onCreate() {
        super.onCreate()
        val routeGuideApi = RouteGuideApi.getApi()
        routeGuideApi.init()
        routeGuideApi.addSensorStateListener(mSensorListener)
        routeGuideApi.addEngineToastListener(mEngineToastListener)
        mLightNaviScene = InterfaceManager.getInstance().get("LightRouteGuideScene") as LightNaviScene?
        mNavPageStateModel = mContext.getLogicModel(RoutePlanResultModel::class.java)
        mNavPageStateModel?.let {
            val logModule = LogModule.PRO_NAV
            if (logModule.isInfoEnabled()) {
                logModule.info(tag, "setReallyStartedNav onCreate")
            }
            it.isBusy = false
            it.routePlanNode = null
        }
    }

    /**
     * Undoes the start in this order: API listeners and sensors, account data for guide mode 1,
     * the guidance session, map observers, RG listeners, isBusy and VDR state. Then it removes the
     * route-plan listener, the init callback, all four queued messages and both worker tasks, so
     * no queued stage runs after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()

        val routeGuideApi = RouteGuideApi.getApi()
        routeGuideApi.unInit()
        routeGuideApi.removeSensorStateListener(mSensorListener)
        routeGuideApi.removeEngineToastListener(mEngineToastListener)
        SensorController.getInstance().stop()

        if (RouteGuideParams.getRouteGuideMode() == 1) {
            setAccountDataToEngine(2)
        }
        stopRouteGuideSession()
        BNRouteGuider.getInstance().setGuideEndType(0)

        clearMapView()
        clearRgListeners()
        mNavPageStateModel?.let {
            val logModule = LogModule.PRO_NAV
            if (logModule.isInfoEnabled()) {
                logModule.info(tag, "setReallyStartedNav onDestroy")
            }
            it.isBusy = false
        }

        VdrManager.setState(0)

        if (mContext.isProNaviMode) {
            ProNaviConfig.getInstance().reset()
        }

        BNRoutePlaner.getInstance().removeListener(mRoutePlanListener)
        mRoutePlanListener?.clearMsg()
        RouteGuideThread.getInstance().removeCallback(mInitMessageListener)
        RouteGuideThread.getInstance().removeMessage(501)
        RouteGuideThread.getInstance().removeMessage(502)
        RouteGuideThread.getInstance().removeMessage(503)
        RouteGuideThread.getInstance().removeMessage(504)
        mInitOtherTask?.let { BNWorkerCenter2.getInstance().cancel(it, false) }

        mStartReallyTask?.let { BNWorkerCenter2.getInstance().cancel(it, false) }

        // Mirrors initNavQuitReceiver, which registers nothing in car mode. unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered, which happens
        // when initLogic never ran or registration failed, hence the catch.
        if (!baseContext.isCarMode) {
            try {
                mContext.applicationContext.unregisterReceiver(mNavQuitReceiver)
            } catch (e: Exception) {
                val logModule = LogModule.PRO_NAV
                if (logModule.isDebugEnabled()) {
                    logModule.debug(tag, "unregisterReceiver(mNavQuitReceiver)-> e: $e")
                }
            }
        } else {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(tag, "initNavQuitReceiver but is car not unregister")
            }
        }
    }

    /**
     * Runs only for an activity that is not finishing. It re-adds the route-plan listener once
     * guidance is busy, sets ground mode 2, and posts the init-other task on the first such
     * resume.
     */
    override fun onResume() {
        super.onResume()
        mContext.activity?.run {
            if (!isFinishing) {
                if (mNavPageStateModel?.isBusy == true) {
                    BNRoutePlaner.getInstance().addListener(mRoutePlanListener, true)
                }
                JNIGuidanceControl.getInstance().setGroundMode(2)
                if (mFirstIn) {
                    BNWorkerCenter2.getInstance().post(getInitOtherTask(), TaskMessage(2, 0))
                }
                mFirstIn = false
            }
        }
    }

    /**
     * Runs from the init-other task, and only when sound is enabled. It binds the RG listeners,
     * locate mode, route-plan listener and quit receiver, and enables the planner before sending
     * 502. A route that became ready before this point is therefore started now.
     */
    private fun initLogic() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug("RouteGuide", "initLogic START")
        }
        mStartCoreCallback?.onInitLogicStart()
        if (!isLightNaviScene()) {
            StatisticManager.getInstance().setScene(RouteGuideManager.getInstance().getSceneId())
            //清空TTS的优先级
            TTSPlayerControl.clearTagMap()
        }
        // 开启定位
        val locationApi = LocationApi.getApi()
        if (!locationApi.isRunning()) {
            locationApi.start()
        }

        // 注册RouteGuide监听
        registerRgListeners()

        // 初始化领航信息
        initRouteGuide()

        // 注册退出导航广播
        initNavQuitReceiver()

        // 启用算路
        BNRoutePlaner.getInstance().setEnabled(true)
        RouteGuideThread.getInstance().sendMessage(502)

        if (logModule.isDebugEnabled()) {
            logModule.debug("RouteGuide", "initLogic end")
        }
    }

    /**
     * The sensor controller is also stopped in onDestroy, apart from this listener.
     */
    private val mSensorListener = object : SensorStateListener {
        override fun onStart() {
            // 暂停内部定位
            LocationApi.getApi().stop()
            // 停止传感器
            SensorController.getInstance().stop()
        }

        override fun onStop() {
            // 恢复内部定位
            LocationApi.getApi().start()
            // 开启传感器
            SensorController.getInstance().start(mContext.applicationContext)
        }
    }

    /**
     * Forwards engine toasts to the state model's LiveData, and onHide writes null so observers
     * see no toast. Assigning value calls LiveData.setValue, which must run on the main thread.
     */
    private val mEngineToastListener = object : EngineToastListener {
        override fun onShow(data: EngineToastData) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(tag, "showEngineNotifyToast: $data")
            }
            mNavPageStateModel?.toastLiveData?.value = data
        }

        override fun onHide() {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(tag, "hideEngineNotifyToast")
            }
            mNavPageStateModel?.toastLiveData?.value = null
        }
    }

    /**
     * 注册设置的监听器
     */
    private fun registerRgListeners() {
        FeatureSwitch.init()
        BNRouteGuider.getInstance().setGpsStatusListener(mGpsStatusListener)
        BNRouteGuider.getInstance().setOnRGInfoListener(mRGInfoListener)
        BNRouteGuider.getInstance().setRGSubStatusListener(mRGSubStatusListener)
    }

    /**
     * A missing scene counts as not light mode.
     */
    private fun isLightNaviScene(): Boolean {
        return mLightNaviScene?.isLightMode ?: false
    }

    /**
     * Listens for the quit-navigation action and forwards it to onQuitNavi. Nothing is registered
     * in car mode, and a registration failure is only logged.
     */
    private fun initNavQuitReceiver() {
        if (baseContext.isCarMode) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(tag, "initNavQuitReceiver but is car not init")
            }
            return
        }
        val filter = IntentFilter()
        filter.addAction("com.baidu.navi.quitnavi")
        try {
            mContext.applicationContext.registerReceiver(mNavQuitReceiver, filter)
        } catch (e: Exception) {
            val logModule = LogModule.PRO_NAV
            if (logModule.isDebugEnabled()) {
                logModule.debug(tag, "initNavQuitReceiver Exception -> $e")
            }
        }
    }

    /**
     * 初始化导航信息
     */
    private fun initRouteGuide() {
        // Mode codes 1 and 5 both select locate mode 1, and code 2 selects 2; each is applied to
        // the engine and ProNaviConfig together. Any other code leaves both unchanged.
        when (mContext.modeCode) {
            1 -> {
                BNRouteGuider.getInstance().setLocateMode(1)
                ProNaviConfig.locateMode = 1
            }

            2 -> {
                BNRouteGuider.getInstance().setLocateMode(2)
                ProNaviConfig.locateMode = 2
            }

            5 -> {
                BNRouteGuider.getInstance().setLocateMode(1)
                ProNaviConfig.locateMode = 1
            }
        }

        updateDiySpeakConfig()

        val routeGuideApi = RouteGuideApi.getApi()
        routeGuideApi.setRotationLocked(baseContext.isRotationLocked())
        routeGuideApi.setPriority(baseContext.getPriority())

        RouteGuideUtils.setPendingExit(false)
        RouteGuideUtils.setPendingRestart(false)

        // 添加算路结果监听
        BNRoutePlaner.getInstance().addListener(mRoutePlanListener, true)
    }

    /**
     * Setting speak modes 2 and 3 are passed straight to DiySpeakManager. For any other setting,
     * the manager's own mode is applied again. When that mode is 6, the update also carries the
     * value at key 1 of the DIY config's first option, converted with toInt, so a Number such as
     * 2.0 becomes 2.
     */
    private fun updateDiySpeakConfig() {
        val naviSetting = SettingManager.getApi()
        val speakMode = naviSetting.getSpeakMode()
        if (speakMode != 2 && speakMode != 3) {
            val instance = DiySpeakManager
            val diySpeakMode = instance.getSpeakMode()
            if (diySpeakMode == 6) {
                val diyConfig = naviSetting.getDiyConfig()
                val options = diyConfig.options
                val firstOption = options.firstOption

                instance.updateSpeakMode(
                    diySpeakMode,
                    (firstOption.getValue(1) as Number).toInt()
                )
            } else {
                instance.setSpeakMode(diySpeakMode)
            }
        } else {
            DiySpeakManager.setSpeakMode(speakMode)
        }
    }

    /**
     * Sends the trajectory engine the start node from RoutePlanModel and the end node from
     * RouteGuideControl, falling back to RoutePlanModel's end node when that is null. Each
     * coordinate is divided by 1e5 and written as lon,lat: longitudeE6 11600000 and latitudeE6
     * 3990000 give 116.0,39.9. A null node leaves its name, uid and geo null. It is internal so
     * RouteNodeTask can call it.
     */
    internal fun setOriginNode() {
        val routePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        val startNode = routePlanModel.getStartNode()
        var endNode = RouteGuideControl.getRoutePlanNode()
        if (endNode == null) {
            endNode = routePlanModel.getEndNode()
        }

        var startName: String? = null
        var startUid: String? = null
        var startGeo: String? = null
        startNode?.run {
            startName = this.name
            startUid = this.getUID()
            startGeo = (longitudeE6 / 1e5).toString() + "," + latitudeE6 / 1e5
        }

        var endName: String? = null
        var endUid: String? = null
        var endGeo: String? = null
        endNode?.run {
            endName = this.name
            endUid = this.getUID()
            endGeo = (longitudeE6 / 1e5).toString() + "," + latitudeE6 / 1e5
        }
        JNITrajectoryControl.sInstance.setOriginNode(startName, startUid, startGeo, endName, endUid, endGeo)
    }

    /**
     * Reads the road name from the route info into a bundle and returns when it is empty, which
     * leaves voice output on. Otherwise it adds a one-shot TtsStateListener, plays the name and
     * then stops voice output. Output comes back when that listener sees a playback end or when
     * ResumeVoiceTask runs, whichever is first.
     */
    private fun playOpeningVoice() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug("XDVoice", "playOpeningFromVoiceIfNeeded")
        }
        val bundle = Bundle()
        BNRouteGuider.getInstance().getRouteInfoInUniform(4, 3, bundle)
        val rodeName = bundle.getString("usWayRoadName")
        if (TextUtils.isEmpty(rodeName)) {
            return
        }
        TTSPlayerControl.addTTSPlayStateListener(TtsStateListener())
        // 播报计划路径
        TTSPlayerControl.playTTS(rodeName, 1)
        TTSPlayerControl.setStopVoiceOutput(true)

        // 5秒后强制恢复语音输出
        BNWorkerCenter2.getInstance().postDelayed(ResumeVoiceTask(), TaskMessage(200, 0), 5000L)
    }

    /**
     * Runs from the start-really task. It marks the start as done, leaves the rest to 504 on the
     * route-guide thread and, when the map is visible, sends account data with view mode 1.
     */
    private fun startNaviReally() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "startNaviReally")
        }
        mRealReallyStarted = true

        RouteGuideThread.getInstance().sendMessage(504)
        if (mContext.isMapVisible()) {
            setAccountDataToEngine(1)
        }
    }

    /**
     * The starting flag is set only outside light navi and is cleared only on success. A missing
     * model counts as a new route guide. Planner status 2 and the result are recorded, and
     * onRouteGuideStarted fires whether or not the start worked.
     */
    private fun startRouteGuide(): Boolean {
        if (!isLightNaviScene()) {
            mNavPageStateModel?.setStartingRouteGuide(true)
        }
        val startResult = BNRouteGuider.getInstance().startRouteGuide(
            mNavPageStateModel?.isNewRouteGuide() ?: true,
            mContext.guideStartType
        )
        val logModule = LogModule.PRO_NAV
        if (logModule.isInfoEnabled()) {
            logModule.info(tag, "startRouteGuide: mIsStartRouteGuideSuc --> $startResult")
        }
        BNRoutePlaner.getInstance().setStatus(2)
        mNavPageStateModel?.setStartRouteGuideResult(startResult)
        if (startResult) {
            mNavPageStateModel?.setStartingRouteGuide(false)
            GuideConfig.isNaviBegin = true
        }
        mStartCoreCallback?.onRouteGuideStarted()
        return startResult
    }

    private val mNavQuitReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.baidu.navi.quitnavi" == intent.action) {
                mStartCoreCallback?.onQuitNavi()
            }
        }
    }

    /**
     * Runs on the route-guide thread for 501. It applies the traffic and expand-map settings,
     * pushes the instant params and map animation in pro mode, and notifies RGLocationService with
     * code 73729 before reporting onBgInitDone.
     */
    private fun initOnBgThread() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "time initOnBGThread onStart")
        }
        // 初始化底层导航模式
        BNRouteGuider.getInstance().setNaviMode(1)
        val naviSetting = SettingManager.getApi()

        BNMapController.getInstance().showTrafficMap(naviSetting.isTrafficEnabled(), false)
        BNRouteGuider.getInstance().enableExpandmapDownload(naviSetting.isExpandMapDownloadEnabled())
        if (mContext.isProNaviMode) {
            BNRouteGuider.getInstance().updateInstantConfigParams(true, ProNaviConfig.sInstantParams, 1)
            BNMapController.getInstance().setAnimationGlobalSwitch(true)
        }
        mContext.sendApi("RGLocationService", 73729)

        mStartCoreCallback?.onBgInitDone()

        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "time initOnBGThread onStart end")
        }
    }

    /**
     * Cached so onDestroy cancels the exact instance that was posted. initLogic runs only when
     * mContext.isSoundEnabled() is true. Otherwise the task does nothing, and onResume does not post
     * it again.
     */
    private fun getInitOtherTask(): BNWorkerTask<String, String> {
        if (mInitOtherTask == null) {
            mInitOtherTask = object : BNWorkerTask<String, String>("initOtherTask", null) {
                override fun execute(): String? {
                    val logModule = LogModule.PRO_NAV
                    if (logModule.isDebugEnabled()) {
                        logModule.debug("BNWorkerCenter", "initOtherTask isNaviBegin: " + mContext.isSoundEnabled())
                    }
                    if (mContext.isSoundEnabled()) {
                        initLogic()
                    }
                    return null
                }
            }
        }
        return mInitOtherTask!!
    }

    private fun getStartReallyTask(): BNWorkerTask<String, String> {
        if (mStartReallyTask == null) {
            mStartReallyTask = object : BNWorkerTask<String, String>("StartReallyTask", null) {
                override fun execute(): String? {
                    startNaviReally()
                    return null
                }
            }
        }
        return mStartReallyTask!!
    }

    /**
     * Last start stage, run for 504. High precision support is set only for a positive version
     * code of the package; 0 or less gives an empty string and skips the call. VDR is enabled only
     * when the switch status is exactly 1. Then onStartNaviPrepared fires and the result page
     * preload service gets action 10001.
     */
    private fun startNaviAsync() {
        BaseModuleControl.setState(1)

        val versionCode: String =
            SystemInfo.getVersionCode(
                AppContextHolder.getInstance().getContext(),
                ViewUtils.getString(R.string.bnav_hp_package_name)
            ).takeIf { it > 0 }?.toString() ?: ""
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "Get hp_service version code = $versionCode when asyncStartNaviReally")
        }
        if (!TextUtils.isEmpty(versionCode)) {
            JNIGuidanceControl.getInstance().setSupportHighPrecision(versionCode)
        }

        val routePlanModel = ModelFactory.getInstance()
            .getModel("RoutePlanModel") as RoutePlanModel
        // routePlanNode is set to the plan's start node here and reset to null in onCreate.
        mNavPageStateModel?.routePlanNode = routePlanModel.getStartNode()

        // 货车导航设置限行信息
        if (mContext.vehicleType == 3) {
            BNMapController.getInstance().setMapFuncTruckLimitInfo(TruckNaviManager.limitInfo, true)
        }
        BNMapController.getInstance().setSimpleModeGuide(false)
        BNMapController.getInstance().setMonitorMode(MapController.MonitorMode.NaviNormal)

        val status: Int = JNIGuidanceControl.getInstance().getVDRSwitchStatus(1)
        VdrManager.sEnabled = status == 1

        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "vdrSwitchStatustatus :$status")
        }

        mStartCoreCallback?.onStartNaviPrepared()
        mContext.getApiCenter().target("RGResultPagePreLoadService").action(10001).call()
    }

    /**
     * 停止引导
     */
    private fun stopRouteGuideSession() {
        BNRouteGuider.getInstance().stopRouteGuide()
        GuideConfig.isNaviBegin = false
        UgcInteractionManager.getInstance().notifyEvent(2)
        BNRoutePlaner.getInstance().setStatus(10)
    }

    /**
     * Nulls the three engine listeners that registerRgListeners bound. Any Throwable is swallowed
     * so that onDestroy goes on.
     */
    private fun clearRgListeners() {
        try {
            BNRouteGuider.getInstance().setGpsStatusListener(null)
            BNRouteGuider.getInstance().setOnRGInfoListener(null)
            BNRouteGuider.getInstance().setRGSubStatusListener(null)
        } catch (ignore: Throwable) {
        }
    }

    /**
     * 初始化地图
     */
    private fun initMapView(listener: BNMapObserver?, clickListener: BNDynamicOverlay.OnClickListener?) {
        val logModule = LogModule.PRO_NAV
        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "time initMapView onStart")
        }
        EventDispatcher.getInstance().reset()

        //初始化观察者和点击
        mMapObserver = listener
        mOnClickListener = clickListener
        if (listener != null) {
            EventDispatcher.getInstance().addListener(mMapObserver)
        }
        if (mOnClickListener != null) {
            BNMapController.getDynamicOverlay().addClickedListener(mOnClickListener)
        }

        //初始化Mapview
        PoiSearchManager.stop()
        PoiSearchManager.clear()
        BNMapController.getInstance().setPreFinishStatus(false)
        val ctrl = BNMapController.getInstance().mapController
        if (ctrl != null) {
            try {
                // The animation mode depends on the vehicle type. A failure is printed and the
                // rest of the setup goes on.
                ctrl.setAnimationMode(SettingManager.getApi().getMapAnimationMode(baseContext.vehicleType))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        MapApi.getApi().setNightMode(!ViewUtils.isDayStyle())

        //设置箭头不越过车标
        BNMapController.getInstance().setRedLineRender(BNCommSettingManager.getInstance().getShowCarLogoToEnd())
        //设置指南针
        BNMapController.getInstance().setCompassVisible(BNCommSettingManager.getInstance().isShowCarDirCompass)
        if (TextUtils.isEmpty(mContext.funcName)) {
            val localRouteIndex: Int = JNIGuidanceControl.getInstance().getSelectRouteIdx()
            val isReady: Boolean = JNIGuidanceControl.getInstance().judgeRouteInfoAllReady(localRouteIndex)
            if (!isReady) {
                if (logModule.isDebugEnabled()) {
                    logModule.debug(tag, "time initMapView clear route layer")
                }
                BNMapController.getInstance().clearLayer(10)
                BNMapController.getInstance().clearLayer(8)
                BNMapController.getInstance().clearLayer(35)
            }
        }
        NavMapManager.getInstance().setOverlookGestureEnable(true)
        BNMapController.getInstance().setICarScreenMode(mContext.subStateCode)

        // The fps comes from the performance settings mode and is applied only when a monitor
        // exists.
        if (FeatureSwitch.isPerformanceEnabled()) {
            // 设置fps
            val performance = PerformanceApi.INSTANCE

            val controllerConfig = performance.getApi().settings
            val drawFrameControl = performance.getApi().monitor
            if (drawFrameControl != null) {
                drawFrameControl.setFps(controllerConfig.mode)
            }
        }

        BNMapController.getInstance().enterNavi()
        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "time initMapView end")
        }
    }

    /**
     * Removes exactly the observer and click listener stored by initMapView and nulls them, so a
     * second call leaves them alone.
     */
    private fun clearMapView() {
        if (mMapObserver != null) {
            EventDispatcher.getInstance().removeListener(mMapObserver)
            mMapObserver = null
        }
        if (mOnClickListener != null) {
            BNMapController.getDynamicOverlay().removeClickedListener(mOnClickListener)
            mOnClickListener = null
        }
        BNMapController.getInstance().setPreFinishStatus(false)
    }

    // 告知引擎账号数据信息
    private fun setAccountDataToEngine(viewMode: Int) {
        val accountData = Bundle()

        val sessionId: String = BNRoutePlaner.getInstance().getSessionId("", "")
        val baiduId = AccountManager.getBaiduId()
        val userName = AccountManager.getBaiduName("")
        accountData.putString("baiduId", baiduId)
        accountData.putString("sessionId", sessionId)
        if (!TextUtils.isEmpty(userName)) {
            accountData.putString("baiduName", userName)
        }

        val bduss = AccountManager.getBduss()
        if (!TextUtils.isEmpty(bduss)) {
            accountData.putString("bduss", bduss)
        }

        accountData.putInt("unSid", 1)
        accountData.putInt("enNaviMode", 1)
        accountData.putInt("enTripMode", 1)

        val logModule = LogModule.COMMON
        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "setAccountDataToEngine bundle:" + accountData.keySet())
        }

        val result =
            BNRouteGuider.getInstance().setInfoInUniform(7, viewMode, accountData)

        if (logModule.isDebugEnabled()) {
            logModule.debug(tag, "setAccountDataToEngine result:$result")
        }
    }
}
