// Stand-in for the route-guidance engine's view config: the car logo offset on the guidance map.
package com.baidu.navisdk.comapi.routeguide;

public class RouteGuideConfig {

    private static final RouteGuideConfig sInstance = new RouteGuideConfig();

    private int carOffsetX;
    private int carOffsetY;

    public static RouteGuideConfig getInstance() {
        return sInstance;
    }

    public int getCarOffsetX() {
        return carOffsetX;
    }

    public int getCarOffsetY() {
        return carOffsetY;
    }

    public void setCarOffset(int x, int y) {
        carOffsetX = x;
        carOffsetY = y;
    }
}
