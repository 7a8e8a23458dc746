/*
 * Holds an observable expanded flag that starts as false, for views to observe and update.
 */
package com.baidu.navisdk.pronavi.jmode.vm;

import androidx.lifecycle.MutableLiveData;

import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel;

public final class ExpandViewModel extends ProNaviIndoorParkModel {

    private final MutableLiveData<Boolean> expanded = new MutableLiveData<>(false);

    public final MutableLiveData<Boolean> getExpanded() {
        return expanded;
    }
}
