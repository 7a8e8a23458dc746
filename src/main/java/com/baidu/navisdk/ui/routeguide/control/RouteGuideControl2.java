package com.baidu.navisdk.ui.routeguide.control;

/**
 * The guidance map's own control state: the route shown highlighted while the user compares
 * routes. Resetting it (the map goes back to following the car) drops the highlight.
 */
public class RouteGuideControl2 {

    private static final RouteGuideControl2 INSTANCE = new RouteGuideControl2();

    /** The highlighted route's index; -1 while none is. */
    private int routeIndex = -1;

    public static RouteGuideControl2 getInstance() {
        return INSTANCE;
    }

    public synchronized void updateRouteIndex(int index) {
        routeIndex = index;
    }

    public synchronized int getRouteIndex() {
        return routeIndex;
    }

    public synchronized void reset() {
        routeIndex = -1;
    }

    public void resetState() {
        reset();
    }
}
