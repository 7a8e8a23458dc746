// Stand-in for the map SDK's basestruct GeoPoint (com.baidu.platform.comapi.basestruct), which is
// not served.
package com.baidu.platform.comapi.basestruct;

/** A geographic point in degrees. */
public class GeoPoint {
    private double latitude;
    private double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this(latitudeE6 / 1e6, longitudeE6 / 1e6);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLatitudeE6() {
        return (int) Math.round(latitude * 1e6);
    }

    public int getLongitudeE6() {
        return (int) Math.round(longitude * 1e6);
    }

    /** Whether both coordinates are set (not 0). */
    public boolean isValid() {
        return latitude != 0 && longitude != 0;
    }
}
