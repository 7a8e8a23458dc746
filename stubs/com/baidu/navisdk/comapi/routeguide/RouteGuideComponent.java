// Stand-in for the route-guidance engine's listener base: one callback per kind of guidance
// message, each a no-op that subclasses override.
package com.baidu.navisdk.comapi.routeguide;

import android.os.Message;

public abstract class RouteGuideComponent {

    public void onRoutePlanBegin(Message msg) {}

    public void onRoutePlanYawing(Message msg) {}

    public void onRoutePlanFakeYawing(Message msg) {}

    public void onYawLoading(Message msg) {}

    public void onReRouteComplete(Message msg) {}

    public void onReRouteCarFree(Message msg) {}

    public void onArriveDestNear(Message msg) {}

    public void onArriveDest(Message msg) {}

    public void onNaviSightChanged(Message msg) {}

    public void onRouteUpdate(Message msg) {}

    public void onRouteSwitch(Message msg) {}

    public void onRouteReplan(Message msg) {}

    public void onEnter(Message msg) {}

    public void onExit(Message msg) {}

    public void onPause(Message msg) {}

    public void onResume(Message msg) {}

    public void onStateEnter(Message msg) {}

    public void onStateUpdate(Message msg) {}

    public void onStateExit(Message msg) {}

    public void onPreChange(Message msg) {}

    public void handleStatusMsg(Message msg) {}

    public void handleSubStatusMsg(Message msg) {}

    public void handleRouteUpdateMsg(Message msg) {}

    public void handleRerouteMsg(Message msg) {}
}
