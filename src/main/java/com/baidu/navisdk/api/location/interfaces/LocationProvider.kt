/*
 * Contract for a source of location results that navigation starts, stops and listens to through
 * callbacks, with providers ordered by priority.
 */
package com.baidu.navisdk.api.location.interfaces

import com.baidu.navisdk.api.ApiModule
import com.baidu.navisdk.api.location.interfaces.callback.LocationCallback

/**
 * 定位能力接口
 * 导航内部依赖的定位能力
 * 从设计上讲，不管内部真实定位是什么方式，都需要出一个定位能力供导航使用
 * 导航只管拿结果、不管底层
 */
interface LocationProvider : ApiModule, Comparable<LocationProvider> {

    /**
     * 能力名称，方便日志打印以及标识
     */
    val name: String

    /**
     * 数字值越小，优先级越高
     */
    val priority: Int

    /**
     * 定位能力提供者是否正在工作
     */
    fun isRunning(): Boolean

    /**
     * 开始工作
     */
    fun start()

    /**
     * 添加工作结果回调
     */
    fun addCallback(callback: LocationCallback)

    /**
     * 停止工作
     */
    fun stop()

    /**
     * 移除工作结果回调
     */
    fun removeCallback(callback: LocationCallback)

    /**
     * Sorting ascends by priority, so the smaller number comes first: priorities 1 and 3 give -2,
     * placing 1 ahead.
     */
    override fun compareTo(another: LocationProvider): Int {
        return priority - another.priority
    }

}
