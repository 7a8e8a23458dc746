/*
 * A MutableLiveData that also keeps the recent non-null values set on the main thread, up to
 * maxHistorySize, so one observer can be replayed that backlog before it starts live observation.
 */
package com.baidu.navisdk.framework.lifecycle

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.crash.CrashHandler

class HistoryLiveData<T>(maxHistorySize: Int = Int.MAX_VALUE) : MutableLiveData<T>() {

    @Volatile private var maxHistorySize: Int = maxHistorySize
    private val history = mutableListOf<T>()
    private val lock = Any()

    private fun assertMainThread(methodName: String) {
        if (Looper.getMainLooper().thread !== Thread.currentThread()) {
            throw IllegalStateException("Cannot invoke $methodName on a background thread")
        }
    }

    fun observeWithHistoryAndClear(owner: LifecycleOwner, observer: Observer<in T>) {
        assertMainThread("observeWithHistoryAndClear")
        synchronized(lock) {
            maxHistorySize = 0
            // Every entry but the newest is replayed, because observe() below delivers the current
            // value, which is that newest entry. Setting maxHistorySize to 0 stops any later
            // recording.
            for (i in 0 until history.size - 1) {
                observer.onChanged(history[i])
            }
            history.clear()
        }

        observe(owner, observer)
    }

    override fun setValue(value: T) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            try {
                super.setValue(value)
            } catch (e: Exception) {
                CrashHandler.getLazyInstance()
                    .uncaughtException(Thread.currentThread(), e)
            }
        } else {
            // LiveData applies a posted value through setValue on the main thread, so history only
            // changes there.
            postValue(value)
            return
        }
        synchronized(lock) {
            if (value != null) {
                if (maxHistorySize > 0) {
                    // Example: with maxHistorySize 3 and history [a, b, c], setting d drops a. A
                    // null value empties the history.
                    if (history.size >= maxHistorySize) {
                        history.removeAt(0)
                    }
                    history.add(value)
                }
            } else {
                history.clear()
            }
        }
    }
}
