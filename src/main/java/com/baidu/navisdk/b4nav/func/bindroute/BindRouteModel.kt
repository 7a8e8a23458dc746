/*
 * Stores the bind-route flags for a page under prefixed string keys and exposes the build, select
 * and page-started flags as LiveData. It also holds the named mediator that the bind-route service
 * fills with its gating sources. The driving-mode flag is written and read directly through the
 * data store, while the other flags go through put and get.
 */
package com.baidu.navisdk.b4nav.func.bindroute

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.module.routeresult.logic.driving.DrivingLogic
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * B4Nav相关状态监听数据管理类，统一管理BindRoute执行前的校验状态
 */
class BindRouteModel : DataModel<PageLogicContext>() {

    private val drivingMode by lazy { getDataStore().getLiveDataWithDefault(DRIVING_MODE_KEY, false) }

    private val drivingLogic by lazy {
        DrivingLogic().apply {
            setup()
        }
    }

    //自驾流程执行图谱管理
    var lifecycle = NamedMediatorLiveData(toString() + "::BindRoute")
        /**
         * The private setter keeps the mediator instance fixed, so sources added by the service
         * stay attached until the service clears them. The name is built from this object's
         * toString, so each model instance gets its own name.
         */
        private set

    // 选路是否成功
    val selectRouteLiveData: LiveData<Boolean> by lazy { getLiveData(SELECT_ROUTE_KEY, false) }

    val buildRouteLiveData: LiveData<Boolean> by lazy { getLiveData(BUILD_ROUTE_LV_KEY, false) }

    val pageStartedLiveData: LiveData<Boolean> by lazy { getLiveData(IS_PAGE_STARTED, false) }

    /**
     * Writes under the same key that buildRouteLiveData observes, so a change here reaches the
     * lifecycle source registered for that LiveData.
     */
    fun setBuildRouteState(state: Boolean) {
        put(BUILD_ROUTE_LV_KEY, state)
    }

    /**
     * 设置是否进入自驾流程
     */
    fun setDrivingMode(state: Boolean) {
        getDataStore().put(DRIVING_MODE_KEY, state)
    }

    /**
     * 设置页面是否启动
     */
    fun setPageStarted(state: Boolean) {
        put(IS_PAGE_STARTED, state)
    }

    /**
     * 设置路线是否已经选择
     */
    fun setSelectRouteSuccess(state: Boolean) {
        put(SELECT_ROUTE_KEY, state)
    }

    /** Whether the route is bound: the page has entered the driving flow. */
    fun getBoundRoute(): Boolean = isDrivingMode()

    fun isBuildRouteReady(): Boolean {
        // The value is read with a default of false; the !! assumes get never yields null once a
        // default is given.
        return get(BUILD_ROUTE_LV_KEY, false)!!
    }

    /**
     * 页面是否进入自驾：
     * <p>1、true代表目前页面是自驾页</p>
     * <p>2、false代表页面无自驾</p>
     */
    fun isDrivingMode(): Boolean {
        // Defaults to false, so a page that never entered the driving flow reports false rather
        // than null.
        return getDataStore().getOrDefault(DRIVING_MODE_KEY, false)!!
    }

    companion object {

        /**
         * 当前页面是否是自驾页面
         */
        private const val DRIVING_MODE_KEY = "BindRouteM::is_in_driving_mode"

        private const val BUILD_ROUTE_LV_KEY = "BindRouteM::build_route_state"

        private const val IS_PAGE_STARTED = "BindRouteM::is_page_started"

        private const val SELECT_ROUTE_KEY = "BindRouteM::is_select_route_success"
    }
}
