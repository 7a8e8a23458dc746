/*
 * Converts map coordinates between Mercator (MC), GCJ-02, BD-09 and WGS-84 forms by calling
 * JNITools, with results packed into Bundles keyed "LLx"/"LLy" for longitude/latitude or
 * "MCx"/"MCy" for Mercator. Most converters turn a null native result or a thrown error into a
 * zeroed Bundle or an unassigned point instead of passing the failure on. Integer
 * longitude/latitude values are degrees scaled by 100000 and truncated. toE6Bundle, mcToGeoPoint
 * and geoStrToPoint produce these scaled values, and gcj02E6ToMc and e6ToDegrees divide them back.
 */
package com.baidu.navisdk.util.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.navisdk.api.common.data.GeoPoint2;
import com.baidu.navisdk.api.common.data.CoordinateValidator;
import com.baidu.nplatform.comjni.tools.JNITools;

/**
 * 统一的坐标转换工具类
 */
public class CoordinateConverter {

    /**
     * The native call writes "distance" into the same Bundle it reads x1..y2 from, and if it adds
     * no such key the method returns -1.
     */
    public static double getDistance(double x1, double y1, double x2, double y2) {
        Bundle bundle = new Bundle();
        bundle.putDouble("x1", x1);
        bundle.putDouble("y1", y1);
        bundle.putDouble("x2", x2);
        bundle.putDouble("y2", y2);
        JNITools.GetDistanceByMC(bundle);
        double distance = -1;
        if (bundle.containsKey("distance")) {
            distance = bundle.getDouble("distance");
        }
        return distance;
    }

