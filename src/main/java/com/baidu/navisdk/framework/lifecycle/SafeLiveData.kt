/*
 * A MutableLiveData whose setValue may be called from any thread. Off the main thread it posts the
 * value; on it, any exception raised while dispatching to observers goes to CrashHandler instead
 * of propagating.
 */
package com.baidu.navisdk.framework.lifecycle

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.crash.CrashHandler

class SafeLiveData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    override fun getValue(): T? {
            return super.getValue()
    }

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
            }
    }
}
