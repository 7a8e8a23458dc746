package com.zy.elecyc.module.system.entity;

/**
 * A web page opens a device's fence (a new one without fid).
 */
public class OpenFencePageMessageEntity extends BaseWebMessageEntity {
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        private String did;
        private String fid;

        public String getDid() {
            return did;
        }

        public String getFid() {
            return fid;
        }
    }
}
