package com.baidu.navisdk.base.service

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.baidu.navisdk.comapi.base.MessageTarget

/**
 * Hands the engine's route guide messages with the given ids to a module service, on the main
 * thread; other messages are dropped.
 */
open class RouteMessageTarget(
    private val ids: IntArray,
    private val service: BNModuleBaseService<*>
) : Handler(Looper.getMainLooper()), MessageTarget {

    override fun handleMessage(msg: Message) {
        if (ids.contains(msg.what)) {
            service.handleRouteGuideMsg(msg)
        }
    }
}

/**
 * A [RouteMessageTarget] that names the service it serves.
 */
class RouteMessageTargetWithTag(
    ids: IntArray,
    service: BNModuleBaseService<*>,
    val tag: String
) : RouteMessageTarget(ids, service) {
    override fun toString(): String = "RouteMessageTarget($tag)"
}
