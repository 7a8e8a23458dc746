package com.baidu.navisdk.api.httpcenter.interfaces;

/**
 * Answer of an engine HTTP request of a type and sub type: the response bytes, or a failure.
 */
public interface HttpCallback {

    void onSuccess(int type, int subType, byte[] data);

    void onFail(int type, int subType);
}
