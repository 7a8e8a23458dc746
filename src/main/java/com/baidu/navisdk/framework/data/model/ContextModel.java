package com.baidu.navisdk.framework.data.model;

import android.os.Looper;
import androidx.lifecycle.MutableLiveData;
import com.baidu.navisdk.context.BaseContext;

/**
 * A model that knows the context of the center that made it; {@link #onCreate()} runs once the
 * context is set.
 */
public abstract class ContextModel<C extends BaseContext> extends BaseModel {
    private C context;

    public void setContext(C context) {
        this.context = context;
        onCreate();
    }

    public C getContext() {
        return context;
    }

    protected void onCreate() {
    }

    /** Sets the value on the main thread, posts it from any other; a null LiveData is skipped. */
    protected <T> void updateValue(MutableLiveData<T> liveData, T value) {
        if (liveData == null) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }

    protected <T> void updateLiveData(MutableLiveData<T> liveData, T value) { updateValue(liveData, value); }

    protected <T> void setLiveData(MutableLiveData<T> liveData, T value) { updateValue(liveData, value); }

    protected <T> void setLiveValue(MutableLiveData<T> liveData, T value) { updateValue(liveData, value); }

    protected <T> void setLiveDataValue(MutableLiveData<T> liveData, T value) { updateValue(liveData, value); }

    protected <T> void postEnlargeData(MutableLiveData<T> liveData, T value) { updateValue(liveData, value); }

    protected <T> void publishPanel(MutableLiveData<T> liveData, T value) { updateValue(liveData, value); }
}
