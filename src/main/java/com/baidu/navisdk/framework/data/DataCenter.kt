/*
 * A per-instance key-value store in which each key can also be observed through a LiveData. Reads
 * and writes go through one lock. A put stores the value under the lock, picks up the key's
 * LiveData if one exists, and then updates it outside the lock, so observers never run while the
 * lock is held. A key's LiveData is created lazily by getLiveData or getLiveDataWithDefault and
 * starts with the value already stored. clear empties both maps, so LiveData objects handed out
 * before it no longer receive later puts.
 */
package com.baidu.navisdk.framework.data

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.util.common.LogModule
import java.util.HashMap

class DataCenter private constructor() {
    /**
     * Filled in on the first isSubThread call and reused afterwards.
     */
    private var mainThread: Thread? = null

    private val lock = Any()
    /**
     * Values may be null, so containsKey is what tells a stored null apart from a missing key.
     */
    private val values = HashMap<String, Any?>()
    /**
     * Holds at most one LiveData per key; put only updates entries already here and never adds
     * one.
     */
    private val liveDataMap = HashMap<String, MutableLiveData<*>>()

    private fun isSubThread(): Boolean {
        if (mainThread == null) {
            mainThread = Looper.getMainLooper().thread
        }
        return Thread.currentThread() != mainThread
    }

    fun <T> get(key: String): T? {
        synchronized(lock) {
            // T is erased, so this cast does not return null when the type is wrong; a wrong type
            // only fails later, where the caller uses the value.
            return values[key] as? T
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrDefault(key: String, defaultValue: T): T {
        // A missing key returns the default and stores nothing. A stored null is replaced by the
        // default without notifying: after put("a", null), getOrDefault("a", 5) stores 5 and
        // returns 5.
        if (!containsKey(key)) {
            return defaultValue
        }
        val result = get<Any>(key)
        if (result == null) {
            put(key, defaultValue, false)
        } else {
            return result as T
        }
        return defaultValue
    }

    fun put(key: String, value: Any?, notify: Boolean = true) {
        val log = LogModule.F_BASE
        if (log.isEnabled) {
            log.debug(TAG, "DataCenter:$this put ($key, $value), notify: $notify")
        }
        var liveData: MutableLiveData<Any?>?
        synchronized(lock) {
            values[key] = value
            // With notify false, an existing LiveData keeps its old value until some later
            // notifying put.
            if (!notify) {
                return
            }
            @Suppress("UNCHECKED_CAST")
            liveData = liveDataMap[key] as? MutableLiveData<Any?>
        }
        if (log.isEnabled) {
            log.debug(TAG, "DataCenter:$this notify ($key, $value), liveData: $liveData, isSubThread: ${isSubThread()}")
        }
        // On the main thread the value is set at once, so observers run before put returns. From
        // other threads postValue hands it to the main thread later, and quick successive posts
        // may be merged so that only the last one arrives.
        if (isSubThread()) {
            liveData?.postValue(value)
        } else {
            liveData?.value = value
        }
    }

    fun <T> getLiveData(key: String): MutableLiveData<T> {
        val liveData: MutableLiveData<T> = synchronized(lock) {
            @Suppress("UNCHECKED_CAST")
            var liveData = liveDataMap[key] as? MutableLiveData<T>
            if (liveData != null) {
                return@synchronized liveData
            }
            // Seeding with the stored value lets a new observer receive the current value at once;
            // an unknown key yields an empty LiveData until its first put.
            if (values.containsKey(key)) {
                liveData = MutableLiveData(values[key] as? T)
            } else {
                liveData = MutableLiveData()
            }
            liveDataMap[key] = liveData
            liveData!!
        }
        val log = LogModule.F_BASE
        if (log.isEnabled) {
            log.debug(TAG, "DataCenter:$this getLiveData key: $key, liveData: $liveData")
        }
        return liveData
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getLiveDataWithDefault(key: String, defaultValue: T): MutableLiveData<T> {
        var liveData = synchronized(lock) {
            var liveData = liveDataMap[key] as? MutableLiveData<T>
            if (liveData != null) {
                return@synchronized liveData
            }
            // A stored null is shown as the default in the LiveData only and stays null in values.
            // A missing key gets the default written into values as well, so later get calls
            // return it.
            if (values.containsKey(key)) {
                liveData = MutableLiveData((values[key] as? T) ?: defaultValue)
            } else {
                values[key] = defaultValue
                liveData = MutableLiveData(defaultValue)
            }
            liveDataMap[key] = liveData
            return@synchronized liveData!!
        }
        val log = LogModule.F_BASE
        if (log.isEnabled) {
            log.debug(TAG, "DataCenter getLiveData key: $key, default: $defaultValue, liveData: $liveData")
        }
        return liveData
    }

    fun containsKey(key: String): Boolean {
        return synchronized(lock) { values.containsKey(key) }
    }

    fun clear() {
        synchronized(lock) {
            values.clear()
            liveDataMap.clear()
        }
    }

    internal companion object {
        private const val TAG = "BNDataCenter"

        /**
         * This is the only way to get an instance, because the constructor is private.
         */
        fun create(): DataCenter {
            return DataCenter()
        }
    }
}
