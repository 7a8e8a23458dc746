package com.baidu.navisdk.behavrules.util

import com.baidu.navisdk.behavrules.event.BehavRulesEvent
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The bus of the behaviour rules: the page posts what the user did (a click, a route chosen) and
 * the rules that listen hear it in order.
 */
class BehavRulesUtil private constructor() {

    /** Hears the events posted to the rules. */
    fun interface Listener {
        fun onEvent(event: BehavRulesEvent)
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun post(event: BehavRulesEvent) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log("BehavRulesUtil", "post: $event")
        }
        for (listener in listeners) listener.onEvent(event)
    }

    fun postEvent(event: BehavRulesEvent) = post(event)

    fun dispatch(event: BehavRulesEvent) = post(event)

    fun dispatchEvent(event: BehavRulesEvent) = post(event)

    fun onEvent(event: BehavRulesEvent) = post(event)

    companion object {
        private val instance = BehavRulesUtil()

        @JvmStatic
        fun getInstance(): BehavRulesUtil = instance
    }
}
