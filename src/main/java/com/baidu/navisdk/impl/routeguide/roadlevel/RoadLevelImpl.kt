/*
 * Forwards road-level changes from guidance message 4431 to listeners as the raw arg1 value.
 * register and unregister add or remove this handler in the road-level registry. Listeners stay in
 * place across unregister and are removed only by removeListener or clearListeners.
 */
package com.baidu.navisdk.impl.routeguide.roadlevel

import android.os.Message
import com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelListener
import com.baidu.navisdk.api.routeguide.roadlevel.RoadLevelManager
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 道路等级管理实现类。
 * 继承 RgMessageHandler，订阅 4431 消息，
 * 将原始道路等级值通知给所有注册的监听者。
 */
class RoadLevelImpl : RgMessageHandler(), RoadLevelManager {

    private val listeners = CopyOnWriteArrayList<RoadLevelListener>()

    // ==================== 生命周期 ====================

    override fun register() {
        RoadLevelManager.RoadLevelRegistry.register(this)
    }

    override fun unregister() {
        RoadLevelManager.RoadLevelRegistry.unregister(this)
    }

    // ==================== 监听者管理 ====================

    fun addListener(listener: RoadLevelListener) {
        // A listener already present (by equals) is not added twice, so each one gets one callback
        // per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: RoadLevelListener) {
        if (listeners.isNotEmpty()) {
            listeners.remove(listener)
        }
    }

    fun clearListeners() {
        listeners.clear()
    }

    // ==================== 消息处理 ====================

    override fun getMessageIds(): IntArray = intArrayOf(4431)

    override fun dispatchMessage(msg: Message) {
        // The base handler processes the message first; only 4431 is then forwarded, and other ids
        // do nothing here.
        super.dispatchMessage(msg)
        if (msg.what == 4431) {
            notifyLevelChanged(msg.arg1)
        }
    }

    private fun notifyLevelChanged(level: Int) {
        // With no listeners, the level value is discarded and not kept for listeners added later.
        if (listeners.isNotEmpty()) {
            listeners.forEach { it.onLevelChanged(level) }
        }
    }
}
