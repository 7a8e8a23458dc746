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

    public void setBf(String bf) {
        this.bf = bf;
    }

    public String getMf() {
        return mf;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public String getZf() {
        return zf;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }

    public String getHf() {
        return hf;
    }

    public void setHf(String hf) {
        this.hf = hf;
    }
}
