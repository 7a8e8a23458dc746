/*
 * Holds a device id, whether the current user is its master, and the days of service left.
 */
package com.zy.elecyc.module.system.entity;

/**
 * Service expiry of a device.
 */
public class ExpireInfoEntity {
    private String did;
    /**
     * Boxed like remainDay, so both stay null when never set.
     */
    private Boolean curUserIsMaster;
    private Integer remainDay;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public Boolean getCurUserIsMaster() {
        return curUserIsMaster;
    }

    public Integer getRemainDay() {
        return remainDay;
    }
}
