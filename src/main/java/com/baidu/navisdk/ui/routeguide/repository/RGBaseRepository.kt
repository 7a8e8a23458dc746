package com.baidu.navisdk.ui.routeguide.repository

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Base of the guidance page's repositories: they publish to live data from any thread, set at
 * once on the main thread and posted from the others.
 */
open class RGBaseRepository {

    protected fun <T> safePostValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    /** The same publishing, called on the live data. */
    protected fun <T> MutableLiveData<T>.sync(value: T) = safePostValue(this, value)
}
