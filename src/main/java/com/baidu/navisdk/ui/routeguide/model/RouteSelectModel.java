package com.baidu.navisdk.ui.routeguide.model;

import android.content.Context;
import android.os.Bundle;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;

/**
 * The user's choice of route while guided among several: the chosen route becomes the one the
 * guidance follows. Choosing is off while a route calculation runs.
 */
public class RouteSelectModel {

    private static final RouteSelectModel INSTANCE = new RouteSelectModel();

    public static RouteSelectModel getInstance() {
        return INSTANCE;
    }

    /** The user may choose a route: the planer is not calculating one. */
    public boolean isSelectEnabled() {
        return !BNRoutePlaner.getInstance().isRouteCalculating();
    }

    /** Makes route [index] the guided one; false when it is not among the planned routes. */
    public boolean selectRoute(Context context, int index, Bundle extras) {
        if (index < 0 || index >= BNRoutePlaner.getInstance().getRouteCount()) {
            return false;
        }
        BNRoutePlaner.getInstance().setSelectRouteIndex(index);
        JNIGuidanceControl.getInstance().setSelectRouteIdx(index);
        return true;
    }
}
