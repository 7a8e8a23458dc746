package com.baidu.navisdk.ui.routeguide.model;

import android.os.Bundle;

import com.baidu.navisdk.api.common.data.chargestation.SingleRouteCsData;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.impl.common.chargestation.SingleRouteCsDataHelper;
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl;
import com.baidu.navisdk.pronavi.newenergy.logic.data.CsTipData;

import java.util.ArrayList;

/**
 * The route guide data of one indoor park navigation, made and swapped by IndoorParkModel. The
 * shared instance ({@link #getInstance()}) holds the charge stations along the route being guided,
 * read from the planner by {@link #updateRouteCsData()}.
 */
public class RouteGuideModel {

    private static final RouteGuideModel INSTANCE = new RouteGuideModel();

    /** Test tips are shown instead of the route's (only with debug logging on). */
    public static boolean isTestData = false;

    private volatile SingleRouteCsData routeCsData;

    public static RouteGuideModel getInstance() {
        return INSTANCE;
    }

    public SingleRouteCsData getRouteCsData() {
        return routeCsData;
    }

    /** Reads the charge stations of the selected route and the end of its drive again. */
    public void updateRouteCsData() {
        int routeIndex = JNIGuidanceControl.getInstance().getSelectRouteIdx();
        ArrayList<Bundle> roads = new ArrayList<>();
        ArrayList<Bundle> ends = new ArrayList<>();
        Bundle sourceInfo = new Bundle();
        BNRoutePlaner.getInstance().getRouteChargeStations(routeIndex, roads, sourceInfo, 2);
        BNRoutePlaner.getInstance().getRouteEndEdtData(routeIndex, ends);
        routeCsData = SingleRouteCsDataHelper.INSTANCE.parseBundleRoute(roads, ends, sourceInfo, null);
    }

    public void reset() {
        routeCsData = null;
    }

    /** A tip to try the charge-station panel with. */
    public static CsTipData getTestData() {
        CsTipData data = new CsTipData();
        data.setType(1);
        data.setName("test");
        data.setDistance(1000);
        return data;
    }
}
