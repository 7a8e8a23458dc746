package com.baidu.navisdk.api.location.interfaces.callback;

/**
 * Result of a location provider's work: a fix was had, or none came.
 */
public interface LocationCallback {

    void onSuccess();

    void onFailed();
}
