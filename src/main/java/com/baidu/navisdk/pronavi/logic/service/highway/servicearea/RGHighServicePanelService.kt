/*
 * Keeps the highway service-area panel state in HighServicePanelModel in step with route guidance.
 * It turns guidance messages and API calls into list pulls, distance updates, subscription changes
 * and direction-board entries. Pulls are not run inline: they are posted as message 2001 to the
 * route guide thread, whose callback calls the repository and then merges parking info. Distance
 * updates drop passed stations from the head of the list. An empty-parking-space poll runs through
 * a loop handler and one reused worker task while the panel can show. The synchronized blocks and
 * @Synchronized methods all lock this instance; onCreate registers the thread callback and switch
 * observer, and onDestroy tears them down.
 */
package com.baidu.navisdk.pronavi.logic.service.highway.servicearea

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.api.common.data.chargestation.ChargeStation
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.common.data.servicearea.ServiceAreaStats
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.impl.recommendservice.serviceArea.utils.ServiceAreaUtils
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.routeresultbase.view.template.selector.SubscribeManager
import com.baidu.navisdk.module.vehiclemanager.VehicleManager
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.model.ChargeStationHelper
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.NamedHandlerThread
import com.baidu.navisdk.util.common.RouteGuideThread
import com.baidu.navisdk.util.common.StringUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.loop.LoopHandler
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import org.json.JSONObject

/**
 * All list, counter and pinned-area state lives in the model taken from the context at
 * construction. The only state held directly on this instance is the worker task and the polling
 * handler.
 */
