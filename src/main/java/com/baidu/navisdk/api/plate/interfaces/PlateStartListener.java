/*
 * Listener for plate requests; only onStart is required, while success and failure default to
 * no-ops.
 */
package com.baidu.navisdk.api.plate.interfaces;

public interface PlateStartListener {
    void onStart();

    /** The plate was saved. */
    default void onSuccess() {
    }

    default void onFail(int errNo, String errMsg) {
    }
}
