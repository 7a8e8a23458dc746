/*
 * Trip summary kept entirely as text: times and distance stay Strings, so any date or number
 * conversion is left to the reader. Only distance has a setter; the other fields are read-only
 * here.
 */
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

    public String getEndTime() {
        return endTime;
    }

    public String getBeginAddress() {
        return beginAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }
}
