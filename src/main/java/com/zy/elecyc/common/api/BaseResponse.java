package com.zy.elecyc.common.api;

/**
 * A reply of the app's server: code 200 is success, msg tells why not.
 */
public class BaseResponse {
    public static final int SUCCESS = 200;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
