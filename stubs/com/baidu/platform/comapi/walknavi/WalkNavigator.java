// Stand-in for the walk/bike navigation SDK's WalkNavigator (com.baidu.platform.comapi.walknavi),
// which is not served: holds the planned route in the SDK slice's WalkModelManager. A route is the
// straight line from start to end, cut into legs of at most ROUTE_STEP_METERS and ridden at
// SPEED_METERS_PER_SECOND.
package com.baidu.platform.comapi.walknavi;

import android.os.Bundle;

import com.baidu.entity.pb.WalkPlan;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.search.result.MessageSearchResult;
import com.baidu.platform.comapi.wnplatform.model.WalkModelManager;
import com.google.protobuf.micro.MessageMicro;

import java.util.Collections;
import java.util.List;

/** The navigator: the current plan and route. */
public class WalkNavigator {
    private static final WalkNavigator INSTANCE = new WalkNavigator();
    private static final double ROUTE_STEP_METERS = 100;
    private static final double SPEED_METERS_PER_SECOND = 4;
    private static final double EARTH_RADIUS_METERS = 6371000;

    private final WalkModelManager models = new WalkModelManager();
    private WalkPlan walkPlan;

    public static WalkNavigator getInstance() {
        return INSTANCE;
    }

    public WalkModelManager getModelManager() {
        return models;
    }

    public void setWalkPlan(WalkPlan plan) {
        walkPlan = plan;
    }

    /** Index of the route followed among the plan's routes. */
    public int getRouteIndex() {
        return 0;
    }

    /** Plans the route from start to end and loads it into the models. */
    public void planRoute(LatLng start, LatLng end) {
        double meters = distance(start, end);
        int legs = (int) Math.max(1, Math.min(100, Math.ceil(meters / ROUTE_STEP_METERS)));
        double[] xs = new double[legs + 1];
        double[] ys = new double[legs + 1];
        for (int i = 0; i <= legs; i++) {
            xs[i] = start.longitude + (end.longitude - start.longitude) * i / legs;
            ys[i] = start.latitude + (end.latitude - start.latitude) * i / legs;
        }
        int totalDistance = (int) Math.round(meters);
        int totalTime = (int) Math.round(meters / SPEED_METERS_PER_SECOND);
        WalkPlan plan = new WalkPlan().addRoutes(new WalkPlan.Routes().addLegs(
                new WalkPlan.Routes.Legs().setDistance(totalDistance).setDuration(totalTime)));
        models.applyPlan(new MessageSearchResult(Collections.<MessageMicro>singletonList(plan)));
        Bundle route = new Bundle();
        route.putInt("totaldistance", totalDistance);
        route.putInt("totaltime", totalTime);
        route.putDoubleArray("ptShapeX", xs);
        route.putDoubleArray("ptShapeY", ys);
        models.loadRoute(route, getRouteIndex());
    }

    public List<LatLng> getRoutePoints() {
        return models.getRouteModel().getShapePoints();
    }

    public int getTotalDistance() {
        return models.getRouteModel().getTotalDistance();
    }

    public int getTotalTime() {
        return models.getRouteModel().getTotalTime();
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
