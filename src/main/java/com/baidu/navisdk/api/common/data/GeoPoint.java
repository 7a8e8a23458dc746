package com.baidu.navisdk.api.common.data;

/**
 * A point in degrees scaled by 1e5 (latitudeE6, longitudeE6). Integer.MIN_VALUE marks an unset
 * coordinate.
 */
public class GeoPoint {

    public static final double INVALID_VALUE_D = Double.MIN_VALUE;

    private int latitudeE6 = Integer.MIN_VALUE;
    private int longitudeE6 = Integer.MIN_VALUE;

    public GeoPoint() {
    }

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint(GeoPoint other) {
        if (other != null) {
            this.latitudeE6 = other.latitudeE6;
            this.longitudeE6 = other.longitudeE6;
        }
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public void setLatitudeE6(int latitudeE6) {
        this.latitudeE6 = latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }

    public void setLongitudeE6(int longitudeE6) {
        this.longitudeE6 = longitudeE6;
    }

    /** Sets the longitude from an x coordinate given in the same scaled units. */
    public void setX(double x) {
        this.longitudeE6 = (int) x;
    }

    /** Sets the latitude from a y coordinate given in the same scaled units. */
    public void setY(double y) {
        this.latitudeE6 = (int) y;
    }

    /** Both coordinates set and not zero. */
    public boolean isValid() {
        return latitudeE6 != Integer.MIN_VALUE && longitudeE6 != Integer.MIN_VALUE
                && (latitudeE6 != 0 || longitudeE6 != 0);
    }

    /** Within about ten metres of the other point (10 units of 1e-5 degree each way); false if either is unset. */
    public boolean approximate(GeoPoint other) {
        return other != null && isValid() && other.isValid()
                && Math.abs(latitudeE6 - other.latitudeE6) <= 10 && Math.abs(longitudeE6 - other.longitudeE6) <= 10;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoPoint)) return false;
        GeoPoint p = (GeoPoint) o;
        return latitudeE6 == p.latitudeE6 && longitudeE6 == p.longitudeE6;
    }

    @Override
    public int hashCode() {
        return 31 * latitudeE6 + longitudeE6;
    }

    @Override
    public String toString() {
        return "GeoPoint(latitudeE6=" + latitudeE6 + ", longitudeE6=" + longitudeE6 + ")";
    }
}
