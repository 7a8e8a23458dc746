package com.baidu.navisdk.api.plate.interfaces;

import com.baidu.navisdk.api.plate.data.PlateInfo;

public interface PlateTypedStartListener<T extends PlateInfo>{
    /**
     * T fixes the PlateInfo subtype, yet onStart itself passes no value.
     */
    void onStart();

    /** The plate the request brought. */
    default void onSuccess(T plate) {
    }

    /** A plate built from defaults, with the error the server sent. */
    default void onSuccess(T plate, int errNo, String errMsg) {
    }

    default void onFail(int errNo, String errMsg) {
    }
}
