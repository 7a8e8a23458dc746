/*
 * A base class for b4nav functions that share one page context, a repository the subclass assigns
 * and a callback the subclass assigns. The load, navigation and route-plan models are fetched from
 * the context only on first use, through the protected accessors. Route index changes come in
 * through notifyRouteIndexChanged, which wraps the overridable onRouteIndexChanged hook in
 * logging. The repository is cleared when children detach.
 */
package com.baidu.navisdk.b4nav.framework.func

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.b4nav.NavContext as B4NavContext
import com.baidu.navisdk.b4nav.NavCallback
import com.baidu.navisdk.b4nav.framework.repository.BaseRepository
import com.baidu.navisdk.b4nav.service.NavStateService
import com.baidu.navisdk.b4nav.service.load.NavLoadState
import com.baidu.navisdk.b4nav.service.rpmsg.RpMsgListener
import com.baidu.navisdk.logicframe.LogicFunc
import com.baidu.navisdk.service.routeplan.RoutePlanModel
import com.baidu.navisdk.util.common.LogModule

/**
 * b4nav 相关功能LogicFunc统一封装基类
 */
abstract class CoreFunc<R : BaseRepository, C : B4NavContext> protected constructor(context: C) :
    LogicFunc<C>(context) {

    /**
     * 当前Func依赖的数据层
     */
    lateinit var repository: R

    /**
     * 当前Func持有的回调层
     */
    lateinit var navCallback: NavCallback

    /**
     * 懒加载的服务
     */
    private lateinit var loadService: Lazy<NavLoadState>

    private lateinit var navService: Lazy<NavStateService>

    private lateinit var routePlanService: Lazy<RoutePlanModel>

    /**
     * Each lazy defers getLogicModel until its accessor is first called, so building a func does
     * not require these models to exist yet.
     */
    init {
        loadService = lazy { context.getLogicModel(NavLoadState::class.java) }
        navService = lazy { context.getLogicModel(NavStateService::class.java) }
        routePlanService = lazy { context.getLogicModel(RoutePlanModel::class.java) }
    }

    /** The name the frame registers this func under; the class's unless overridden. */
    open fun getName(): String = javaClass.simpleName

    override fun getFuncName(): String = getName()

    open fun onRouteIndexChanged(newIndex: Int, isAuto: Boolean) {
    }

    /**
     * Logging and the start/end records happen only while the B4NAV log module is enabled. The
     * subclass hook always runs, and recordStart and recordEnd bracket it with the same tag.
     */
    fun notifyRouteIndexChanged(newIndex: Int, isAuto: Boolean) {
        val module = LogModule.B4NAV
        if (module.isEnabled) {
            module.log(
                getFuncName(),
                "${getFuncName()}::routeIndexChanged, curIndex = $newIndex, isAuto = $isAuto"
            )
            recordStart("routeIndexChanged")
        }
        onRouteIndexChanged(newIndex, isAuto)
        if (module.isEnabled) {
            recordEnd("routeIndexChanged")
        }
    }

    protected fun loadService(): NavLoadState {
        return loadService.value
    }

    protected fun navService(): NavStateService {
        return navService.value
    }

    protected fun routePlanService(): RoutePlanModel {
        return routePlanService.value
    }

    /** The same as [getApiCenter]. */
    fun apiCenter(): ApiRequest = getApiCenter()

    fun getApiCenter(): ApiRequest {
        return context.getApiCenter()
    }

    fun sendRpMsg(index: Int, listener: RpMsgListener) {
        // The request goes to the service registered under "RpMsgService" with action 1 and the
        // route index as its parameter. The result arrives asynchronously through the listener.
        getApiCenter().service("RpMsgService")
            .action(1)
            .param(index)
            .callback(listener)
            .send()
    }

    /**
     * Because repository is lateinit, a subclass that never assigns it makes this call throw
     * UninitializedPropertyAccessException after the parent detach has already run.
     */
    override fun detachChildren() {
        super.detachChildren()
        repository.clear()
    }
}
