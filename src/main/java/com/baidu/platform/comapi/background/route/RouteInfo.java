/*
 * Holds a route's shape points and named segments without copying the lists it is given;
 * OverlayLayer.refresh passes fresh copies.
 */
package com.baidu.platform.comapi.background.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.wnplatform.model.RoadSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条路线：形状点和带路名的路段
 */
public class RouteInfo {
    private final ArrayList<LatLng> routePoints;
    private final List<RoadSegment> roadSegments;

    public RouteInfo(ArrayList<LatLng> routePoints, List<RoadSegment> roadSegments) {
        this.routePoints = routePoints;
        this.roadSegments = roadSegments;
    }

    public ArrayList<LatLng> getRoutePoints() {
        return routePoints;
    }

    public List<RoadSegment> getRoadSegments() {
        return roadSegments;
    }
}
