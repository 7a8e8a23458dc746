/*
 * Static helpers for route-plan decisions. Nodes are numbered with the start at 0, via points at 1
 * to n, and the end at n + 1. findFirstInvalidNodeIndex uses that numbering to locate a node with
 * missing or zero coordinates. isAvailableForRoutePlan returns true only when the route type is 2,
 * the map center is inside the region, and such an invalid node exists.
 */
package com.baidu.navisdk.impl.routeplan.utils;

import com.baidu.mapframework.common.mapview.MapInfoProvider;
import com.baidu.navisdk.api.common.data.RoutePlanNode;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanData;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams;
import com.baidu.navisdk.framework.AccountManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class RoutePlanUtils {
    
    public static int getTotalNodeCount(RoutePlanData routePlanData) {
        if (routePlanData == null) {
            return 0;
        }
        // Start and end plus the via points; with 3 via points the total is 5.
        return getViaNodeCount(routePlanData) + 2;
    }

    /**
     * 地图中心点是否在范围内
     */
    public static boolean isMapCenterInRange() {
        GeoPoint mapCenter = MapInfoProvider.getMapInfo().getMapCenter();
        if (mapCenter == null) {
            return false;
        }
        // Uses the map center's longitude and latitude; a null center counts as out of range.
        return AccountManager.isPointInRegion(mapCenter.getLongitude(), mapCenter.getLatitude(), 0);
    }

    private static boolean isValidNode(RoutePlanNode node) {
        if (node.mGeoPoint == null) {
            return false;
        }
        // A node is valid only when its point exists and both E6 coordinates are neither 0 nor
        // Integer.MIN_VALUE; the node itself must be non-null.
        return (node.mGeoPoint.getLatitudeE6() != 0 && node.mGeoPoint.getLongitudeE6() != 0 && node.mGeoPoint.getLatitudeE6() != Integer.MIN_VALUE && node.mGeoPoint.getLongitudeE6() != Integer.MIN_VALUE);
    }

    /**
     * routePlanData must be non-null. It returns -1 when every node is valid and skips null via
     * entries. Example: with 2 via points and an invalid end, the result is 3; with the end valid
     * and the second via point invalid, it is 2.
     */
    public static int findFirstInvalidNodeIndex(RoutePlanData routePlanData) {
        if (!isValidNode(routePlanData.startNode)) {
            return 0;
        }
        if (!isValidNode(routePlanData.endNode)) {
            return getTotalNodeCount(routePlanData) - 1;
        }
        List<RoutePlanNode> viaNodes = routePlanData.viaNodes;
        if (viaNodes == null) {
            return -1;
        }
        for (int i = 0; i < viaNodes.size(); i++) {
            RoutePlanNode node = viaNodes.get(i);
            if (node == null) {
                continue;
            }
            if (!isValidNode(node)) {
                return i + 1;
            }
        }
        return -1;
    }

    private static int getViaNodeCount(RoutePlanData routePlanData) {
        if (routePlanData == null) {
            return 0;
        }
        List<RoutePlanNode> viaNodes = routePlanData.viaNodes;
        if (viaNodes == null) {
            return 0;
        }
        return viaNodes.size();
    }

    public static boolean isSpecialRouteType(RoutePlanData routePlanData){
        if(routePlanData == null){
            return false;
        }
        return routePlanData.routeType == 2;
    }

    private static boolean hasInvalidNode(RoutePlanData routePlanData) {
        return findFirstInvalidNodeIndex(routePlanData) >= 0;
    }
    
    /**
     * The order of checks means the map center and node scans run only for route type 2.
     */
    public static boolean isAvailableForRoutePlan(RoutePlanData routePlanData) {
        if(!isSpecialRouteType(routePlanData)){
            return false;
        }
        if(!isMapCenterInRange()){
            return false;
        }
        return hasInvalidNode(routePlanData);
    }
    
    /**
     * True when the request is planned offline (net mode 2) while the planer is in an
     * international area.
     */
    public static boolean isInternationalOfflineRoute(RoutePlanParams params) {
        return params != null && params.networkMode == 2
                && BNRoutePlaner.getInstance().getInternationType() != 0;
    }
}
