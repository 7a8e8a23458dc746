package com.zy.elecyc.module.home.entity;

/**
 * One recorded trip: distance, begin and end ("yyyy-MM-dd HH:mm:ss") and addresses.
 */
public class TrajectoryRecordEntity {
    private String distance;
    private String beginTime;
    private String endTime;
    private String beginAddress;
    private String endAddress;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginAddress() {
        return beginAddress;
    }

    public void setBeginAddress(String beginAddress) {
        this.beginAddress = beginAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
