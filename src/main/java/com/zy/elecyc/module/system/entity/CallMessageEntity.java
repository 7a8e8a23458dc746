package com.zy.elecyc.module.system.entity;

/**
 * A web page asks to call a number.
 */
public class CallMessageEntity extends BaseWebMessageEntity {
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
