package com.baidu.navisdk.pronavi.logic.service.core;

import com.baidu.navisdk.comapi.mapcontrol.BNDynamicOverlay;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.comapi.routeguide.RouteGuideCallback;
import com.baidu.navisdk.comapi.routeguide.RouteGuideConfig;
import com.baidu.navisdk.comapi.routeguide.RouteGuideInitParams;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener;

/**
 * 导航内核(路径计算,导航计算)接口
 */
public interface RouteGuideCore {

    // 初始化导航内核所需要的相关参数
    void initGuide(final RouteGuideInitParams initConfig, final RouteGuideCallback calcResultCallbacks,
                   final RouteGuideConfig guideConfigs,
                   RoutePlanListener routePlanListener,
                   Object sdkInitCallback,
                   BNMapObserver mapObserver,
                   BNDynamicOverlay.OnClickListener overlayItemClickListener,
                   IntervalSpeedItem intervalSpeedItem);
}
