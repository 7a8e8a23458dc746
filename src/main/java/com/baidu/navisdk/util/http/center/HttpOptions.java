package com.baidu.navisdk.util.http.center;

/**
 * Per-request options of HttpCenter.
 */
public class HttpOptions {

    /** Lets responses come from the HTTP cache. */
    public boolean enableCache;
}
