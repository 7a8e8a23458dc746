package com.zy.elecyc.wxapi;

/**
 * The payment app's answer to a payment, posted on the bus.
 */
public class WxPayResultEntity {
    private final boolean success;
    private final String msg;

    public WxPayResultEntity(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
