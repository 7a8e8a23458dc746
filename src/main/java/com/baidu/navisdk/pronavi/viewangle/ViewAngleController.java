package com.baidu.navisdk.pronavi.viewangle;

import android.os.Bundle;

import com.baidu.navisdk.pageframe.ui.PageUiContext;

/**
 * Sets the map's view angle and its shown screen rect for a guidance UI context. Callers use
 * update; an implementation overrides updateViewAngle or onViewAngleChanged.
 */
public interface ViewAngleController<C extends PageUiContext> {

    void setMapShowScreenRect(int screenOrientation, C uiContext);

    default void update(int screenOrientation, int viewAngle, C uiContext, Bundle params) {
        updateViewAngle(screenOrientation, viewAngle, uiContext, params);
    }

    default void updateViewAngle(int screenOrientation, int viewAngle, C uiContext, Bundle params) {
        onViewAngleChanged(screenOrientation, viewAngle, uiContext, params);
    }

    default void onViewAngleChanged(int oldViewAngle, int newViewAngle, C uiContext, Bundle params) {
    }
}
