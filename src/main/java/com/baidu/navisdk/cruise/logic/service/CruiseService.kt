/*
 * Base for cruise logic services. While attached, each service answers api-center requests sent
 * under its getFuncName() by routing them to handleApi. It stops answering once detached. Its
 * lifecycle callbacks do nothing beyond writing a log line when F_BASE logging is enabled.
 */
package com.baidu.navisdk.cruise.logic.service

import com.baidu.navisdk.apicenter.ApiHandler
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.util.common.LogModule

/**
 * 巡航logic service
 */
abstract class CruiseService<C : CruiseContext>(context: C) : LogicService<C>(context) {

    /** The cruise page's logic context. */
    fun cruiseContext(): C = context

    /** Answers the requests sent to this service's name in the page's api center; none by default. */
    open fun handleApi(api: ApiRequest): ApiResult? = null

    /**
     * Registration happens after the base attach has run. The handler forwards every request to
     * handleApi, so a null result there means this service gives no answer.
     */
    override fun attachChildren() {
        super.attachChildren()
        context.registerApi(getFuncName(), ApiHandler { handleApi(it) })
    }

    /**
     * Removes the handler that attachChildren registered under the same getFuncName() key, so that
     * name has to stay the same between attach and detach.
     */
    override fun detachChildren() {
        super.detachChildren()
        context.unregisterApi(getFuncName())
    }

    override fun onCreate() {
        if (LogModule.F_BASE.isLogEnabled()) {
            LogModule.F_BASE.printLog(TAG, "onCreate")
        }
    }

    override fun onDestroy() {
        if (LogModule.F_BASE.isLogEnabled()) {
            LogModule.F_BASE.printLog(TAG, "onDestroy")
        }
    }

    override fun onPause() {
        if (LogModule.F_BASE.isLogEnabled()) {
            LogModule.F_BASE.printLog(TAG, "onPause")
        }
    }

    override fun onResume() {
        if (LogModule.F_BASE.isLogEnabled()) {
            LogModule.F_BASE.printLog(TAG, "onResume")
        }
    }

    override fun onStart() {
        if (LogModule.F_BASE.isLogEnabled()) {
            LogModule.F_BASE.printLog(TAG, "onStart")
        }
    }

    override fun onStop() {
        if (LogModule.F_BASE.isLogEnabled()) {
            LogModule.F_BASE.printLog(TAG, "onStop")
        }
    }

}
