package com.baidu.navisdk.api.map;

import com.baidu.navisdk.api.ApiModule;

/**
 * 导航地图视图：全览、日夜模式、旋转模式
 */
public interface MapViewApi extends ApiModule {

    void registerMapListener();

    void unregisterMapListener();

    void fitFullView(boolean hasCalc, boolean smooth);

    void setMainNightMode2(boolean nightMode);

    void setNightMode(boolean nightMode);

    void setRotateMode(int mode);
}
