/*
 * Holds the host width and height for map-show strategies that work with RouteGuideUiContext;
 * subclasses supply getName and getMapRect and read the size through the final getters.
 */
package com.baidu.navisdk.pronavi.mapshow.strategy;

import com.baidu.navisdk.pronavi.mapshow.i.MapShowLayout;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;

public abstract class BaseMapShowStrategy implements MapShowLayout<RouteGuideUiContext> {
    private int width;
    private int height;

    public BaseMapShowStrategy(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Overwrites both dimensions together with no validation, so zero or negative values are
     * stored as given.
     */
    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

}
