package com.baidu.navisdk.pronavi.jmode.vm;

import androidx.lifecycle.r_2;

import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel;

public final class ExpandViewModel extends ProNaviIndoorParkModel {

    /**
     * Starts collapsed, because the expanded flag begins as false.
     */
    private final r_2<Boolean> expanded = new r_2<>(false);

    public final r_2<Boolean> getExpanded() {
        return expanded;
    }
}
