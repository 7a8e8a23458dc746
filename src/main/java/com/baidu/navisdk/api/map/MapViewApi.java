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

    /** The route's POI layer is drawn again in the day or night ([isDarkMode]) style; [refresh] redraws it. */
    void updateRoutePoiState(boolean isDarkMode, boolean refresh);
}
