/*
 * Starts preloading the result page through AccountManager in two cases. On a start-route API
 * request it posts a delayed task on the main looper. When the persistent route plan listener
 * reports type 2, logged as a destination change, it preloads at once. Both paths first check a
 * cloud config disable flag and cancel any pending delayed task, so at most one start-route
 * preload waits at a time. onDestroy cancels the pending task so it cannot run after the service
 * is gone.
 */
package com.baidu.navisdk.pronavi.logic.service.resultpreload

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

/**
 *  <p>
 *      结果页代码预拉起逻辑
 *  </p>
 */
class RGResultPagePreLoadService<C : BaseLogicContext>(context: C) :
    RGBaseLogicService<C>(context) {
    override fun getFuncName(): String = "RGResultPagePreLoadService"

    private val handler = Handler(Looper.getMainLooper())
    private var preloadTask: Runnable? = null
    /**
     * This is set at construction and reset by each start-route request. A destination-change
     * preload passes the current time minus this value, so a change 1500 ms after the request
     * reports 1500.
     */
    private var startTime = System.currentTimeMillis()

    override fun createRoutePlanListener(): RoutePlanListener {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "ResultPagePreLoadService"
            }

            override fun isPersist(): Boolean {
                return true
            }

            override fun onRoutePlan(
                type: Int,
                status: Int,
                result: RoutePlanResult?,
                bundle: Bundle?
            ) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        logTag,
                        "onRoutePlan $type, $status, $bundle"
                    )
                }
                if (type == 2) {
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(logTag, "change dest success ")
                    }
                    if (CloudConfigManager.getInstance().resultPagePreload.disable) {
                        if (LogModule.INIT.isEnabled()) {
                            LogModule.INIT.log(logTag, "Change dest, preload is disabled")
                        }
                        return
                    } else {
                        // Cancelling first drops a start-route preload that is still waiting, so
                        // it does not also run after this one.
                        cancelPreloadTask()
                        AccountManager.preloadResultPage(
                            "change_dest",
                            System.currentTimeMillis() - startTime
                        )
                    }
                }
            }
        }
    }

    override fun handleApi(request: ApiRequest): ApiResult? {
        return when (request.getApiId()) {
            10001 -> {
                startTime = System.currentTimeMillis()
                if (CloudConfigManager.getInstance().resultPagePreload.disable) {
                    if (LogModule.INIT.isEnabled()) {
                        LogModule.INIT.log(logTag, "Start route, preload is disabled")
                    }
                    null
                } else {
                    // cancelPreloadTask nulls the field, so the Runnable below is always rebuilt
                    // here and captures the current config delay.
                    cancelPreloadTask()
                    val delay = CloudConfigManager.getInstance().resultPagePreload.delay
                    if (preloadTask == null) {
                        preloadTask = Runnable {
                            AccountManager.preloadResultPage(
                                "start_route",
                                delay
                            )
                        }
                    }
                    // The same delay is used in milliseconds for the post and passed as the
                    // preload's second argument. The request itself always gets a null result.
                    handler.postDelayed(preloadTask!!, delay)
                    null
                }
            }

            else -> {
                super.handleApi(request)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelPreloadTask()
    }

    private fun cancelPreloadTask() {
        if (preloadTask != null) {
            handler.removeCallbacks(preloadTask!!)
            preloadTask = null
        }
    }
}
