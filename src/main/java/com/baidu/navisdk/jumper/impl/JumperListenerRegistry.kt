/*
 * Shared map from a unique key to the JumperListener waiting on it, safe for concurrent add and
 * remove.
 */
package com.baidu.navisdk.jumper.impl

import com.baidu.navisdk.jumper.i.JumperListener
import java.util.concurrent.ConcurrentHashMap

/**
 * Jumper可点击响应监听维护注册器
 *
 */
class JumperListenerRegistry {
    private val listeners by lazy { ConcurrentHashMap<String, JumperListener>() }

    fun removeListener(uniKey: String?): JumperListener? {
        // Null or empty keys return null without touching the map.
        return uniKey?.let { if (it.isNotEmpty()) it else null }?.let {
            listeners.remove(it)
        }
    }

    fun addListener(uniKey: String, listener: JumperListener) {
        // Adding again under the same key replaces the earlier listener.
        listeners[uniKey] = listener
    }

    companion object {
        private val instanceHolder = lazy { JumperListenerRegistry() }

        val instance: JumperListenerRegistry get() = instanceHolder.value
    }
}
