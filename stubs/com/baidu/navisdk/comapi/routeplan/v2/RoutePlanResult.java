// Stand-in for the route-plan engine's result object: the state of one plan request, its id and
// the routes the planer stand-in computed for it.
package com.baidu.navisdk.comapi.routeplan.v2;

public class RoutePlanResult {

    private static int sNextRouteId = 1;

    /** Plan state: 0 planning, 1 and 3 failed, 2 succeeded. */
    public int state;
    public int routeCount;
    /** Length of the planned route in metres. */
    public double routeDistance;
    private final int routeId;
    private final RoutePlanParams params;

    public RoutePlanResult(RoutePlanParams params) {
        this.params = params;
        synchronized (RoutePlanResult.class) {
            routeId = sNextRouteId++;
        }
    }

    public int getRouteId() {
        return routeId;
    }

    public int getState() {
        return state;
    }

    public int getRouteCount() {
        return routeCount;
    }

    public RoutePlanParams getParams() {
        return params;
    }
}
