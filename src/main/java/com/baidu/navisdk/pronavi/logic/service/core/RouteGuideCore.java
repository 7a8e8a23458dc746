package com.baidu.navisdk.pronavi.logic.service.core;

import com.baidu.navisdk.comapi.mapcontrol.BNDynamicOverlay;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.comapi.routeguide.GpsStatusListener;
import com.baidu.navisdk.comapi.routeguide.RGSubStatusListener;
import com.baidu.navisdk.comapi.routeguide.RgInfoListener;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener;

/**
 * 导航内核(路径计算,导航计算)接口
 */
public interface RouteGuideCore {

    // 初始化导航内核所需要的相关参数: the engine's guidance listeners, the page's map observers and
    // the page's start hooks
    void initGuide(RgInfoListener rgInfoListener, RGSubStatusListener rgSubStatusListener,
                   GpsStatusListener gpsStatusListener,
                   RoutePlanListener routePlanListener,
                   Object geoLocateData,
                   BNMapObserver mapObserver,
                   BNDynamicOverlay.OnClickListener overlayItemClickListener,
                   StartCoreCallback startCoreCallback);
}
