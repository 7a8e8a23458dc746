/*
 * Carries, inside its params, the id of the device a web page reports as unbound.
 */
package com.zy.elecyc.module.system.entity;

/**
 * A web page unbound a device.
 */
public class UnbindMessageEntity extends BaseWebMessageEntity {
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        private String did;

        public String getDid() {
            return did;
        }
    }
}
