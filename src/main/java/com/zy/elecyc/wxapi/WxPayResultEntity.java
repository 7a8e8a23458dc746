package com.zy.elecyc.wxapi;

/**
 * The payment app's answer to a payment.
 */
public class WxPayResultEntity {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
