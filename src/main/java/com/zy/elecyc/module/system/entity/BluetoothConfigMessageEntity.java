/*
 * A web page's request to read or change a controller setting, with Params carrying the arguments.
 * Params is one flat set of fields shared by every setting, so a given message fills only the
 * fields its setting uses and the rest stay null.
 */
package com.zy.elecyc.module.system.entity;

/**
 * A controller setting a web page asks for: the setting name and its value(s).
 */
public class BluetoothConfigMessageEntity extends BaseWebMessageEntity {
    private Params params;

    public Params getParams() {
        return params;
    }

    /**
     * All numeric fields are boxed, so a field the page did not send reads null and must be
     * checked before unboxing.
     */
    public static class Params {
        private String name;
        private Integer value;
        private Integer btSensitivity;
        private Integer cur;
        private Integer over;
        private Integer under;
        /**
         * sen is a String, while every other setting value here is an Integer.
         */
        private String sen;
        private Integer soft;
        private Integer tcs;
        private Integer hdc;
        private Integer limit;
        private Integer vol;
        private Integer enabled;
        /**
         * Only action and mac have setters, so they alone can be filled in or replaced after the
         * object is built.
         */
        private String action;
        private String did;
        private String mac;

        public String getName() {
            return name;
        }

        public Integer getValue() {
            return value;
        }

        public Integer getBtSensitivity() {
            return btSensitivity;
        }

        public Integer getCur() {
            return cur;
        }

        public Integer getOver() {
            return over;
        }

        public Integer getUnder() {
            return under;
        }

        public String getSen() {
            return sen;
        }

        public Integer getSoft() {
            return soft;
        }

        public Integer getTcs() {
            return tcs;
        }

        public Integer getHdc() {
            return hdc;
        }

        public Integer getLimit() {
            return limit;
        }

        public Integer getVol() {
            return vol;
        }

        public Integer getEnabled() {
            return enabled;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getDid() {
            return did;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
