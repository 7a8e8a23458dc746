package com.baidu.navisdk.cruise.logic

import com.baidu.navisdk.logicframe.LogicFunc
import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.pageframe.logic.BNLogicFrame

/**
 * 巡航逻辑框架: subclasses add their funcs and services in [onInitFuncs] and [onInitServices],
 * which run once the frame is built. A func or service may be typed with any context the frame's
 * context extends.
 */
abstract class CruiseLogicFrame<C : CruiseContext>(context: C) : BNLogicFrame<C>(context) {

    protected val LOG_TAG: String = "CruiseLogicFrame"

    protected val mContext: C get() = context

    override fun onPostInit() {
        super.onPostInit()
        onInitFuncs()
        onInitServices()
    }

    protected abstract fun onInitFuncs()

    protected abstract fun onInitServices()

    @Suppress("UNCHECKED_CAST")
    fun addFunc(func: LogicFunc<in C>) {
        registerFunc(func as LogicFunc<C>)
    }

    @Suppress("UNCHECKED_CAST")
    fun addService(service: LogicService<in C>) {
        registerService(service as LogicService<C>)
    }
}
