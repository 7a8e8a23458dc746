/*
 * A mutable point whose x, y and z are held as doubles. The latitude, longitude and integer
 * Mercator accessors all read or write the same x and y fields.
 */
package com.baidu.navisdk.api.common.data;

/**
 * A point in map (Mercator) coordinates: x, y and height z.
 */
public class GeoPoint2 {

    private double x;
    private double y;
    private double z;

    public GeoPoint2() {
    }

    public GeoPoint2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Widens the ints to doubles and leaves z at 0.
     */
    public GeoPoint2(int x, int y) {
        this((double) x, (double) y);
    }

    public GeoPoint2(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Copies all three values; a null other throws NullPointerException.
     */
    public GeoPoint2(GeoPoint2 other) {
        this(other.x, other.y, other.z);
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    /** The latitude is y. */
    public double getLatitude() {
        return y;
    }

    /** The longitude is x. */
    public double getLongitude() {
        return x;
    }

    /**
     * Truncates toward zero: 12.9 gives 12 and -12.9 gives -12.
     */
    public int getMcX() {
        return (int) x;
    }

    /**
     * Stores the int as the double x, so getMcX returns it unchanged.
     */
    public void setMcX(int mcX) {
        this.x = mcX;
    }

    public int getMcY() {
        return (int) y;
    }

    public void setMcY(int mcY) {
        this.y = mcY;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GeoPoint2)) return false;
        GeoPoint2 p = (GeoPoint2) o;
        // Exact comparison of all three coordinates, z included.
        return x == p.x && y == p.y && z == p.z;
    }

    @Override
    public int hashCode() {
        // Equal to ((hash(x) * 31) + hash(y)) * 31 + hash(z) in int arithmetic, with overflow
        // wrapping.
        return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "GeoPoint2(x=" + x + ", y=" + y + ", z=" + z + ")";
    }
}
