/*
 * Carries the text a web page sends along when it reports that the sign-in has expired.
 */
package com.zy.elecyc.module.system.entity;

/**
 * A web page found the sign-in expired.
 */
public class TokenExpiredMessageEntity extends BaseWebMessageEntity {
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
