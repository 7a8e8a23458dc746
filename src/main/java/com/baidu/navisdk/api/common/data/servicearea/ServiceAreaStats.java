/*
 * Mutable counts of service areas, set by whoever builds the stats, with the subscribed ids kept
 * in a list. getSubscribedIds returns the live list, so a caller adding to it changes these stats.
 * The charge-station accessors are aliases for the normal-service-area count: both pairs read and
 * write one field. toString prints every value on one line for logs.
 */
package com.baidu.navisdk.api.common.data.servicearea;

import java.util.ArrayList;

/**
 * Counts of the service areas ahead on the route by kind (regular ones, type-1 ones, types 3 and
 * 5, bad data, charging stations), with the ids the user subscribed to.
 */
public class ServiceAreaStats {

    /**
     * Starts empty, so getSubscribedIds gives a non-null list unless null is passed to
     * setSubscribedIds.
     */
    private ArrayList<String> subscribedIds = new ArrayList<>();
    private int regularCount;
    private int type1Count;
    private int typeThreeFiveCount;
    private int badDataCount;
    /** Charging stations, standalone or merged with a service area. */
    private int normalServiceAreaCount;

    public ArrayList<String> getSubscribedIds() {
        return subscribedIds;
    }

    public void setSubscribedIds(ArrayList<String> subscribedIds) {
        this.subscribedIds = subscribedIds;
    }

    public int getRegularCount() {
        return regularCount;
    }

    public void setRegularCount(int regularCount) {
        this.regularCount = regularCount;
    }

    public int getType1Count() {
        return type1Count;
    }

    public void setType1Count(int type1Count) {
        this.type1Count = type1Count;
    }

    public int getTypeThreeFiveCount() {
        return typeThreeFiveCount;
    }

    public void setTypeThreeFiveCount(int typeThreeFiveCount) {
        this.typeThreeFiveCount = typeThreeFiveCount;
    }

    public int getBadDataCount() {
        return badDataCount;
    }

    public void setBadDataCount(int badDataCount) {
        this.badDataCount = badDataCount;
    }

    public int getNormalServiceAreaCount() {
        return normalServiceAreaCount;
    }

    public void setNormalServiceAreaCount(int normalServiceAreaCount) {
        this.normalServiceAreaCount = normalServiceAreaCount;
    }

    public int getChargeStationCount() {
        return normalServiceAreaCount;
    }

    /**
     * Writes the same field as setNormalServiceAreaCount: setting 3 there and then 5 here leaves
     * both getters returning 5.
     */
    public void setChargeStationCount(int chargeStationCount) {
        this.normalServiceAreaCount = chargeStationCount;
    }

    @Override
    public String toString() {
        return "ServiceAreaStats{subscribedIds=" + subscribedIds + ", regular=" + regularCount + ", type1=" + type1Count
                + ", type35=" + typeThreeFiveCount + ", bad=" + badDataCount + ", charge=" + normalServiceAreaCount + "}";
    }
}
