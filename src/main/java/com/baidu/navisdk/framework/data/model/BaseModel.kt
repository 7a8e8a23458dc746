/*
 * A base ViewModel that gives every model its own DataCenter, created on first use, along with
 * helpers to read and write values and to get LiveData with defaults. notifyDataChange delivers a
 * value from any thread. When the model is cleared, it clears its DataCenter only if one was ever
 * created.
 */
package com.baidu.navisdk.framework.data.model

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.navisdk.crash.CrashHandler
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.util.common.LogModule

abstract class BaseModel : ViewModel() {

    /**
     * Starts true and is set to false by ModelCenter the first time the model is handed out; that
     * is what triggers the single reset.
     */
    @Volatile
    internal var isActive: Boolean = true

    @Volatile
    private var autoClearCenter: Boolean = false

    /**
     * Setting autoClearCenter inside the initializer records that a center exists, so onCleared
     * never creates one just to clear it.
     */
    private val center: DataCenter by lazy {
        val c = DataCenter.create()
        autoClearCenter = true
        c
    }

    protected fun getDataCenter(): DataCenter {
        return center
    }

    /** The same as [getDataCenter]. */
    protected fun getDataStore(): DataCenter = getDataCenter()

    /**
     * A stored null is replaced by the default and stored without notifying.
     */
    protected fun <T : Any> get(key: String, defaultValue: T): T {
        return getDataCenter().getOrDefault(key, defaultValue)
    }

    protected fun put(key: String, value: Any?, notify: Boolean = true) {
        getDataCenter().put(key, value, notify)
    }

    fun <T> notifyDataChange(liveData: MutableLiveData<T>?, data: T) {
        if (liveData == null) {
            val log = LogModule.PRO_NAV
            if (log.isEnabled) {
                log.debug(javaClass.simpleName,
                        "BNBaseM notifyDataChange liveData == null: $data")
            }
            return
        }
        // On the main thread the value is set synchronously, and exceptions thrown by observers go
        // to CrashHandler instead of the caller. Other threads post the value for later delivery.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                liveData.value = data
            } catch (e: Throwable) {
                CrashHandler.getLazyInstance().uncaughtException(Thread.currentThread(), e)
            }
        } else {
            liveData.postValue(data)
        }
    }

    protected fun <T : Any> getLiveData(key: String, defaultValue: T): MutableLiveData<T> {
        return getDataCenter().getLiveDataWithDefault(key, defaultValue)
    }

    override fun onCleared() {
        super.onCleared()
        val log = LogModule.F_BASE
        if (log.isEnabled) {
            log.debug(javaClass.simpleName, "BNBaseM onCleared")
        }
        if (autoClearCenter) {
            getDataCenter().clear()
        }
    }

}
