package com.baidu.navisdk.util.http.center;

/**
 * Result of a request made through HttpCenter, delivered on the main thread.
 */
public abstract class HttpCallback {

    public abstract void onSuccess(int statusCode, String responseString);

    /**
     * statusCode is 0 and responseString empty when no response came back; throwable tells why.
     */
    public abstract void onFailure(int statusCode, String responseString, Throwable throwable);
}
