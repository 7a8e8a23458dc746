/*
 * Holds the performance settings object and an optional monitor. The settings are created on first
 * use. init must run before getSettings for the values to come from config rather than defaults,
 * and the monitor is only stored and returned.
 */
package com.baidu.navisdk.impl.performance

import android.content.Context
import com.baidu.navisdk.api.performance.interfaces.PerformanceMonitor
import com.baidu.navisdk.api.performance.interfaces.PerformanceService
import com.baidu.navisdk.api.performance.interfaces.PerformanceSettings
import com.baidu.navisdk.autoinject.annotation.Instance

@Instance
class PerformanceServiceImpl : PerformanceService {
    private val implLazy = lazy {
        PerformanceImpl()
    }
    private val performanceImpl: PerformanceSettings
        get() = implLazy.value
    override fun getSettings(): PerformanceSettings {
        return performanceImpl
    }

    private var handler : PerformanceMonitor? = null

    override fun init(ctx: Context) {
        performanceImpl.withContext(ctx)
    }

    override fun setMonitor(monitor: PerformanceMonitor) {
        this.handler = monitor
    }

    override fun getMonitor(): PerformanceMonitor? {
        return handler
    }

}