    /**
     * Returns the native Bundle when it is non-null; a null result or any Throwable, Errors
     * included, yields LLx and LLy of 0.0 stored as doubles.
     */
    public static Bundle bd09mcToGcj02(int mcX, int mcY) {
        Bundle bundle = null;
        try {
            bundle = JNITools.Bd09mcToGcj02(mcX, mcY);
            if (bundle != null) {
                return bundle;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        bundle = new Bundle();
        bundle.putDouble("LLx", 0);
        bundle.putDouble("LLy", 0);
        return bundle;
    }

    public static GeoPoint bd09llToGeoPoint(double lng, double lat) {
        GeoPoint point = new GeoPoint();
        // (0,0) returns an unassigned GeoPoint without calling native code, and a null native
        // result does the same.
        if (lng == 0 && lat == 0) {
            return point;
        }
        Bundle bundle = JNITools.Bd09llToGcj02(lng, lat);
        if (bundle == null) {
            return point;
        }
        // Degrees are scaled by 100000 and truncated toward zero, e.g. 116.403874 becomes
        // 11640387.
        int x = (int) (bundle.getDouble("LLx")
                * 100000.0);
        int y = (int) (bundle.getDouble("LLy")
                * 100000.0);
        point.setLatitudeE6(y);
        point.setLongitudeE6(x);
        return point;
    }

    public static GeoPoint mcToGeoPoint(GeoPoint2 geo2) {
        //墨卡托坐标转换成GEO坐标
        GeoPoint gp = new GeoPoint();
        // A null input or one CoordinateValidator reports as empty leaves the GeoPoint unassigned;
        // otherwise toE6Bundle supplies the scaled integer longitude and latitude.
        if (geo2 != null) {
            boolean empty = CoordinateValidator.isEmpty(geo2);
            if (!empty) {
                Bundle bundle = toE6Bundle(geo2.getMcX(), geo2.getMcY());
                gp.setLongitudeE6(bundle.getInt("LLx", 0));
                gp.setLatitudeE6(bundle.getInt("LLy", 0));
            }
        }
        return gp;
    }

    /**
     * 从一个格式为GeoStr的字符串中，解析出坐标对应的GeoPoint
     *
     * @param geoStr GeoStr格式字符串
     * @return 字符串为空时返回null，否则返回GeoPoint（解析失败时为未赋值的GeoPoint）
     */
    public static GeoPoint geoStrToPoint(String geoStr) {
        if (TextUtils.isEmpty(geoStr)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("strkey", geoStr);
        JNITools.TransGeoStr2Pt(bundle);
        GeoPoint geoPoint = new GeoPoint();
        int x = bundle.getInt("ptx", 0);
        int y = bundle.getInt("pty", 0);
        // A zero in either ptx or pty skips conversion, so the caller gets an unassigned GeoPoint
        // rather than null.
        if (x != 0 && y != 0) {
            bundle = toE6Bundle(x, y);
            geoPoint.setLongitudeE6(bundle.getInt("LLx"));
            geoPoint.setLatitudeE6(bundle.getInt("LLy"));
        }
        return geoPoint;
    }

    public static GeoPoint2 geoPointToMc(GeoPoint point) {
        GeoPoint2 point2 = new GeoPoint2();
        // Null or invalid points leave MCx and MCy unset on the returned GeoPoint2, while a failed
        // conversion sets both to 0.
        if (point != null) {
            boolean valid = point.isValid();
            if (valid) {
                Bundle bMcBundle = gcj02E6ToMc(point.getLongitudeE6(),point.getLatitudeE6());
                point2.setMcX(bMcBundle.getInt("MCx",0));
                point2.setMcY(bMcBundle.getInt("MCy",0));
            }
        }
        return point2;
    }

    /**
     * 坐标转墨卡托
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @return 转换异常时，会返回MCx=0,MCy=0的bundle
     */
    /** Same as {@link #gcj02ToBd09mc(double, double)}, as the flip screens' view angles name it. */
    public static Bundle convertToMc(double longitude, double latitude) {
        return gcj02ToBd09mc(longitude, latitude);
    }

    /** Same as {@link #gcj02ToBd09mc(double, double)}. */
    public static Bundle convertToMercator(double longitude, double latitude) {
        return gcj02ToBd09mc(longitude, latitude);
    }

    /**
     * Returns the native Bundle when non-null; a null result or any Throwable gives MCx=0 and
     * MCy=0 as ints, which convertToMc, convertToMercator and formatMc pass on unchanged.
     */
    public static Bundle gcj02ToBd09mc(double longitude, double latitude) {
        Bundle bundle = null;
        try {
            bundle = JNITools.Gcj02ToBd09mc(longitude, latitude);
            if (bundle != null) return bundle;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        bundle = new Bundle();
        bundle.putInt("MCx", 0);
        bundle.putInt("MCy", 0);
        return bundle;
    }

    /** The same for a Mercator point held in doubles (GeoPoint2). */
    public static Bundle toE6Bundle(double MCx, double MCy) {
        // Truncates each double toward zero before conversion, e.g. 12958175.9 becomes 12958175.
        return toE6Bundle((int) MCx, (int) MCy);
    }

    public static Bundle toE6Bundle(int MCx,int MCy){
        Bundle bundle = bd09mcToGcj02(MCx, MCy);
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putInt("LLx", 0);
            bundle.putInt("LLy", 0);
            return bundle;
        }
        // 转化成整形的经纬度坐标
        int x = (int) (bundle.getDouble("LLx")
                * 100000.0);
        int y = (int) (bundle.getDouble("LLy")
                * 100000.0);
        // Overwrites the double values under the same keys with ints, so callers must read LLx/LLy
        // with getInt; a failed conversion ends as 0 here.
        bundle.putInt("LLx", x);
        bundle.putInt("LLy", y);
        return bundle;
    }

    /**
     * 坐标转墨卡托
     *
     * @param longitude 经度，e5单位
     * @param latitude  纬度，e5单位
     * @return 转换异常时，会返回MCx=0,MCy=0的bundle
     */
    public static Bundle gcj02E6ToMc(int longitude, int latitude) {
        // Undoes the 100000 scaling, e.g. 11640387 becomes 116.40387 degrees, before the same
        // native call and zero fallback as gcj02ToBd09mc.
        double x = longitude / 100000.0;
        double y = latitude / 100000.0;
        Bundle bundle = null;
        try {
            bundle = JNITools.Gcj02ToBd09mc(x, y);
            if (bundle != null) return bundle;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        bundle = new Bundle();
        bundle.putInt("MCx", 0);
        bundle.putInt("MCy", 0);
        return bundle;
    }

    /**
     * 把经纬度转换成"MCx,MCy"格式的墨卡托坐标字符串
     *
     * @param lon
     * @param lat
     * @return 经度或纬度为0时返回null
     */
    public static String formatMc(double lon, double lat) {
        // A coordinate of exactly 0 returns null; otherwise the result is "MCx,MCy", which is
        // "0,0" when conversion fails, since gcj02ToBd09mc never returns null.
        if (lon == 0 || lat == 0) {
            return null;
        }
        Bundle bundle = gcj02ToBd09mc(lon, lat);

        String sMc = null;
        if (bundle != null) {
            sMc = bundle.getInt("MCx") + "," + bundle.getInt("MCy");
        }
        return sMc;
    }

    public static Bundle gcj02ToWgs84Bundle(double longitude, double latitude) {
        Bundle bundle = JNITools.Gcj02ToWgs84(longitude, latitude);

        // Only a null native result falls back to LLx=0 and LLy=0 as ints; a Throwable from the
        // native call is not caught here.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putInt("LLx", 0);
            bundle.putInt("LLy", 0);
        }
        return bundle;
    }

    public static Bundle e6ToDegrees(int longitude, int latitude) {
        // Divides each scaled int by 100000 into doubles under "x" and "y", e.g. -3370000 becomes
        // -33.7.
        double x = longitude / 100000.0;
        double y = latitude / 100000.0;
        Bundle bundle = new Bundle();
        bundle.putDouble("x", x);
        bundle.putDouble("y", y);
        return bundle;
    }

    public static GeoPoint wgs84ToGeoPoint(double longitude, double latitude) {
        GeoPoint point = new GeoPoint();
        // Same flow as bd09llToGeoPoint: (0,0) or a null native result returns an unassigned
        // point, otherwise the GCJ-02 degrees are scaled by 100000 and truncated.
        if(longitude == 0 && latitude == 0){
            return point;
        }
        Bundle bundle = JNITools.Wgs84ToGcj02(longitude,latitude);
        if(bundle == null){
            return point;
        }
        int x = (int) (bundle.getDouble("LLx") * 100000.0);
        int y = (int) (bundle.getDouble("LLy") * 100000.0);
        point.setLatitudeE6(y);
        point.setLongitudeE6(x);
        return point;
    }


}
