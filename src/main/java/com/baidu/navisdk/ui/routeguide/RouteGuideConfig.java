package com.baidu.navisdk.ui.routeguide;

/**
 * Guidance settings of the page: the car logo's offset (px) on the portrait map; 0 and 0 leave
 * the offset to the screen's default.
 */
public final class RouteGuideConfig {

    private static final RouteGuideConfig INSTANCE = new RouteGuideConfig();

    private int carOffsetX;

    private int carOffsetY;

    public static RouteGuideConfig getInstance() {
        return INSTANCE;
    }

    public int getCarOffsetX() {
        return carOffsetX;
    }

    public int getCarOffsetY() {
        return carOffsetY;
    }
}
