/*
 * Holds the fields of a WeChat pay request as the server prepared them: app id, signature, partner
 * id, prepay id, nonce, timestamp and package value.
 */
package com.zy.elecyc.wxapi;

/**
 * The payment app's request for an order, as the server prepared it.
 */
public class WxPayEntity {
    private String appid;
    private String sign;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timestamp;
    private String packageVal;

    public String getAppid() {
        return appid;
    }

    public String getSign() {
        return sign;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is the only field that can change after the entity is filled.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageVal() {
        return packageVal;
    }
}
