/*
 * Carries what a web page sends to start a payment: pay type, pay channel, package id and the id
 * of the device it is for.
 */
package com.zy.elecyc.module.system.entity;

/**
 * A web page asks to pay for a package.
 */
public class PayMessageEntity extends BaseWebMessageEntity {
    private Params params;

    public Params getParams() {
        return params;
    }

    /**
     * Has only getters, so its fields can only be filled by whatever builds it, not changed by
     * code using it.
     */
    public static class Params {
        private String payType;
        private String payChannel;
        private String packageId;
        private String did;

        public String getPayType() {
            return payType;
        }

        public String getPayChannel() {
            return payChannel;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getDid() {
            return did;
        }
    }
}
