/*
 * Shared outcomes as an ErrorCode: each constant carries a fixed code and message, 0 for success
 * and -1 for an unknown failure.
 */
package com.baidu.navisdk.api.common.error;

/**
 * Outcomes shared by all modules.
 */
public enum CommonResult implements ErrorCode {
    RESULT_OK(0, "ok"),
    ERROR_UNKNOWN(-1, "unknown error");

    private final int code;
    private final String message;

    CommonResult(int code, String message) {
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
