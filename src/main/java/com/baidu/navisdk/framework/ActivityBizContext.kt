/*
 * Binds a chained context to an Activity and keeps a private ApiCenter that maps names to
 * ApiHandlers. Handlers are added, checked and removed by name. Every request accessor below
 * returns getApiCenter(), which wraps that same registry through ApiRequest.obtain. Lookups
 * through the context chain can also reach the registry itself under the service name
 * "api_service". clean runs the parent cleanup first and then empties the registry, so no handler
 * outlives a cleaned context.
 */
package com.baidu.navisdk.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import com.baidu.navisdk.apicenter.ApiCenter
import com.baidu.navisdk.apicenter.ApiHandler
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.context.ChainedContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.PerformanceMonitor

/**
 * 和 Activity 绑定的 Context，提供 api 的注册、查询与注销。
 */
open class ActivityBizContext constructor(
    @get:JvmName("activity") val activity: Activity,
    val bizName: String,
    base: BaseContext?
) : ChainedContext(base) {
    /**
     * Shared by every ApiRequest this context hands out. Individual entries leave only through
     * unregisterApi, and clean empties it.
     */
    private val apis = ApiCenter()

    /** The log tag of this context: its business name. */
    open fun getTag(): String = bizName

    fun getActivity(): Activity = activity

    /** The activity, for inflating and showing views. */
    fun getContext(): Context = activity

    fun getAppContext(): Context = applicationContext

    fun getApplication(): Application {
        return activity.application
    }

    /**
     * Only the exact name "api_service" returns the registry; any other name goes up the chain.
     * The cast to T is unchecked, so a caller asking for an unrelated type fails only when it uses
     * the result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getService(name: String): T? {
        if ("api_service" == name) {
            return apis as T
        }
        return super.getService(name)
    }

    override fun clean() {
        if (LogModule.F_BASE.isLoggable()) {
            LogModule.F_BASE.log("clean context $bizName, $this")
        }
        // The parent cleanup runs before the registry is cleared.
        super.clean()
        apis.clear()
    }

    fun registerApi(name: String, handler: ApiHandler) {
        apis.register(name, handler)
    }

    fun hasApi(name: String): Boolean {
        return apis.contains(name)
    }

    fun unregisterApi(name: String) {
        apis.unregister(name)
    }

    fun obtainApi(): ApiRequest = getApiCenter()

    fun apiCenter(): ApiRequest = getApiCenter()

    fun getComponentRouter(): ApiRequest = getApiCenter()

    fun componentRouter(): ApiRequest = getApiCenter()

    fun getComponentCenter(): ApiRequest = getApiCenter()

    fun newApiRequest(): ApiRequest = getApiCenter()

    val commandBuilder: ApiRequest get() = getApiCenter()

    fun getComponentMessenger(): ApiRequest = getApiCenter()

    /** Reports component events ("forComponent(name).event(code).send()"). */
    val eventLogger: ApiRequest get() = getApiCenter()

    fun getServiceCaller(): ApiRequest = getApiCenter()

    val apiCenter: ApiRequest @JvmName("apiRequest") get() = getApiCenter()

    /**
     * All the aliases above route here, so each of them is a request over the same registry.
     */
    fun getApiCenter(): ApiRequest {
        return ApiRequest.obtain(apis)
    }

    // 暴露给外界使用
    public override val performanceMonitor: PerformanceMonitor?
        get() = super.performanceMonitor

    /**
     * Read from the activity on each access instead of from the base context.
     */
    override val applicationContext: Context
        get() = activity.applicationContext
}
