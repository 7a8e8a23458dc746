/*
 * Holds one walking route: the WalkPlan taken from a search result, the totals for distance and
 * time, and the route's shape points converted with gcjToBaidu. applyPlan should run before
 * loadBundle, because loadBundle falls back to summing the stored plan's legs when the Bundle's
 * totals are zero or negative. computeDistance and computeDuration walk the plan the same way:
 * they sum the legs of the selected outdoor route, then add every leg of every indoor route.
 */
package com.baidu.platform.comapi.wnplatform.model;

import android.os.Bundle;

import com.baidu.entity.pb.IndoorNavi;
import com.baidu.entity.pb.WalkPlan;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;
import com.baidu.platform.comapi.search.result.MessageSearchResult;
import com.baidu.platform.comapi.search.result.SearchResult;
import com.baidu.platform.comapi.walknavi.WalkNavigator;
import com.google.protobuf.micro.MessageMicro;

import java.util.ArrayList;
import java.util.List;

public class WalkRouteModel extends NavModelBase {
    // 路线距离
    private int totalDistance = 0;
    // 路线时间
    private int totalTime = 0;
    // 路线编号
    private int routeIndex = 1;
    // 去重后的坐标点序列
    private ArrayList<LatLng> uniquePoints = new ArrayList<>();
    // 全部坐标点序列
    private ArrayList<LatLng> shapePoints = new ArrayList<>();
    // 路线数据
    private WalkPlan plan = null;

    /**
     * Example: an outdoor route with legs of 120 and 80 plus one indoor leg of 30 gives 230. A
     * pathIndex at or beyond the route count skips the outdoor part, but indoor legs are still
     * counted.
     */
    public int computeDistance(WalkPlan planNode, int pathIndex) {
        if (planNode == null) {
            return 0;
        }
        WalkPlan.Routes route = null;
        int distance = 0;

        if (pathIndex < planNode.getRoutesCount()) {
            route = planNode.getRoutes(pathIndex);
        }

        if (route != null) {
            List<WalkPlan.Routes.Legs> legs = route.getLegsList();
            int i = 0;
            int size = legs.size();
            for (; i < size; ++i) {
                WalkPlan.Routes.Legs leg = legs.get(i);
                distance += leg.getDistance();
            }
        }

        List<IndoorNavi> indoorNavis = planNode.getIndoorNavisList();
        for (IndoorNavi indoorNavi : indoorNavis) {
            List<IndoorNavi.Routes> routes = indoorNavi.getRoutesList();
            for (IndoorNavi.Routes indoorRoute : routes) {
                List<IndoorNavi.Routes.Legs> legs = indoorRoute.getLegsList();
                for (IndoorNavi.Routes.Legs leg : legs) {
                    distance += leg.getDistance();
                }
            }
        }
        return distance;
    }

    /**
     * routeIndex and plan survive a reset, so the fallback totals in loadBundle can still use the
     * plan.
     */
    public void reset() {
        totalDistance = 0;
        totalTime = 0;
        if (uniquePoints != null) {
            uniquePoints.clear();
        }
        if (shapePoints != null) {
            shapePoints.clear();
        }
    }

    public void loadBundle(Bundle bundle, int planIdx) {
        // Reset before the null check so that a null bundle leaves zero totals and empty point
        // lists rather than the previous route's data.
        reset();
        if (bundle == null) {
            return;
        }
        routeIndex = planIdx;
        totalDistance = bundle.getInt("totaldistance");
        totalTime = bundle.getInt("totaltime");
        if (totalDistance <= 0 && plan != null) {
            // The fallback uses the navigator's current route index, not planIdx.
            totalDistance = computeDistance(plan, WalkNavigator.getInstance().getRouteIndex());
        }
        if (totalTime <= 0 && plan != null) {
            totalTime = computeDuration(plan, WalkNavigator.getInstance().getRouteIndex());
        }
        double[] shapeX = bundle.getDoubleArray("ptShapeX");
        double[] shapeY = bundle.getDoubleArray("ptShapeY");
        // Without both shape arrays the totals are kept but no points are loaded. The loop runs
        // over the length of shapeX, so shapeY must be at least that long.
        if (shapeX == null || shapeY == null) {
            return;
        }
        // lastPt tracks the last kept point; the origin seed matches only a first point lying at
        // (0, 0).
        LatLng lastPt = new LatLng(0.0, 0.0);
        for (int i = 0; i < shapeX.length; i++) {
            LatLng pt = new LatLng(shapeY[i], shapeX[i]);
            pt = CoordTrans.gcjToBaidu(pt);
            // Every converted point goes into shapePoints, duplicates included.
            this.shapePoints.add(pt);
            // 去除重复坐标
            if (Math.abs(lastPt.longitude - pt.longitude) < 1e-6) {
                if (Math.abs(lastPt.latitude - pt.latitude) < 1e-6) {
                    continue;
                }
            }
            uniquePoints.add(pt);
            lastPt = pt;
        }
    }

    public ArrayList<LatLng> getShapePoints() {
        return shapePoints;
    }

    public boolean applyPlan(SearchResult comResponse) {
        MessageMicro msg;
        MessageSearchResult results = null;
        if (comResponse instanceof MessageSearchResult) {
            results = (MessageSearchResult) comResponse;
        }
        if (results == null) {
            return false;
        }
        // Only the first message is read; it is expected to hold the WalkPlan.
        msg = results.getMessages().get(0);
        if (null == msg) {
            return false;
        }
        try {
            // A failed cast returns false and leaves any earlier plan in place.
            plan = (WalkPlan) msg;
        } catch (Exception e) {
            return false;
        }
        // The plan is also handed to the WalkNavigator singleton, whose route index later drives
        // loadBundle's fallback totals.
        WalkNavigator.getInstance().setWalkPlan(plan);
        return true;
    }

    /**
     * Uses the same traversal as computeDistance but sums leg durations instead; the same
     * out-of-range rule applies.
     */
    public int computeDuration(WalkPlan planNode, int pathIndex) {
        if (planNode == null) {
            return 0;
        }
        WalkPlan.Routes route = null;
        int duration = 0;

        if (pathIndex < planNode.getRoutesCount()) {
            route = planNode.getRoutes(pathIndex);
        }

        if (route != null) {
            List<WalkPlan.Routes.Legs> legs = route.getLegsList();
            int i = 0;
            int size = legs.size();
            for (; i < size; ++i) {
                WalkPlan.Routes.Legs leg = legs.get(i);
                duration += leg.getDuration();
            }
        }

        List<IndoorNavi> indoorNavis = planNode.getIndoorNavisList();
        for (IndoorNavi indoorNavi : indoorNavis) {
            List<IndoorNavi.Routes> routes = indoorNavi.getRoutesList();
            for (IndoorNavi.Routes indoorRoute : routes) {
                List<IndoorNavi.Routes.Legs> legs = indoorRoute.getLegsList();
                for (IndoorNavi.Routes.Legs leg : legs) {
                    duration += leg.getDuration();
                }
            }
        }

        return duration;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public WalkPlan getPlan() {
        return plan;
    }

}
