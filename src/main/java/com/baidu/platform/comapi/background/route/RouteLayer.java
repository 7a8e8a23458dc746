/*
 * The style fields are volatile, so a value set from any thread is seen by the next draw of a
 * subclass such as BaseRouteLayer.
 */
package com.baidu.platform.comapi.background.route;

import android.graphics.Color;

import com.baidu.mapapi.offscreen.IBackgroundDrawLayer;

/**
 * 路网图层的样式：背景色、道路颜色和宽度缩放、路名颜色、大小和是否显示
 */
public abstract class RouteLayer implements IBackgroundDrawLayer {
    // 路名默认字号（像素）
    public static final float DEFAULT_ROAD_NAME_FONT_SIZE = 30f;

    protected volatile int backgroundColor = Color.parseColor("#F2EFE9");
    protected volatile int routeColor = Color.parseColor("#FFFFFF");
    /**
     * This multiplies a subclass's base road width; BaseRouteLayer's 12 px at a scale of 2 gives
     * 24 px.
     */
    protected volatile float routeWidthScale = 1.0f;
    protected volatile int roadNameColor = Color.parseColor("#666666");
    protected volatile float roadNameFontSize = DEFAULT_ROAD_NAME_FONT_SIZE;
    /**
     * This defaults to false, so road names stay hidden until setShowRoadName(true).
     */
    protected volatile boolean showRoadName;

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setRouteColor(int color) {
        this.routeColor = color;
    }

    public void setRouteWidthScale(float scale) {
        this.routeWidthScale = scale;
    }

    public void setRoadNameColor(int color) {
        this.roadNameColor = color;
    }

    public void setRoadNameFontSize(float size) {
        this.roadNameFontSize = size;
    }

    public void setShowRoadName(boolean show) {
        this.showRoadName = show;
    }
}
