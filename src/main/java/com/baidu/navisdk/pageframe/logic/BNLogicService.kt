/*
 * Base for page logic services: when attached, it registers a handler under its func name in the
 * page context's api center, and that handler passes each request to handleApi; when detached, it
 * removes that name. Its lifecycle hooks only log, and only while F_BASE logging is enabled.
 */
package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.apicenter.ApiHandler
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.util.common.LogModule

abstract class BNLogicService<C : PageLogicContext>(context: C) : LogicService<C>(context) {

    /** The page's logic model of the type asked for. */
    inline fun <reified T : DataModel<out DataCenterBizContext>> getModel(): T = context.getLogicModel(T::class.java)

    override fun attachChildren() {
        if (LogModule.F_BASE.isEnabled()) {
            LogModule.F_BASE.log(tag, "onCreate")
        }
        // Subclasses answer requests by overriding handleApi; the default returns null, meaning no
        // result.
        context.registerApi(getFuncName(), ApiHandler { handleApi(it) })
    }

    override fun detachChildren() {
        if (LogModule.F_BASE.isEnabled()) {
            LogModule.F_BASE.log(tag, "onDestroy")
        }
        // Uses the same getFuncName as registration, so both calls must return one name for the
        // entry to be removed.
        context.unregisterApi(getFuncName())
    }

    /** Answers the requests sent to this service's name in the page's api center. */
    open fun handleApi(api: ApiRequest): ApiResult? = null

    /**
     * The pause, resume, start and stop hooks do nothing beyond this log.
     */
    override fun onPauseHook() {
        if (LogModule.F_BASE.isEnabled()) {
            LogModule.F_BASE.log(tag, "onPause")
        }
    }

    override fun onResumeHook() {
        if (LogModule.F_BASE.isEnabled()) {
            LogModule.F_BASE.log(tag, "onResume")
        }
    }

    override fun onStartHook() {
        if (LogModule.F_BASE.isEnabled()) {
            LogModule.F_BASE.log(tag, "onStart")
        }
    }

    override fun onStopHook() {
        if (LogModule.F_BASE.isEnabled()) {
            LogModule.F_BASE.log(tag, "onStop")
        }
    }
}
