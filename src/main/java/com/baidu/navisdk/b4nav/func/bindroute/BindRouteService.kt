/*
 * Decides when a page may start bind-route planning and stops it again. At attach time it
 * registers named boolean conditions on the model's mediator, taken from plain LiveData, from
 * mapped LiveData or from callbacks that are evaluated on demand. On the start path it adds the
 * route data listener and stops any earlier bind route; onStart then marks the page as started.
 * onEarlyStop removes the listener, stops bind route at once and clears the started flag. Stopping
 * goes through stopBindRoute, which cancels pending tasks and either runs the synchronized
 * internal stop now or posts it with a delay.
 */
package com.baidu.navisdk.b4nav.func.bindroute

import android.text.TextUtils
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.b4nav.NavContext as B4NavContext
import com.baidu.navisdk.b4nav.framework.service.CoreService
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.pbprocess.CarsPbUtil
import com.baidu.navisdk.service.routeplan.RoutePlanState
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * 绑定算路服务
 */
open class BindRouteService<C : B4NavContext>(context: C) : CoreService<C>(context) {

    private lateinit var routeModelLazy: Lazy<BindRouteModel>

    /**
     * 算路回调
     */
    private lateinit var routeCallback: BindRouteListener

    /**
     * 轻量级任务
     */
    private lateinit var immediateWorker: LiteWorkerTask

    /**
     * 延迟执行的轻量级任务
     */
    private lateinit var delayedWorker: LiteWorkerTask

    val routeModel: BindRouteModel
        get() = routeModelLazy.value

    init {
        // The model is fetched from the context on first access, not while the service is being
        // built.
        routeModelLazy = lazy { context.bindRoute }
        routeCallback = BindRouteListener()
        // The immediate and delayed stops use separate task objects so each can be removed from
        // WorkerCenter on its own. Both end in the same synchronized internal stop.
        immediateWorker = object : LiteWorkerTask("BindRouteFunc::stopBindRoute") {
            override fun run() = stopBindRouteInternal()
        }
        delayedWorker = object : LiteWorkerTask("BindRouteFunc::stopBindRouteDelayed") {
            override fun run() = stopBindRouteInternal()
        }
    }

    override fun getFuncName(): String {
        return "BindRouteFunc"
    }

    override fun onPreReallyStart() {
        super.onPreReallyStart()
        RoutePlanApi.getInstance().addDataListener(routeCallback)
        // This calls the planner directly, so it skips the driving-mode check in
        // stopBindRouteInternal. Any earlier bind route is stopped before this page starts.
        BNRoutePlaner.getInstance().stopBindRoute()
    }

    override fun onStart() {
        super.onStart()
        routeModel.setPageStarted(true)
    }

    override fun onEarlyStop(immediately: Boolean) {
        super.onEarlyStop(immediately)
        RoutePlanApi.getInstance().removeDataListener(routeCallback)
        // On early stop the release runs synchronously, not through the delayed task.
        stopBindRoute(true)
        routeModel.setPageStarted(false)
    }

    override fun attachChildren() {
        super.attachChildren()
        registerStates()
    }

    override fun detachChildren() {
        super.detachChildren()
        // Drops every source registered by registerStates; attachChildren registers them again.
        routeModel.lifecycle.clear()
    }

    private fun registerStates() {
        addOption("is_page_started", routeModel.pageStartedLiveData)

        // 路线方案数据是否已经重置
        addMappedOption("build_route_state_lv", routeModel.buildRouteLiveData) { input ->
            val isOfflineRoutePlan = BNRoutePlaner.getInstance().isOfflineRoutePlan()
            val module = LogModule.B4NAV
            if (module.isEnabled) {
                module.log(
                    funcName, "addDefaultOptions --> lv state = " + input
                            + ", isOfflineRoutePlan = " + isOfflineRoutePlan
                )
            }
            // An offline plan counts as ready even while the build flag is false. For example,
            // input false with an offline plan gives true, and input false without one gives
            // false.
            input || isOfflineRoutePlan
        }
        addLifecycleOption("build_route_state") {
            val isOfflineRoutePlan = BNRoutePlaner.getInstance().isOfflineRoutePlan()
            val module = LogModule.B4NAV
            if (module.isEnabled) {
                module.log(
                    funcName, "addDefaultOptions --> state = " + routeModel.isBuildRouteReady()
                            + ", isOfflineRoutePlan = " + isOfflineRoutePlan
                )
            }
            // The same rule as the mapped option above, but it is evaluated through a callback
            // that reads the stored flag, not through a LiveData change.
            routeModel.isBuildRouteReady() || isOfflineRoutePlan
        }

        //“选择路线”状态解锁
        addOption("select_route_state", routeModel.selectRouteLiveData)

        // 未到达终点
        addMappedOption("arrive_dest_state", navService.arriveDestData) { !it }
        addLifecycleOption("draw_route_by_map_state") {
            // True only while the navigation state has no pending flag set.
            !navService.isPendingFlag()
        }

        // 算路成功事件
        addMappedOption("calc_route_state_lv", routePlanService.getRouteStateLiveData()) {
            // Maps each route-plan state to true only for SUCCESS; every other state, including
            // failures, gives false.
            it === RoutePlanState.SUCCESS
        }
        addLifecycleOption("calc_route_state") {
            routePlanService.getRoutePlanState() === RoutePlanState.SUCCESS
        }

        // 是否存在cars
        addLifecycleOption("cars_non_null_state") {
            // True as soon as any cars data is cached, whatever its contents.
            CarsPbUtil.getCarsData() != null
        }
        // GPS功能是否开启
        addLifecycleOption("gps_enable_state") {
            LocationApi.getInstance().isGpsEnabled()
        }
        // 导航任务是否没有在执行
        addLifecycleOption("nav_begin_state") {
            !AccountManager.isNaviBegin()
        }
        // 是否是我的位置开始
        addLifecycleOption("start_my_location_state") {
            // Holds only when the name taken from the cached cars data exactly equals the literal
            // "我的位置".
            TextUtils.equals(CarsPbUtil.getCarsName(CarsPbUtil.getCarsData()), "我的位置")
        }
        // 是否从导航页返回
        addLifecycleOption("is_back_from_nav") {
            // False when the page was opened from the pro navigation page.
            !loadService.isFromProNavPage()
        }
    }

