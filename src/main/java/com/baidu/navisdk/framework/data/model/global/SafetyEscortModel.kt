/*
 * Tracks whether a safety escort is running, together with optional escort details, and publishes
 * the running flag through escortLiveData. Stopping the escort also drops the details. It keeps
 * its state in plain fields, not in the DataCenter.
 */
package com.baidu.navisdk.framework.data.model.global

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.data.model.GlobalModel
import com.baidu.navisdk.util.common.LogModule

class SafetyEscortModel : GlobalModel() {
    val escortLiveData by lazy {
        MutableLiveData<Boolean>()
    }
    var safetyEscortData: SafetyEscortData? = null
        set(value) {
            if (LogModule.PRO_NAV.isEnabled)
                LogModule.PRO_NAV.debug(TAG, "safetyEscortData value = $value")
            field = value
        }
    var isEscorting = false
        private set

    fun setStartEscort(b: Boolean) {
        if (LogModule.PRO_NAV.isEnabled)
            LogModule.PRO_NAV.debug(TAG, "isStartEscort value = $b")
        isEscorting = b
        if (!b) {
            safetyEscortData = null
        }
        // This uses setValue, so setStartEscort must be called on the main thread; LiveData
        // rejects setValue from other threads.
        escortLiveData.value = b
    }

    data class SafetyEscortData(
            val applyType: Int,
            val carType: Int,
            val extEscortInfo: String?
    )

    companion object {
        private const val TAG: String = "BNGlobalSafetyEscortM"
    }
}