class RGHighServicePanelService<C : BaseLogicContext>(context: C) :
    RGBaseLogicService<C>(context) {

    private val model: HighServicePanelModel = context.getLogicModel(HighServicePanelModel::class.java)
    /**
     * The repository is built with the same model instance and context that this service uses.
     */
    private val repo = ServiceAreaRepository(model, context)

    // 空车位获取任务
    val emptyParkMsgWhat = 1020
    /**
     * Created on the first poll request and reused for every later submission. It stays null if
     * polling never started, and in that case onDestroy passes null to WorkerCenter.cancel.
     */
    private var emptyParkTask: LiteWorkerTask? = null
    /**
     * Only messages whose what equals emptyParkMsgWhat (1020) start a request; any other what is
     * ignored. stopLoopEmptyParkingSpace removes every pending message from this handler.
     */
    private val loopHandler = object : LoopHandler() {
        override fun onMessage(msg: Message) {
            if (msg.what == this@RGHighServicePanelService.emptyParkMsgWhat) {
                requestEmptyParkSpaceInfo()
            }
        }
    }

    /**
     * The loop manager is given the same model and the same handler that stopLoopEmptyParkingSpace
     * clears.
     */
    private val loopManager = ServiceAreaLoopManager(model, loopHandler)

    /**
     * The lazy delegate builds one CloudConfigWatcher, and every call returns that same instance.
     */
    override fun createLogicFunc(): BaseRouteGuideLogic {
        return lazyLogicListener
    }

    /**
     * The lazy delegate builds one RoutePlanCallback, and every call returns that same instance.
     */
    override fun createRoutePlanListener(): RoutePlanListener {
        return lazyRoutePlanListener
    }

    /**
     * Dispatches on apiId. Only 800011 and 1 return a result; every other handled id, and any
     * unknown id, falls through to null.
     */
    override fun handleApi(apiRequest: ApiRequest): ApiResult? {
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(TAG, "execute api ${apiRequest.apiId}")
        }
        when (apiRequest.apiId) {
            // paramA asks for a reset pull. paramB may be null and is carried on the 2001 message,
            // so the pull and its callback run on the route guide thread rather than here.
            800001 -> {
                val isNew = apiRequest.getBoolean("paramA")
                val complete = apiRequest.getObject("paramB") as ServiceAreaRepository.PullCallback?
                sendRefreshMessage(isNew, complete)
            }
            800002 -> {
                val addDist = apiRequest.getInt("paramA")
                updateServiceAreaRemainDist(addDist)
            }
            800003 -> {
                mergeParkingSpaceInfo()
            }
            800004 -> {
                // The index counts into getValidServiceAreaList(true), which subscribeByIndex
                // reads again under its own lock.
                val index = apiRequest.getInt("paramA")
                subscribeByIndex(index)
            }
            800005 -> {
                clearData()
            }
            800006 -> {
                removeServiceAreaListData()
            }
            800007 -> {
                loopEmptyParkingSpace()
            }
            800008 -> {
                stopLoopEmptyParkingSpace()
            }
            800009 -> {
                updateChangeStationInfo()
            }
            800010 -> {
                refreshSubscribeState()
            }
            800011 -> {
                val json = apiRequest.getString("paramA")
                // Voice requests match on serverUid only and never cancel. A matching area that is
                // already subscribed returns true unchanged, and no match returns false. Malformed
                // JSON makes the JSONObject constructor throw out of handleApi.
                val serverUid = JSONObject(json).optString("serverUid")
                val newBean = model.getValidServiceAreaList(false)?.firstOrNull { TextUtils.equals(it.serverUid, serverUid) }
                if (log.isDebugEnabled()) {
                    log.debug(TAG, "subscribe_area_by_voice_order:  serverUid: $serverUid List: ${model.getValidServiceAreaList(false)?.size} newBean: $newBean ")
                }
                if (newBean?.isSubscribed == true) {
                    return ApiResult.obtain().result(true)
                } else if (newBean != null) {
                    subscribeServiceBean(newBean)
                    return ApiResult.obtain().result(true)
                } else {
                    return ApiResult.obtain().result(false)
                }
            }
            1 -> {
                val json = apiRequest.getString("paramA")
                val jsonObject = JSONObject(json)
                // This path matches on both uid and serverUid and then toggles the subscription.
                // For types 6 and 7 the statistic records the state before the toggle, so "1"
                // means this call is about to cancel.
                val beanObj = ServiceAreaUtils.parseServiceArea(jsonObject)
                val newBean =
                    model.getValidServiceAreaList(false)?.firstOrNull { TextUtils.equals(it.uid, beanObj?.uid) && TextUtils.equals(it.serverUid, beanObj?.serverUid) }
                if (newBean != null && (newBean.type == 6 || newBean.type == 7)) {
                    UserOpStatistics.getInstance().record(
                        "3.17.1.3",
                        if (newBean.isSubscribed) "1" else "0"
                    )
                }
                return if (newBean == null) {
                    ApiResult.obtain().result(false)
                } else {
                    subscribeServiceBean(newBean)
                    ApiResult.obtain().result(true)
                }
            }
        }
        return null
    }

    override fun getRouteGuideMsgTypes(): IntArray {
        // Only these six message types reach handleRouteGuideMsg below.
        return intArrayOf(4431, 4441, 4442, 4443, 4100, 4432)
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        val log = LogModule.PRO_NAV
        when (msg.what) {
            4431 -> {
                // arg1 becomes the model's distance value before a non-reset pull.
                // subscribeListener then decides whether parking polling starts or stops.
                model.setDistanceValue(msg.arg1)
                sendRefreshMessage(false, subscribeListener)
            }
            4441 -> {
                if (log.isDebugEnabled()) {
                    log.debug(TAG, "Message_Type_ExitDirectionBoardShow msg=$msg")
                }
                // Shows (4441) and updates (4442) both rebuild the selected direction entry from
                // the message bundle; postDirectionBoardInfo clears the selection when it gets a
                // null bundle.
                postDirectionBoardInfo(getBundle(msg))
            }
            4442 -> {
                if (log.isDebugEnabled()) {
                    log.debug(TAG, "Message_Type_ExitDirectionBoardUpdate msg=$msg")
                }
                postDirectionBoardInfo(getBundle(msg))
            }
            4443 -> {
                if (log.isDebugEnabled()) {
                    log.debug(TAG, "Message_Type_ExitDirectionBoardHide")
                }
                postDirectionBoardInfo(getBundle(null))
            }
            4100 -> {
                // The cumulative distance comes from BNRouteGuider, not from the message fields.
                val currentAddDist = BNRouteGuider.getInstance().getAddDist()
                if (log.isDebugEnabled()) {
                    log.debug(TAG, "MSG_NAVI_SIMPLE_MAP_UPDATE, currentAddDist=$currentAddDist")
                }
                updateServiceAreaRemainDist(currentAddDist)
            }
            4432 -> {
                if (log.isDebugEnabled()) {
                    log.debug(TAG, "MSG_NAVI_Type_DrivingRouteChange")
                }
                // A driving-route change discards every cached list, counter and pinned area.
                clearData()
            }
        }
    }

    // // // 事件派发 // // //

    // 监听服务区列表更新消息
    private val mMessageCallback = object : NamedHandlerThread.Callback() {
        override fun onStart() {
            // 2001 is the only message observed, matching the what that sendRefreshMessage posts.
            observeMessage(2001)
        }

        override fun onMessage(msg: Message) {
            if (msg.what == 2001) {
                // arg1 of 1 asks the repository to reset its list. The merge runs right after the
                // pull on the same thread, so the cached areas get whatever parking entries
                // panelModelMap holds.
                val isNew = msg.arg1 == 1
                val complete = msg.obj as ServiceAreaRepository.PullCallback?
                repo.pullServiceAreas(isNew, complete)
                mergeParkingSpaceInfo()
            }
        }

        override fun getName(): String {
            return TAG + " requeset service area list data"
        }

    }


    private val lazyLogicListener by lazy { CloudConfigWatcher() }
    private val lazyRoutePlanListener by lazy { RoutePlanCallback() }
    /**
     * Passed with 4431 refreshes. Once that pull completes, handleServiceAreaVisible starts
     * polling, stops it, or clears everything.
     */
    private val subscribeListener = object : ServiceAreaRepository.PullCallback {
        override fun onComplete() {
            handleServiceAreaVisible()
        }
    }

    // // // 方法调用 // // //

    /**
     * 发送服务区列表请求消息
     * what 为 2001
     * arg1 为 1 表示需要重置服务区列表，0 表示不需要
     * obj 为拉取完成回调
     * @param isNeedReset Boolean 是否需要重置服务区列表
     */
    private fun sendRefreshMessage(isNeedReset: Boolean, pullCallback: ServiceAreaRepository.PullCallback?) {
        // The message comes from the route guide thread handler and goes back to it. For example,
        // isNeedReset true with a null callback gives what 2001, arg1 1, obj null. The callback
        // registered in onCreate performs the pull.
        val msg = RouteGuideThread.getInstance().handler.obtainMessage()
        msg.what = 2001
        msg.arg1 = if (isNeedReset) 1 else 0
        msg.obj = pullCallback
        RouteGuideThread.getInstance().handler?.sendMessage(msg)
    }

    /**
     * 使用 addDist 计算服务区的剩余距离
     */
    private fun calcCacheStationRemainDist(addDist: Int) {
        // Shifts the entrance, exit and passing areas and every list entry by the same addDist.
        // When the list is empty it returns early, so the three pinned areas are left unshifted
        // too.
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(TAG, "calcCacheStationRemainDist-> curList = ${model.servicePanelList}")
        }
        val curList = model.servicePanelList
        if (curList.isNullOrEmpty()) {
            return
        }
        model.entranceServiceArea?.let {
            ServiceAreaUtils.applyAddDist(it, addDist)
        }
        model.exitServiceArea?.let {
            ServiceAreaUtils.applyAddDist(it, addDist)
        }
        model.passingServiceArea?.let {
            ServiceAreaUtils.applyAddDist(it, addDist)
        }
        curList.forEach { ServiceAreaUtils.applyAddDist(it, addDist) }
    }

    /**
     * Sets the subscription to the requested value instead of toggling it. When the area is
     * already in that state it returns at once, so nothing is recorded and SubscribeManager is
     * untouched.
     */
    private fun subscribeServiceArea(newArea: RouteBoardInfo, isSubscribe: Boolean) {
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(TAG, "subscribeServiceArea->bean=$newArea, isSubscribe=$isSubscribe")
        }
        val uid = newArea.uid
        if (newArea.isSubscribed == isSubscribe) {
            return
        }
        val opType: String
        if (!isSubscribe) { // 取消订阅
            newArea.isSubscribed = false
            // 维护全局的订阅 UID
            SubscribeManager.unsubscribeId(buildServiceAreaKey(newArea))
            SubscribeManager.unsubscribeKey(newArea.subscribeKey)
            model.serviceAreaModel.subscribedIds.remove(uid)
            if (log.isDebugEnabled()) {
                log.debug(TAG, "subscribeServiceArea-> cancel mSubscribedServiceAreaId=${model.serviceAreaModel.subscribedIds}")
            }
            opType = "1"
        } else { // 新订阅
            newArea.isSubscribed = true
            model.serviceAreaModel.subscribedIds.add(uid.toString())
            // 维护全局的订阅 UID
            SubscribeManager.subscribeId(buildServiceAreaKey(newArea))
            SubscribeManager.subscribeKey(newArea.subscribeKey)
            if (log.isDebugEnabled()) {
                log.debug(TAG, "subscribeServiceArea-> subscribe mSubscribedServiceAreaId=${model.serviceAreaModel.subscribedIds}")
            }
            opType = "0"
        }
        // The statistic records "1" for a cancel and "0" for a new subscription.
        UserOpStatistics.getInstance().record("3.p.3.2", opType, null, null)
        AccidentRecommendService.getInstance().notifyChanged(newArea)
        // 更新订阅状态
        val bean = model.servicePanelList.firstOrNull { TextUtils.equals(it.uid, newArea.uid) && TextUtils.equals(it.serverUid, newArea.serverUid) }
        bean?.isSubscribed = newArea.isSubscribed
        if (log.isDebugEnabled()) {
            log.debug(TAG, "subscribeServiceArea-> mSubscribedServiceAreaId=${model.serviceAreaModel.subscribedIds}")
        }
    }

    /**
     * Only the head entry is checked. The method recurses until the head has remaining distance
     * above zero, and returns true if at least one entry was removed. A passed entry that sits
     * behind one not yet passed is left in place.
     */
    private fun handlePassedServiceArea(): Boolean {
        val dataList = model.servicePanelList
        if (!dataList.isNullOrEmpty()) {
            val bean = dataList[0]
            ServiceAreaUtils.applyAddDist(bean, model.curAddDist)
            if (bean.remainDist <= 0) {
                // 重置对应的内存变量
                val log = LogModule.PRO_NAV
                if (log.isDebugEnabled()) {
                    log.debug(
                        TAG,
                        "handlePassedServiceArea-> 该站点已经过:$bean" +
                                ", 当前剩余距离：${bean.remainDist}" +
                                ", 实际距离差：${bean.addDist - model.curAddDist}"
                    )
                }
                dataList.removeAt(0)
                // 按站点类型扣减对应的统计数
                when (bean.type) {
                    1 -> {
                        model.serviceAreaModel.regularCount -= 1
                    }
                    3, 5 -> {
                        model.serviceAreaModel.typeThreeFiveCount -= 1
                    }
                    4 -> {
                        model.serviceAreaModel.badDataCount -= 1
                    }
                    6 -> {
                        model.serviceAreaModel.chargeStationCount -= 1
                    }
                    7 -> {
                        model.serviceAreaModel.badDataCount -= 1
                        model.serviceAreaModel.chargeStationCount -= 1
                    }
                }
                // 取消订阅
                val uid = bean.uid
                model.serviceAreaModel.subscribedIds.remove(uid)
                // A directly following entry with the same uid is dropped too, without touching
                // any counter. For example, with [A, A, B] and A passed, both A entries go and the
                // counters drop only once.
                if (dataList.isNotEmpty() && dataList[0].uid == uid) {
                    dataList.removeAt(0)
                }
                // Pinned areas that point at the removed uid are set to null, so
                // refreshLocalStation can choose them again.
                model.exitServiceArea?.let {
                    if (it.uid == uid) {
                        model.exitServiceArea = null
                    }
                }
                model.entranceServiceArea?.let {
                    if (it.uid == uid) {
                        model.entranceServiceArea = null
                    }
                }
                model.passingServiceArea?.let {
                    if (it.uid == uid) {
                        model.passingServiceArea = null
                    }
                }
                // The shortened list is published before the recursive call, so observers see
                // every step of the removal.
                model.updateServiceAreaList(dataList, "handlePassedServiceArea")
                // 递归，去除所有地址列表中的已过站点
                handlePassedServiceArea()
                return true
            }
        }
        return false
    }

    /**
     * 清除数据
     */
    fun clearData() {
        // Resets every list, the stats, the distance (-1), the park-lot id, the displayed flag,
        // the cumulative distance and all pinned and selected areas. The cache and parking map are
        // cleared, and polling stops, while holding the same lock the @Synchronized methods use.
        model.updateServiceAreaList(ArrayList(), "clearDataFromRouteChanged")
        model.canShowPanel = false
        model.updateServiceAreaModel(ServiceAreaStats())
        model.setDistanceValue(-1)
        model.updateAllServiceAreaList(ArrayList<RouteBoardInfo>(), "clearDataFromRouteChanged")
        model.setParkLotId("")
        model.curAddDist = 0
        model.displayed = false
        model.exitServiceArea = null
        model.entranceServiceArea = null
        model.passingServiceArea = null
        model.selectedServiceArea = null
        synchronized(this@RGHighServicePanelService) {
            model.cachedServiceAreas.clear()
            model.panelModelMap.clear()
            stopLoopEmptyParkingSpace()
        }
    }

    /**
     * 根据服务区是否可展示，开始或停止空车位轮询
     */
    private fun handleServiceAreaVisible() {
        // If the panel can show, polling starts. If it cannot and the list is empty, all data is
        // cleared. If it cannot but entries remain, only polling stops.
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(
                TAG,
                "handleServiceAreaVisible-> isServiceAreaCanShow= ${model.servicePanelCanShow}" +
                        ", getServiceAreaData= ${model.servicePanelList.size}"
            )
        }
        if (model.servicePanelCanShow) {
            loopEmptyParkingSpace()
        } else if (model.servicePanelList.isEmpty()) {
            clearData()
        } else {
            stopLoopEmptyParkingSpace()
        }
    }

    /**
     * 是否为需要展示空车位信息的场景：小汽车且功能开关打开
     */
    fun isShowEmptyParkingSpaceInfoScene(): Boolean {
        // The vehicle type is checked only when a vehicle exists. Type 0 and an enabled function
        // switch must both hold.
        val hasVehicle = VehicleManager.getInstance().hasVehicle()
        val isCar = hasVehicle && VehicleManager.getInstance().getVehicleType() == 0
        val isFuncEnabled = FunctionSwitch.FUNC_SERVICE_AREA_EMPTY_PARKING_SPACE_INFO.isEnabled()
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(
                TAG,
                "isShowEmptyParkingSpaceInfoScene--> isCar-->$isCar" +
                        ", FUNC_SERVICE_AREA_EMPTY_PARKING_SPACE_INFO is -->$isFuncEnabled"
            )
        }
        return isCar && isFuncEnabled
    }

    /**
     * 开始轮询空车位信息
     */
    fun loopEmptyParkingSpace() {
        // The guards run in order: scene, then the already-looping flag, then an empty cache. The
        // flag is set before the first message is sent, so a second call returns at the flag check
        // and does not start a parallel loop.
        val showScene = isShowEmptyParkingSpaceInfoScene()
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(
                TAG,
                "loopEmptyParkingSpace--> isLoopEmptyParkingSpaceInfo:${model.isLoopEmptyParkingSpaceInfo}" +
                        ", showEmptyParkingSpaceInfoScene-->$showScene" +
                        ", mEmptyParkSpaceServiceAreaList-->${model.cachedServiceAreas.size}"
            )
        }
        if (!showScene) {
            return
        }
        if (model.isLoopEmptyParkingSpaceInfo) {
            return
        }
        if (!model.cachedServiceAreas.isEmpty()) {
            model.isLoopEmptyParkingSpaceInfo = true
            loopHandler.sendEmptyMessage(emptyParkMsgWhat)
        }
    }

    /**
     * 停止轮询空车位信息
     */
    fun stopLoopEmptyParkingSpace() {
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(TAG, "stopLoopEmptyParkingSpace")
        }
        // Pending messages are removed outside the lock. The map and flag are reset inside it,
        // after which loopEmptyParkingSpace can start a new loop.
        loopHandler.removeCallbacksAndMessages(null)
        synchronized(this@RGHighServicePanelService) {
            model.panelModelMap.clear()
            model.isLoopEmptyParkingSpaceInfo = false
        }
    }

    /**
     * 提交空车位信息请求任务
     */
    private fun requestEmptyParkSpaceInfo() {
        // Runs when the loop handler delivers message 1020. The actual work is moved onto
        // WorkerCenter, and the same task object is submitted each time.
        if (emptyParkTask == null) {
            emptyParkTask = object : LiteWorkerTask("requestEmptyParkSpaceInfo") {
                override fun run() {
                    // Loading comes before merging, so the merge sees the entries just loaded into
                    // the model.
                    loopManager.loadEmptyParkSpace()
                    mergeParkingSpaceInfo()
                }
            }
        }
        emptyParkTask?.let { WorkerCenter.submit(it) }
    }

    /**
     * 根据累计行驶距离更新服务区剩余距离
     * 同步方法，避免其他线程同时修改服务区列表
     */
    @Synchronized
    private fun updateServiceAreaRemainDist(addDist: Int) {
        // When the head has been passed and the panel has not been displayed, a full pull runs
        // through the repository. When it has been displayed, entrance and passing areas are
        // re-chosen locally. Otherwise both lists are published again so observers see the new
        // distances.
        model.curAddDist = addDist
        calcCacheStationRemainDist(addDist)
        if (handlePassedServiceArea()) {
            if (!model.displayed) {
                repo.pullAllServiceAreas(false)
            } else {
                refreshLocalStation()
            }
        } else {
            model.servicePanelList?.let { model.updateServiceAreaList(it, "updateServiceAreaRemainDist") }
            model.updateAllServiceAreaList(
                model.getValidServiceAreaList(false),
                "updateServiceAreaRemainDist"
            )
        }
    }


    /**
     * 重新选取本地列表中的出入口及途经充电站
     */
    private fun refreshLocalStation() {
        // Clears the exit area on each call. It keeps an existing entrance or passing area and
        // otherwise takes the first type 3 or 5 entry as entrance and the first type 6 or 7 entry
        // as passing. The scan stops once two type 1, 4 or 7 entries are counted and both are set;
        // for example, [1, 5, 1, 6] starting empty picks the 5 and the 6, stopping at the 6.
        model.servicePanelList?.let { dataList ->
            val log = LogModule.PRO_NAV
            if (log.isDebugEnabled()) {
                log.debug(TAG, "refreshLocalStation->")
            }
            val servicePanelList: MutableList<RouteBoardInfo> = ArrayList()
            model.exitServiceArea = null
            for (bean in dataList) {
                when (bean.type) {
                    1, 4 -> {
                        if (servicePanelList.size < 2) {
                            servicePanelList.add(bean)
                        }
                    }
                    3, 5 -> {
                        if (model.entranceServiceArea == null) {
                            model.entranceServiceArea = bean
                        }
                    }
                    6 -> {
                        if (model.passingServiceArea == null) {
                            model.passingServiceArea = bean
                        }
                    }
                    7 -> {
                        if (model.passingServiceArea == null) {
                            model.passingServiceArea = bean
                        }
                        if (servicePanelList.size < 2) {
                            servicePanelList.add(bean)
                        }
                    }
                }
                if (servicePanelList.size >= 2 && model.entranceServiceArea != null && model.passingServiceArea != null) {
                    break
                }
            }
        }
    }

    /**
     * Brings each area's flag in line with SubscribeManager's global ids. When no valid area
     * exists yet, a reset pull is requested instead. Any exception is logged and swallowed.
     */
    @Synchronized
    private fun refreshSubscribeState() {
        try {
            // 全局订阅数据
            val subscribeIds = SubscribeManager.subscribeIds()
            val log = LogModule.PRO_NAV
            if (log.isDebugEnabled()) {
                log.debug(TAG, "refreshSubscribeState: subscribeIds=$subscribeIds")
            }
            // 先判断拉取过数据，但是没有服务区展示
            if (model.getValidServiceAreaList(false).isEmpty()) {
                sendRefreshMessage(true, null)
            } else {
                for (newArea in model.getValidServiceAreaList(false) ?: ArrayList()) {
                    val idKey = buildServiceAreaKey(newArea)
                    val isSubscribe =
                        !subscribeIds.isNullOrEmpty() && subscribeIds.any { TextUtils.equals(idKey, it) }
                    // subscribeServiceArea acts only on areas whose flag actually changes, so a
                    // statistic is recorded only for real changes.
                    subscribeServiceArea(newArea, isSubscribe)
                }
                // The all-areas list is republished, and navStatusInterface notified if present,
                // only once after the loop rather than for each area.
                model.allServiceAreaList?.let { areas ->
                    model.updateAllServiceAreaList(areas, "refreshSubscribeState")
                    InterfaceManager.getInstance().navStatusInterface?.notifySubscribeChanged(areas)
                }
                model.updateServiceAreaList(model.servicePanelList, "refreshSubscribeState")
                model.updateServiceAreaModel(model.serviceAreaModel)
            }
        } catch (e: Exception) {
            val log = LogModule.PRO_NAV
            if (log.isErrorEnabled()) {
                log.error(TAG, TAG + "-refreshSubscribeState exception" + e.message)
            }
        }
    }

    /**
     * 按索引切换对应服务区的订阅状态
     * @param index Int
     */
    @Synchronized
    private fun subscribeByIndex(index: Int) {
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(TAG, "subscribeServiceArea-> index= $index, mServiceAreaList.size()= ${model.getValidServiceAreaList(true).size}")
        }
        val serviceAreas = model.getValidServiceAreaList(true)
        // The bean is toggled only when index is below the list size.
        if (serviceAreas.size > index) {
            val selectedBean = serviceAreas[index]
            subscribeServiceBean(selectedBean)
        }
    }

    /**
     * Toggles the flag, unlike subscribeServiceArea, which sets a requested value. Afterwards it
     * republishes the all-areas list (notifying navStatusInterface if present), then the panel
     * list, then the stats.
     */
    private fun subscribeServiceBean(newBean: RouteBoardInfo) {
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(TAG, "subscribeServiceArea-> $newBean")
        }
        val uid = newBean.uid
        val opType: String
        if (newBean.isSubscribed) { // 取消订阅
            newBean.isSubscribed = false
            // 维护全局的订阅 UID
            SubscribeManager.unsubscribeId(buildServiceAreaKey(newBean))
            SubscribeManager.unsubscribeKey(newBean.subscribeKey)
            model.serviceAreaModel.subscribedIds.remove(uid)
            if (log.isDebugEnabled()) {
                log.debug(TAG, "subscribeServiceArea-> cancel mSubscribedServiceAreaId=${model.serviceAreaModel.subscribedIds}")
            }
            opType = "1"
        } else { // 新订阅
            newBean.isSubscribed = true
            model.serviceAreaModel.subscribedIds.add(uid.toString())
            // 维护全局的订阅 UID
            SubscribeManager.subscribeId(buildServiceAreaKey(newBean))
            SubscribeManager.subscribeKey(newBean.subscribeKey)
            if (log.isDebugEnabled()) {
                log.debug(TAG, "subscribeServiceArea-> subscribe mSubscribedServiceAreaId=${model.serviceAreaModel.subscribedIds}")
            }
            opType = "0"
        }
        UserOpStatistics.getInstance().record("3.p.3.2", opType, null, null)
        AccidentRecommendService.getInstance().notifyChanged(newBean)
        model.allServiceAreaList?.let { areas ->
            model.updateAllServiceAreaList(areas, "subscribeServiceBean")
            InterfaceManager.getInstance().navStatusInterface?.notifySubscribeChanged(areas)
        }
        // 更新订阅状态
        val bean = model.servicePanelList.firstOrNull { TextUtils.equals(it.uid, newBean.uid) && TextUtils.equals(it.serverUid, newBean.serverUid) }
        bean?.isSubscribed = newBean.isSubscribed
        model.updateServiceAreaList(model.servicePanelList, "subscribeServiceBean")
        if (log.isDebugEnabled()) {
            log.debug(TAG, "subscribeServiceArea-> mSubscribedServiceAreaId=${model.serviceAreaModel.subscribedIds}")
        }
        model.updateServiceAreaModel(model.serviceAreaModel)
    }

    private fun postDirectionBoardInfo(bundle: Bundle?) {
        // A null bundle clears the selected direction entry and returns.
        if (bundle == null) {
            val log = LogModule.PRO_NAV
            if (log.isDebugEnabled()) {
                log.debug(TAG, "postDirectionBoardInfo-> bundle == null,return false")
            }
            model.selectedServiceArea = null
            return
        }

        // Missing bundle keys default to an empty string or 0.
        var name = bundle.getString("direction_name", "")
        val code = bundle.getString("direction_code", "")
        val startDist = bundle.getInt("direction_start_dist", 0)
        val remainDist = bundle.getInt("direction_remain_dist", 0)
        val addDist = bundle.getInt("direction_add_dist", 0)
        if (!StringUtils.isEmpty(name)) {
            // Every comma in the name becomes a space; for example "A,B" becomes "A B".
            name = name.replace(",".toRegex(), " ")
        }
        addDirectionBean(name, code, startDist, remainDist, addDist)
    }

    private fun addDirectionBean(
        name: String,
        code: String,
        startDist: Int,
        remainDist: Int,
        addDist: Int,
    ) {
        val directionBoardInfo = RouteBoardInfo()
        // The uid, which is copied to id, joins name, code and addDist. For example, "A B", "G4"
        // and 1200 give "A BG41200". Type 1000 keeps this entry apart from the service-area types
        // 1 to 7 handled elsewhere here.
        directionBoardInfo.uid = name + code + addDist
        directionBoardInfo.id = directionBoardInfo.uid
        directionBoardInfo.type = 1000
        directionBoardInfo.name = name
        directionBoardInfo.directionCode = code
        directionBoardInfo.remainDist = remainDist
        directionBoardInfo.addDist = addDist
        model.selectedServiceArea = directionBoardInfo
    }

    private fun attachChargeStation(bean: RouteBoardInfo) {
        // Returns without change when ChargeStationHelper has no station for the uid.
        val chargeStationInfo: ChargeStation =
            ChargeStationHelper.findByUid(bean.uid) ?: return
        bean.putExtra("charge_station_info", chargeStationInfo)
        // Only type 6 gets a charge status: station status 3 maps to 1, status 5 maps to 2, and
        // anything else maps to 0. Type 7 gets the extra but keeps its chargeStatus.
        if (bean.type == 6) {
            bean.chargeStatus =
                if (chargeStationInfo.getStatus() == 3) 1 else if (chargeStationInfo.getStatus() == 5) 2 else 0
        }
    }

    // 合并空车位信息到服务区数据中
    @Synchronized
    private fun mergeParkingSpaceInfo() {
        // With an empty cache it only logs. Otherwise it walks a copy of the cache list, so it
        // iterates over a snapshot rather than the model's list.
        if (model.cachedServiceAreas.isNullOrEmpty()) {
            val log = LogModule.PRO_NAV
            if (log.isDebugEnabled()) {
                log.debug(TAG, "mergeParkingSpaceInfoToServiceArea--> mModel.emptyParkSpaceServiceAreaList isEmpty")
            }
            return
        }
        try {
            val list: MutableList<RouteBoardInfo> = ArrayList(model.cachedServiceAreas)
            // 从缓存中取出serviceArea里面所有park_lot_uid相同的数据
            for (i in list.indices) {
                val routeBoardInfo: RouteBoardInfo = list[i]
                val serviceAreaUid = routeBoardInfo.parkLotUid
                // An entry with a park-lot uid and a park lot gets the panelModelMap value for
                // that uid, which is null if nothing has been loaded yet. updatePanelData runs
                // once for each such entry. All other entries have the extra cleared.
                if (!TextUtils.isEmpty(serviceAreaUid) && routeBoardInfo.hasParkLot()) {
                    routeBoardInfo.putExtra(
                        "parking_lot_info", model.panelModelMap[serviceAreaUid]
                    )
                    model.updatePanelData(model.panelData, HighServicePanelModel.parkingUpdateType())
                } else {
                    routeBoardInfo.putExtra("parking_lot_info", null)
                }
            }
        } catch (e: Exception) {
            val log = LogModule.PRO_NAV
            if (log.isErrorEnabled()) {
                log.error(TAG, "mergeParkingSpaceInfoToServiceArea--> exception: ${e.message}")
            }
        }
    }

    /**
     * Attaches charge-station info only to type 6 and 7 entries still ahead (remainDist above
     * zero). The panel list is republished even when it is empty, and exceptions are logged.
     */
    fun updateChangeStationInfo() {
        try {
            if (model.servicePanelList.size > 0) {
                model.servicePanelList.forEach {
                    if (it.remainDist > 0 && (it.type == 7 || it.type == 6)) {
                        attachChargeStation(it)
                    }
                }
            }
            model.updateServiceAreaList(model.servicePanelList, "updateChangeStationInfo")
        } catch (e: Exception) {
            val log = LogModule.PRO_NAV
            if (log.isErrorEnabled()) {
                log.error(TAG, "updateChangeStationInfo-> exception: $e")
            }
        }
    }

    /**
     * Keeps at most the first two entries that are not type 3 or 5; for example, [3, 1, 5, 6, 1]
     * becomes [1, 6]. Resetting displayed makes the next passed station in
     * updateServiceAreaRemainDist trigger a full pull.
     */
    fun removeServiceAreaListData() {
        val newServiceAreaList: ArrayList<RouteBoardInfo> = ArrayList()
        var i = 0
        while (newServiceAreaList.size < 2
            && i < model.servicePanelList.size
        ) {
            val newBean = model.servicePanelList[i]
            i++
            if (newBean.type == 3 || newBean.type == 5) {
                continue
            }
            newServiceAreaList.add(newBean)
        }
        model.updateServiceAreaList(newServiceAreaList, "removeServiceAreaListData")
        model.displayed = false
    }

    private fun buildServiceAreaKey(bean: RouteBoardInfo): String {
        // The key converts the Mercator point to GCJ-02, scales both values by 10000, rounds them
        // to integers and appends order. For example, 116.40739 and 39.90421 with order 2 give
        // "1164074_399042_2". Without a geo point it falls back to serverUid, or "" if that is
        // null.
        val point = bean.geo?.point
        if (point != null) {
            val bundle = CoordinateConverter.bd09mcToGcj02(
                point.getMcX().toInt(),
                point.getMcY().toInt()
            )
            val lonX = bundle.getDouble("LLx")
            val lanY = bundle.getDouble("LLy")
            val str = String.format(
                "%.0f_%.0f_%d",
                lonX * 10000.0,
                lanY * 10000.0,
                bean.order
            )
            return str
        }
        return bean.serverUid ?: ""
    }

    /**
     * 监听路线规划结果
     */
    inner class RoutePlanCallback : RoutePlanListener {
        override fun getName(): String {
            return TAG
        }

        /**
         * Stays registered across plans and is not forced onto the main thread.
         */
        override fun isPersist(): Boolean {
            return true
        }

        override fun mustOnMainThread(): Boolean {
            return false
        }

        override fun onRoutePlan(
            resultMsg: Int,
            subType: Int,
            result: RoutePlanResult?,
            extraData: Bundle?,
        ) {
            val calcRouteType = GuideHolderHelper.calcRouteType
            val log = LogModule.PRO_NAV
            if (log.isDebugEnabled()) {
                log.debug("$TAG:", "resultMsg = $resultMsg, calcRouteType = $calcRouteType, " + "subType = $subType, extraData = $extraData")
            }
            // Only result 81 triggers work: charge info is refreshed on the current list first,
            // then a reset pull is posted.
            if (resultMsg == 81) {
                if (log.isDebugEnabled()) {
                    log.debug(TAG, "RC_UPDATE_SUCCESS")
                }
                updateChangeStationInfo()
                sendRefreshMessage(true, null)
            }
        }

    }

    /**
     * 根据云控开关清除服务区数据
     */
    private inner class CloudConfigWatcher : BaseRouteGuideLogic() {
        override fun onRouteUpdate(msg: Message) {
            super.onRouteUpdate(msg)
            // On a route update or replan, data is cleared when the cloud config disables service
            // areas.
            if (!CloudConfigManager.getInstance().config.serviceAreaEnabled) {
                clearData()
            }
        }

        override fun onRouteSwitch(msg: Message) {
            super.onRouteSwitch(msg)
            // On a route switch, the condition is the opposite: data is cleared when service areas
            // are enabled.
            if (CloudConfigManager.getInstance().config.serviceAreaEnabled) {
                clearData()
            }
        }

        override fun onRouteReplan(msg: Message) {
            super.onRouteReplan(msg)
            if (!CloudConfigManager.getInstance().config.serviceAreaEnabled) {
                clearData()
            }
        }

    }

    override fun onCreate() {
        super.onCreate()
        // The thread callback is registered before the switch observer. The observer is bound to
        // this service as its lifecycle owner.
        RouteGuideThread.getInstance().addCallback(mMessageCallback)
        context.getLogicModel(RecommendSwitchModel::class.java).highSpeedPanelSwitch.observe(this) { isEnabled ->
            handleSwitchChange(isEnabled)
        }
    }

    private fun handleSwitchChange(isEnabled: Boolean) {
        val log = LogModule.PRO_NAV
        if (log.isDebugEnabled()) {
            log.debug(TAG, "handleServiceAreaSwitchChange:$isEnabled")
        }
        // When enabled, bubbles are shown for the valid list and any exception is printed. When
        // disabled, overlay group 1005 is hidden, the same group onDestroy hides.
        if (isEnabled) {
            try {
                repo.showServiceBubbles(model.getValidServiceAreaList(false))
            } catch (e: Exception) {
                e.printStackTrace()
                val errorLog = LogModule.PRO_NAV
                if (errorLog.isDebugEnabled() && errorLog.isErrorEnabled()) {
                    errorLog.printException("$TAG-handleServiceAreaSwitchChange", e)
                }
            }

        } else {
            BNMapController.getDynamicOverlay().hideAll(1005)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending 2001 messages are removed before the callback that handles them. The task is
        // then cancelled and polling stopped. Finally the global subscription ids are cleared, so
        // a later refreshSubscribeState starts with none subscribed.
        RouteGuideThread.getInstance().removeMessages(2001)
        RouteGuideThread.getInstance().removeCallback(mMessageCallback)
        WorkerCenter.cancel(emptyParkTask)
        stopLoopEmptyParkingSpace()
        BNMapController.getDynamicOverlay().hideAll(1005)
        SubscribeManager.clear()
    }

    override fun getServiceName(): String {
        return "RGHighwayPanelService"
    }
}
