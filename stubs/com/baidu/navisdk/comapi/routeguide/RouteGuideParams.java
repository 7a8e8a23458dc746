// Stand-in for the route-guidance engine's constant tables and guidance mode. The turn-icon
// tables come with the engine, which is not here, so they are empty.
package com.baidu.navisdk.comapi.routeguide;

public final class RouteGuideParams {

    public static final String[] gTurnIconName = new String[0];
    public static final String[] gTurnIconKeys = new String[0];
    public static final String[] gVoiceTurnTypeDesc = new String[0];

    private static int sRouteGuideMode;

    private RouteGuideParams() {
    }

    public static int getRouteGuideMode() {
        return sRouteGuideMode;
    }

    public static void setRouteGuideMode(int mode) {
        sRouteGuideMode = mode;
    }
}
