// Stand-in for the route-plan engine's request parameters, filled by the callers before a plan.
package com.baidu.navisdk.comapi.routeplan.v2;

import android.os.Bundle;

public class RoutePlanParams {

    public Bundle extraData;
    public int driveRefTimeInterval;
    public int driveRefTimeDuration;
    public int entry;
    public int intent;
    public int source;
    public int networkMode;
    public int subPrefer;
    public String carPlate;
    public String mrsl;
    public Object tag;
    private int prefer;

    public void setPrefer(int prefer) {
        this.prefer = prefer;
    }

    public int getPrefer() {
        return prefer;
    }
}
