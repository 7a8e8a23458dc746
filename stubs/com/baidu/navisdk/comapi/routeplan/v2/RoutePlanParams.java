// Stand-in for the route-plan engine's request parameters, filled by the callers before a plan.
package com.baidu.navisdk.comapi.routeplan.v2;

import android.os.Bundle;

import com.baidu.navisdk.api.common.data.RoutePlanNode;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanParams {

    /** The entry a plan was asked from. */
    public static class EntryInfo {
        public final int entry;

        public EntryInfo(int entry) {
            this.entry = entry;
        }
    }

    public RoutePlanNode startNode;
    public RoutePlanNode endNode;
    public List<RoutePlanNode> approachNodes = new ArrayList<>();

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

    public EntryInfo getEntryInfo() {
        return new EntryInfo(entry);
    }
}
