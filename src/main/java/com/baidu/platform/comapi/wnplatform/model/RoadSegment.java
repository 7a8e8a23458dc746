/*
 * Wraps one Bundle of road data and converts its pointsX/pointsY arrays into LatLng points on
 * first request, caching them in a list. It also reads the segment's road name from the same
 * Bundle.
 */
package com.baidu.platform.comapi.wnplatform.model;

import android.os.Bundle;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;

import java.util.ArrayList;
import java.util.List;

public class RoadSegment {

    private final Bundle bundle;
    private final List<LatLng> points;

    public RoadSegment(Bundle bundle) {
        this.bundle = bundle;
        points = new ArrayList<>();
    }

    public List<LatLng> getPoints() {
        // A non-empty list is a cache hit. An empty list means nothing has been built yet, so a
        // segment with bad data is parsed again on every call.
        if (!points.isEmpty()) {
            return points;
        }

        double[] x_points = bundle.getDoubleArray("pointsX");
        if (x_points == null) {
            return points;
        }
        double[] y_points = bundle.getDoubleArray("pointsY");
        if (y_points == null) {
            return points;
        }

        int x_num = x_points.length;
        int y_num = y_points.length;
        // Both arrays must be non-empty and equal in length; for example, 3 X values with 2 Y
        // values give no points.
        if (x_num == 0 || x_num != y_num) { //坐标数量异常
            return points;
        }

        for (int i = 0; i < x_num; i++) {
            // X is longitude and Y is latitude. Points stay as they are when the SDK uses GCJ-02;
            // otherwise each point is converted with gcjToBaidu.
            if (CoordType.GCJ02 == SDKInitializer.getCoordType()) {
                points.add(new LatLng(y_points[i], x_points[i]));
            } else {
                points.add(CoordTrans.gcjToBaidu(new LatLng(y_points[i], x_points[i])));
            }
        }
        return points;
    }

    public String getRoadName() {
        if (bundle == null) {
            return "";
        }
        // Bundle.getString returns null when the key is absent.
        return bundle.getString("roadName");
    }
}
