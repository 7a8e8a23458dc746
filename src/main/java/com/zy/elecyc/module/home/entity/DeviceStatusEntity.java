/*
 * Plain data holder for a device's reported state, with no logic. Every field is boxed or a
 * String, so each reads null when it was never filled in. Region, gpsTime, csq, expired and vol
 * have no setter in this class.
 */
package com.zy.elecyc.module.home.entity;

/**
 * Last reported state of a device: position, signal, voltage, lock and ACC.
 */
public class DeviceStatusEntity {
    private Double lat;
    private Double lng;
    private String deviceName;
    private String address;
    private String region;
    private String gpsTime;
    private Integer csq;
    private Integer expired;
    /**
     * Here lock and acc are Integer codes, not booleans as in BluetoothStatusEntity, so comparing
     * them needs a null check before unboxing.
     */
    private Integer lock;
    private Integer acc;
    /**
     * Voltage is kept as text; no number conversion happens in this class.
     */
    private String vol;
    private Double distance;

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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion() {
        return region;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public Integer getCsq() {
        return csq;
    }

    public Integer getExpired() {
        return expired;
    }

    public Integer getLock() {
        return lock;
    }

    public void setLock(Integer lock) {
        this.lock = lock;
    }

    public Integer getAcc() {
        return acc;
    }

    public void setAcc(Integer acc) {
        this.acc = acc;
    }

    public String getVol() {
        return vol;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }
}
