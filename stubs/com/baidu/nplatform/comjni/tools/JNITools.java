// Stand-in for the native coordinate tools. It treats WGS-84, GCJ-02 and BD-09 longitude/latitude
// as one datum (no datum shift is applied) and uses spherical Web Mercator metres for the
// Mercator ("MC") coordinates; distances are great-circle distances.
package com.baidu.nplatform.comjni.tools;

import android.os.Bundle;

public final class JNITools {

    private static final double EARTH_RADIUS = 6378137.0;

    private JNITools() {
    }

    private static Bundle llBundle(double lng, double lat) {
        Bundle bundle = new Bundle();
        bundle.putDouble("LLx", lng);
        bundle.putDouble("LLy", lat);
        return bundle;
    }

    static double mcToLng(double x) {
        return Math.toDegrees(x / EARTH_RADIUS);
    }

    static double mcToLat(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
    }

    static double lngToMc(double lng) {
        return Math.toRadians(lng) * EARTH_RADIUS;
    }

    static double latToMc(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * EARTH_RADIUS;
    }

    public static Bundle Bd09mcToGcj02(int mcX, int mcY) {
        return llBundle(mcToLng(mcX), mcToLat(mcY));
    }

    public static Bundle Bd09llToGcj02(double lng, double lat) {
        return llBundle(lng, lat);
    }

    public static Bundle Gcj02ToWgs84(double lng, double lat) {
        return llBundle(lng, lat);
    }

    public static Bundle Wgs84ToGcj02(double lng, double lat) {
        return llBundle(lng, lat);
    }

    public static Bundle Gcj02ToBd09mc(double lng, double lat) {
        Bundle bundle = new Bundle();
        bundle.putInt("MCx", (int) lngToMc(lng));
        bundle.putInt("MCy", (int) latToMc(lat));
        return bundle;
    }

    /** Great-circle distance in metres between (x1, y1) and (x2, y2), put under "distance". */
    public static void GetDistanceByMC(Bundle bundle) {
        double lng1 = Math.toRadians(mcToLng(bundle.getDouble("x1")));
        double lat1 = Math.toRadians(mcToLat(bundle.getDouble("y1")));
        double lng2 = Math.toRadians(mcToLng(bundle.getDouble("x2")));
        double lat2 = Math.toRadians(mcToLat(bundle.getDouble("y2")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
        bundle.putDouble("distance", 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    /** Reads "strkey" as "x,y" Mercator values into "ptx" and "pty"; other text is left unread. */
    public static void TransGeoStr2Pt(Bundle bundle) {
        String geo = bundle.getString("strkey");
        if (geo == null) {
            return;
        }
        String[] parts = geo.split(",");
        if (parts.length != 2) {
            return;
        }
        try {
            bundle.putInt("ptx", (int) Double.parseDouble(parts[0].trim()));
            bundle.putInt("pty", (int) Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException ignored) {
            // Not a plain coordinate pair: no point.
        }
    }
}
