/*
 * Tracks an enabled flag per integer key and answers whether all registered keys are enabled,
 * falling back to defaultEnabled when none are registered.
 */
package com.baidu.navisdk.framework.util

import android.util.SparseArray

class KeyEnableMap(private val defaultEnabled: Boolean) {

    private val enabledByKey = SparseArray<Boolean>()
    private val lock = Any()
    fun setEnabled(key: Int, enabled: Boolean) {
        enabledByKey.put(key, enabled)
    }

    /**
     * 当没有注册的key时，以默认值[defaultEnabled]为准
     */
    fun isAllEnabled(): Boolean {
        val size = enabledByKey.size()
        if (size == 0) {
            return defaultEnabled
        }
        synchronized(lock) {
            for (i in 0 until size) {
                // One disabled key makes the whole result false; for example, keys {1: true, 2:
                // false} return false.
                if (enabledByKey.get(enabledByKey.keyAt(i)) == false) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * 单独方法查询，以默认取值为false为准
     */
    fun isEnabled(key: Int): Boolean {
        // Unlike isAllEnabled, an unregistered key here reads as false regardless of
        // defaultEnabled.
        return enabledByKey.get(key, false)
    }

    fun clear() {
        synchronized(lock) {
            enabledByKey.clear()
        }
    }

    fun disable(key: Int) {
        enabledByKey.put(key, false)
    }

    fun enable(key: Int) {
        enabledByKey.put(key, true)
    }

}
