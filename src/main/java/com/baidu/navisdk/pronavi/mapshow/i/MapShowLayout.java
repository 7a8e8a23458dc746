package com.baidu.navisdk.pronavi.mapshow.i;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;

import com.baidu.navisdk.pageframe.ui.PageUiContext;

/**
 * Size and position of the map view for a map-show strategy.
 */
public interface MapShowLayout<C extends PageUiContext> {
    /**
     * Get name of mapshow strategy.
     */
    String getName();

    /**
     * Called when the size changes.
     */
    void setSize(int width, int height);

    /**
     * Returns the screen rect of the map for the given map size.
     * @param uiContext 上下文
     */
    Rect getMapRect(int newSize, Activity activity, Bundle savedInstanceState, C uiContext);
}
