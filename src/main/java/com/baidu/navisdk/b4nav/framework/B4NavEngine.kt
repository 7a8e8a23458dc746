/*
 * A base engine for b4nav pages whose three start-interception hooks all return shouldSkipLogic(),
 * so a subclass that returns true blocks the pre-start, real start and post-start phases together.
 * Init listeners go to the page's named callback service when one is registered, and to
 * AccountManager otherwise.
 */
package com.baidu.navisdk.b4nav.framework

import com.baidu.navisdk.b4nav.B4NavCallbackService
import com.baidu.navisdk.b4nav.NavContext
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.interfaces.InitListener
import com.baidu.navisdk.pageframe.logic.BNLogicFrame

/**
 * b4nav LogicEngine 统一封装基类
 */
open class B4NavEngine<C : NavContext> protected constructor(context: C) : BNLogicFrame<C>(context) {

    override fun onPreInit() {
    }

    override fun onPostInit() {
    }

    override fun isInterceptPreReallyStart(): Boolean {
        return shouldSkipLogic()
    }

    override fun isInterceptPostReallyStart(): Boolean {
        return shouldSkipLogic()
    }

    override fun isInterceptReallyStart(): Boolean {
        return shouldSkipLogic()
    }

    /**
     * 默认返回false，需要拦截启动流程的在子类做实现
     */
    protected open fun shouldSkipLogic() = false

    override fun addInitListener(listener: InitListener) {
        // The service is looked up by its string name and cast to a nullable type, so a page
        // without this service gets null here and takes the AccountManager path instead of
        // failing.
        val callbackService = context.getService("b4nav_callback_service") as B4NavCallbackService?

        if (callbackService != null) {
            callbackService.register(context.applicationContext, listener)
        } else {
            AccountManager.register(context.applicationContext, listener)
        }
    }
}
