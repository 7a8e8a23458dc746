package com.baidu.navisdk.module.nearbysearch.model;

import android.text.TextUtils;

import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.navisdk.api.common.data.RoutePlanNode;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The via points of the current route: those of the route plan, and those added during guidance
 * that the next plan has not taken in yet.
 */
public class ViaPointManager {

    public static final ViaPointManager INSTANCE = new ViaPointManager();

    private final List<RoutePlanNode> addedPoints = new ArrayList<>();

    private int addedViaCount;

    /** All via points of the route, in route order, the added ones last. */
    public synchronized List<RoutePlanNode> getAllApproachPoiList() {
        List<RoutePlanNode> list = new ArrayList<>();
        RoutePlanParams params = BNRoutePlaner.getInstance().getRoutePlanParams();
        if (params != null && params.approachNodes != null) {
            list.addAll(params.approachNodes);
        }
        for (RoutePlanNode node : addedPoints) {
            if (indexOf(list, node.getUID(), node.getGeoPoint()) < 0) {
                list.add(node);
            }
        }
        return list;
    }

    /** The via points still ahead; the plan holds only those, so they are all of them. */
    public List<RoutePlanNode> getUnPassedApproachPoiList() {
        return getAllApproachPoiList();
    }

    /** Adds a via point chosen during guidance; the route is planned through it next. */
    public synchronized void addApproachPoi(RoutePlanNode node, boolean fromPlan) {
        if (node == null) {
            return;
        }
        addedPoints.add(node);
        if (!fromPlan) {
            addedViaCount++;
        }
    }

    /** How many via points the user added during this guidance. */
    public int getAddedViaCount() {
        return addedViaCount;
    }

    public boolean containsUid(String uid) {
        return !TextUtils.isEmpty(uid) && indexOf(getAllApproachPoiList(), uid, null) >= 0;
    }

    public boolean containsPoint(GeoPoint point) {
        return point != null && indexOf(getAllApproachPoiList(), null, point) >= 0;
    }

    /** The number of via points ahead. */
    public static int getCount() {
        return INSTANCE.getUnPassedApproachPoiList().size();
    }

    /** The via point at the given point, or null. */
    public static RoutePlanNode findNode(GeoPoint point) {
        List<RoutePlanNode> list = INSTANCE.getAllApproachPoiList();
        int index = indexOf(list, null, point);
        return index < 0 ? null : list.get(index);
    }

    private static int indexOf(List<RoutePlanNode> list, String uid, GeoPoint point) {
        for (int i = 0; i < list.size(); i++) {
            RoutePlanNode node = list.get(i);
            if (!TextUtils.isEmpty(uid) && TextUtils.equals(uid, node.getUID())) {
                return i;
            }
            GeoPoint geo = node.getGeoPoint();
            if (point != null && geo != null && geo.getLatitudeE6() == point.getLatitudeE6()
                    && geo.getLongitudeE6() == point.getLongitudeE6()) {
                return i;
            }
        }
        return -1;
    }
}