    /**
     * 添加一个Lifecycle判定项，不需要转换
     */
    fun addOption(tag: String, source: LiveData<Boolean>) {
        val module = LogModule.B4NAV
        if (module.isEnabled) {
            module.log(funcName, "addOption --> tag = $tag, source = $source")
        }
        // The tag names the condition in the mediator; the source is added unchanged.
        routeModel.lifecycle.addSource(tag, source)
    }

    /**
     *  添加一个Lifecycle判定项，并对获取数据做转换
     */
    fun <I> addMappedOption(tag: String, source: LiveData<I>, func: Function<I, Boolean>) {
        val module = LogModule.B4NAV
        if (module.isEnabled) {
            module.log(funcName, "addOption --> tag = $tag, source = $source, func = $func")
        }
        routeModel.lifecycle.addMappedSource(tag, source, func)
    }

    /**
     * 添加一个Lifecycle判定项，由回调提供状态
     */
    fun addLifecycleOption(tag: String, source: NamedMediatorLiveData.StateSource) {
        val module = LogModule.B4NAV
        if (module.isEnabled) {
            module.log(funcName, "addOption --> tag = $tag, source = $source")
        }
        routeModel.lifecycle.addLifecycleSource(tag, source)
    }

    /**
     * With immediately false, the stop runs only after the delay given to postDelayed, and another
     * stopBindRoute call made before then cancels it.
     */
    private fun stopBindRoute(immediately: Boolean) {
        val module = LogModule.B4NAV
        if (module.isEnabled) {
            module.log(funcName, "stopBindRoute --> immediately = $immediately")
            module.trace("stopBindRoute")
        }
        // Both tasks are removed first so that at most one stop is pending. An immediate stop also
        // cancels an earlier delayed one.
        WorkerCenter.remove(delayedWorker)
        WorkerCenter.remove(immediateWorker)
        if (immediately) {
            stopBindRouteInternal()
        } else {
            // The value 10002 is passed to WorkerCenter as the delay.
            WorkerCenter.postDelayed(delayedWorker, 10002)
        }
    }

    /**
     * 不要直接调用，需要释放流程请使用 {@link #stopBindRoute()} ，要确保通过锁进行同步调用！！！
     */
    @Synchronized
    private fun stopBindRouteInternal() {
        val module = LogModule.B4NAV
        if (module.isEnabled) {
            module.log(
                funcName, "stopBindRouteInner --> isStartDriving : " + routeModel.isDrivingMode()
                        + ", bindRouteM = " + routeModel
            )
        }
        // Returning early when the page is not in driving mode makes repeated stops harmless; only
        // the first call after entering driving mode reaches the planner.
        if (!routeModel.isDrivingMode()) {
            if (module.isEnabled) {
                module.log(funcName, "stopBindRouteInner --> is not in driving mode!!!")
            }
            return
        }
        // The flag is cleared before the planner call, so a failed stop still leaves the page
        // outside driving mode.
        routeModel.setDrivingMode(false)

        // The uninitialized engine is only logged; the stop call below runs anyway.
        if (!InitChecker.isInitialized() && module.isEnabled) {
            module.log(funcName, "stopBindRouteInner --> 引擎没有初始化！")
        }
        // The result only decides which log line is written; no retry follows a failure.
        val result = BNRoutePlaner.getInstance().stopBindRoute()
        if (result) {
            if (module.isEnabled) {
                module.log(funcName, "stopBindRouteInner --> 成功 ")
            }
        } else {
            if (module.isEnabled) {
                module.log(funcName, "stopBindRouteInner --> 失败 ")
            }
        }
    }
}
