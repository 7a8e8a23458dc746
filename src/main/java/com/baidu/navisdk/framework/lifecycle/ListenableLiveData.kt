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
     * Listeners run synchronously on the calling thread. Off the main thread they fire before the
     * posted value reaches observers.
     */
    override fun setValue(value: T) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            super.setValue(value)
        } else {
            postValue(value)
        }
        if (listeners.isNotEmpty()) {
            listeners.forEach { listener ->
                listener.onChanged(value)
            }
        }
    }

}
