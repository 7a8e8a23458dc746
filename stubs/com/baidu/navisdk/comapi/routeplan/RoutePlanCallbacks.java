// Stand-in for the route-plan engine's callback helpers: they hand a plan message to the
// planer's listeners or to a handler.
package com.baidu.navisdk.comapi.routeplan;

import android.os.Handler;

import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult;

public final class RoutePlanCallbacks {

    private RoutePlanCallbacks() {
    }

    public static void notifyRouteMessage(RoutePlanResult result, int type) {
        BNRoutePlaner.getInstance().notifyRouteResult(result, type, 0);
    }

    public static void notifyResult(RoutePlanResult result, int type) {
        notifyRouteMessage(result, type);
    }

    public static boolean sendMessage(Handler handler, int what) {
        return handler != null && handler.sendEmptyMessage(what);
    }
}
