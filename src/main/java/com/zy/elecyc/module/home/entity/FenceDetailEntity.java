/*
 * Fence data holder with no checks: lat and lng are boxed and may be null, while radius is a
 * primitive int that reads 0 when never set. fid has no setter, so only the name, centre, radius
 * and address can be changed through this class.
 */
package com.zy.elecyc.module.home.entity;

/**
 * A circular fence around a point.
 */
public class FenceDetailEntity {
    private String fid;
    private String fenceName;
    private Double lat;
    private Double lng;
    private int radius;
    private String address;

    public String getFid() {
        return fid;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
