package com.baidu.navisdk.util.http.center;

/**
 * Names the kind of a request whose URL carries a sign.
 */
public enum RequestType {
    SET_PERSONAL_ASSETS
}
