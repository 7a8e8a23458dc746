package com.zy.elecyc.module.home.entity;

/**
 * Alarm flags of the controller unit; "0" is clear.
 */
public class ScuEntity {
    private String bf;
    private String mf;
    private String zf;
    private String hf;

    public String getBf() {
        return bf;
    }

    public String getMf() {
        return mf;
    }

    public String getZf() {
        return zf;
    }

    public String getHf() {
        return hf;
    }
}
