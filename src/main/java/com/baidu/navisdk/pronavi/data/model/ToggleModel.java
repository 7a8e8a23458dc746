/*
 * Boolean toggle that keeps a private field and mirrors it into enabledLiveData. setEnabled
 * publishes only when the value really changes, while reset always publishes false.
 */
package com.baidu.navisdk.pronavi.data.model;

import androidx.lifecycle.MutableLiveData;

import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.framework.lifecycle.SafeLiveData;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;

/**
 * 开关数据
 *
 */
public final class ToggleModel extends DataModel<PageLogicContext> {

    private final SafeLiveData<Boolean> enabledLiveData = new SafeLiveData<>();

    private boolean enabled;

    public final void setEnabled(boolean enabled) {
        // Compares with the field, not the LiveData value. The field starts false, so a first
        // setEnabled(false) publishes nothing and the LiveData stays unset.
        if (enabled != this.enabled) {
            this.enabled = enabled;
            enabledLiveData.setValue(enabled);
        }
    }

    /**
     * Publishes false even if it already was false, so observers always get a fresh notification.
     */
    public final void reset() {
        enabled = false;
        enabledLiveData.setValue(false);
    }

    public final MutableLiveData<Boolean> getEnabledLiveData() {
        return enabledLiveData;
    }
}
