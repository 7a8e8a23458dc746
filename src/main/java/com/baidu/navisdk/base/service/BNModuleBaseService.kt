/*
 * Base for module services that run setup and then listen for route guidance messages by id, and
 * on destroy stop listening before teardown. onCreate calls onInit, reads getRouteMessageIds once
 * and, when it yields ids, builds one message target chosen by shouldUseDefaultHandler and
 * registers it with ViewListenerRegistry. onDestroy unregisters that target, calls
 * removeCallbacksAndMessages(null) on it, then calls onRelease.
 */
package com.baidu.navisdk.base.service

import android.os.Message
import com.baidu.navisdk.comapi.base.MessageTarget
import com.baidu.navisdk.pageframe.logic.BNLogicService
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.vi.ViewListenerRegistry

/**
 * 模块服务基类
 */
open class BNModuleBaseService<C : PageLogicContext>(context: C) :
    BNLogicService<C>(context) {

    /**
     * Stays null when no ids were given, so onDestroy has nothing to unregister; once built, the
     * same target is reused.
     */
    private var mHandler: MessageTarget? = null

    override fun serviceName() = "BNModuleBaseService"

    override fun onCreate() {
        if (LogModule.TRAFFIC_LIGHT_CRUISE.isDebugEnabled()) {
            LogModule.TRAFFIC_LIGHT_CRUISE.debug(tag, "onCreate")
        }
        onInit()
        startRouteMessages(getRouteMessageIds())
    }

    /** Runs when the service is created, before it hears route messages. */
    open fun onInit() {}

    /** Runs when the service is destroyed, after it stopped hearing route messages. */
    open fun onRelease() {}

    override fun onDestroy() {
        if (LogModule.F_BASE.isDebugEnabled()) {
            LogModule.F_BASE.debug(tag, "onDestroy")
        }
        mHandler?.let {
            ViewListenerRegistry.unregister(it)
            it.removeCallbacksAndMessages(null)
        }
        onRelease()
    }

    /**
     * Null or an empty array means no target is built or registered.
     */
    open fun getRouteMessageIds(): IntArray? {
        return null
    }

    private fun startRouteMessages(ids: IntArray?) {
        if (ids != null && ids.isNotEmpty()) {
            if (mHandler == null) {
                mHandler = if (shouldUseDefaultHandler()) {
                    RouteMessageTarget(ids, this)
                } else {
                    RouteMessageTargetWithTag(ids, this, tag)
                }
            }
            ViewListenerRegistry.register(mHandler)
        }
    }

    /**
     * Read only when the target is first built: true picks RouteMessageTarget, false the variant
     * that also receives the service tag.
     */
    open fun shouldUseDefaultHandler(): Boolean {
        return true
    }

    /**
     * The base version only logs what, arg1, arg2 and obj.
     */
    open fun handleRouteGuideMsg(msg: Message) {
        if (LogModule.TRAFFIC_LIGHT_CRUISE.isDebugEnabled()) {
            LogModule.TRAFFIC_LIGHT_CRUISE.debug(tag, "handleRouteGuideMsg:" + msg.what + "," + msg.arg1 + "," + msg.arg2 + "," + msg.obj)
        }
    }
}
