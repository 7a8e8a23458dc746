package com.baidu.navisdk.api.routeplan;

import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse;
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;

/**
 * A route plan listener with empty callbacks: subclasses override the ones they need.
 * onRouteSetChanged tells of a switch of the selected route (4001 done, 4003 failed).
 */
public class RouteListenerAdapter implements RoutePlanDataListener {

    @Override
    public int[] careAbout() {
        return new int[]{4001, 4003};
    }

    @Override
    public void onRoutePlanResult(RoutePlanResponse response) {
        onRouteSetChanged(BNRoutePlaner.getInstance().getSelectRouteIndex(), response.getState() == 4001);
    }

    public void onRouteSetChanged(int routeIndex, boolean isSuccess) {
    }
}
