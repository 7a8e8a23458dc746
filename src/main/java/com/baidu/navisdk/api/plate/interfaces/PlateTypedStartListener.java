package com.baidu.navisdk.api.plate.interfaces;

import com.baidu.navisdk.api.plate.data.PlateInfo;

public interface PlateTypedStartListener<T extends PlateInfo>{
    /**
     * T fixes the PlateInfo subtype, yet onStart itself passes no value.
     */
    void onStart();
}
