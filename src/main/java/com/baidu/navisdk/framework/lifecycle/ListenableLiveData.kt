package com.baidu.navisdk.framework.lifecycle

import android.os.Looper
import androidx.lifecycle.MutableLiveData

class ListenableLiveData<T> : MutableLiveData<T> {

    constructor()

    constructor(value: T): super(value)

    interface ObservableListener<T> {
        fun onChanged(data: T)
    }

    private val listeners: ArrayList<ObservableListener<T>> = ArrayList()

    fun addListener(listener: ObservableListener<T>) {
        listeners.add(listener)
    }

    /**
     * Listeners run synchronously on the main thread. Off the main thread the value is posted and
     * listeners fire when it is applied on the main thread.
     */
    override fun setValue(value: T) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            super.setValue(value)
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
