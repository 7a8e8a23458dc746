/*
 * Wraps the shared PreferenceHelper so that every read, write and contains check puts a fixed
 * prefix in front of the key, and with the default empty prefix keys pass through unchanged.
 * Separate instances share one underlying store and differ only by prefix. For example, prefix
 * "truck_" with key "height" touches the entry "truck_height".
 */
package com.baidu.navisdk.impl.preferences

import com.baidu.navisdk.api.preferences.interfacecs.PreferenceEditor
import com.baidu.navisdk.util.common.PreferenceHelper
import com.baidu.platform.comapi.JNIInitializer

/**
 * 带键名前缀的偏好存储，底层委托 [PreferenceHelper]。
 *
 * prefix 不同则键空间互相隔离（如 motor_xxx 与 truck_xxx）。
 *
 * @param prefix 键名前缀，默认空串。
 */
internal class PrefStore(private val prefix: String = "") : PreferenceEditor {

    /**
     * The helper is fetched once, when the PrefStore is built, using whatever context
     * JNIInitializer has cached at that moment.
     */
    private val store = PreferenceHelper.getInstance(JNIInitializer.getCachedContext())

    override fun getBoolean(key: String, default: Boolean): Boolean =
        store.getBoolean(prefix + key, default)

    override fun getInt(key: String, default: Int): Int =
        store.getInt(prefix + key, default)

    override fun getLong(key: String, default: Long): Long =
        store.getLong(prefix + key, default)

    override fun getString(key: String, default: String?): String? =
        store.getString(prefix + key, default)

    override fun contains(key: String): Boolean =
        store.contains(prefix + key)

    override fun putBoolean(key: String, value: Boolean) =
        store.putBoolean(prefix + key, value)

    override fun putInt(key: String, value: Int) {
        store.putInt(prefix + key, value)
    }

    override fun putLong(key: String, value: Long) =
        store.putLong(prefix + key, value)

    override fun putString(key: String, value: String?) {
        store.putString(prefix + key, value)
    }
}
