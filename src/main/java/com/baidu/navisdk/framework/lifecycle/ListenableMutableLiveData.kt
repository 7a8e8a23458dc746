package com.baidu.navisdk.framework.lifecycle

import android.os.Looper
import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.crash.CrashHandler

/**
 * setValue 时会同步通知已添加的监听
 */
class ListenableMutableLiveData<T> : MediatorLiveData<T>() {

    interface ChangeListener<T> {
        fun onChanged(data: T?)
    }

    private val listeners: ArrayList<ChangeListener<T>> = ArrayList()

    fun addListener(listener: ChangeListener<T>) {
        listeners.add(listener)
    }

    /**
     * On the main thread, an observer exception goes to CrashHandler instead of propagating, and
     * listeners are still notified. Off the main thread the value is posted, and listeners run
     * when it is applied on the main thread.
     */
    override fun setValue(value: T?) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            try {
                super.setValue(value)
            } catch (e: Exception) {
                CrashHandler.getLazyInstance()
                    .uncaughtException(Thread.currentThread(), e)
            }
        } else {
            postValue(value)
            return
        }
        if (listeners.isNotEmpty()) {
            listeners.forEach { listener ->
                listener.onChanged(value)
            }
        }
    }
}
