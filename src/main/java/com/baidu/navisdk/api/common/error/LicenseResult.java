/*
 * Licence outcome as an ErrorCode with one constant, code 100001, whose code and message are fixed
 * at construction and read back by the getters.
 */
package com.baidu.navisdk.api.common.error;

/**
 * Licence outcomes the engine reports.
 */
public enum LicenseResult implements ErrorCode {
    LICENCE_EXPIRED_OR_UNAVAILABLE(100001, "licence expired or unavailable");

    private final int code;
    private final String message;

    LicenseResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
