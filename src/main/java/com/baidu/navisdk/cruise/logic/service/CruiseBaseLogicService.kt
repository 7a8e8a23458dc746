/*
 * Base service that subscribes to the message ids returned by getCareAboutIds and sends each
 * received message to handleGuideMessage. In onCreate it builds a single message target, either a
 * queue-based observer or a loop observer depending on usesMessageQueue, and registers it with
 * ViewListenerRegistry. In onDestroy it unregisters the target and removes its pending callbacks
 * and messages. Subclasses override the three open hooks.
 */
package com.baidu.navisdk.cruise.logic.service

import android.os.Message
import com.baidu.navisdk.comapi.base.MessageTarget
import com.baidu.navisdk.cruise.logic.CruiseContext
import com.baidu.navisdk.cruise.logic.msg.MessageObserver
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.loop.LoopMessageObserver
import com.baidu.navisdk.vi.ViewListenerRegistry

/**
 * 基础逻辑处理组件
 */
open class CruiseBaseLogicService<C : CruiseContext>(context: C) : CruiseService<C>(context) {

    /**
     * The target is created once and never cleared. A later startObserving reuses it with its
     * first ids and observer kind.
     */
    private var messageTarget: MessageTarget? = null

    /**
     * Both observer classes subscribe to the ids given at construction and forward non-null
     * messages to the owning service.
     */
    private class CruiseMessageObserver(
            private val ids: IntArray,
            private val service: CruiseBaseLogicService<*>
    ) : MessageObserver() {
        override fun careAbout() {
            observe(ids)
        }

        override fun onMessage(message: Message?) {
            message?.apply {
                service.handleGuideMessage(this)
            }
        }
    }

    private class CruiseLoopObserver(
            private val ids: IntArray,
            private val service: CruiseBaseLogicService<*>,
            name: String
    ) : LoopMessageObserver(name) {
        override fun careAbout() {
            observe(ids)
        }

        override fun onMessage(message: Message?) {
            message?.apply {
                service.handleGuideMessage(this)
            }
        }
    }

    private fun startObserving(ids: IntArray?) {
        // When there are null or empty ids, no target is created, so onDestroy has nothing to
        // unregister.
        if (ids == null || ids.isEmpty()) {
            return
        }
        if (messageTarget == null) {
            messageTarget = if (usesMessageQueue()) {
                CruiseMessageObserver(ids, this)
            } else {
                CruiseLoopObserver(ids, this, tag)
            }
        }
        messageTarget?.apply {
            ViewListenerRegistry.registerHandler(this)
        }
    }

    /**
     * The default of null makes the base service observe nothing.
     */
    open fun getCareAboutIds(): IntArray? {
        return null
    }

    /**
     * Returns true to use CruiseMessageObserver. Returning false uses a loop observer named after
     * tag.
     */
    open fun usesMessageQueue(): Boolean {
        return true
    }

    /**
     * The base implementation only logs the message fields. Subclasses override this to act on
     * them.
     */
    open fun handleGuideMessage(msg: Message) {
        if (LogModule.TRAFFIC_LIGHT_CRUISE.isEnabled()) {
            LogModule.TRAFFIC_LIGHT_CRUISE.log(tag, "handleRouteGuideMsg:${msg.what},${msg.arg1},${msg.arg2},${msg.obj}")
        }
    }

    override fun onCreate() {
        if (LogModule.TRAFFIC_LIGHT_CRUISE.isEnabled()) {
            LogModule.TRAFFIC_LIGHT_CRUISE.log(tag, "onCreate")
        }
        startObserving(getCareAboutIds())
    }

    override fun onDestroy() {
        if (LogModule.F_BASE.isEnabled()) {
            LogModule.F_BASE.log(tag, "onDestroy")
        }
        // The target is unregistered first, so no new messages arrive, and then its queued
        // callbacks and messages are removed.
        messageTarget?.apply {
            ViewListenerRegistry.unregisterHandler(this)
            removeCallbacksAndMessages(null)
        }
    }

    override fun getFuncName(): String {
        return "CruiseBaseLogicService"
    }
}
