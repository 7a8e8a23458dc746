/*
 * InterfaceManager hands this same registration out through getNavStatusInterface, getNavStatus
 * and getLogicCallback. So one host object receives all of these calls, or callers get null when
 * nothing is registered.
 */
package com.baidu.navisdk.framework.interfaces;

import java.util.List;

/**
 * 宿主实现：接收导航状态（道路信息、偏航、服务区、途经点、路线变化）
 */
public interface NavStatusInterface {
    boolean isNavigating();

    boolean isRedBlueLightOn();

    void updateRoadInfo(String segmentArriveText, int totalDistance, String remainTimeText);

    void updateServiceInfo(String serviceName, int serviceRemainDist, String nextServiceName, int nextServiceRemainDist);

    void reportYawStart(long yawStamp);

    void reportYawRouteSuccess();

    void notifyStatus(CharSequence status);

    /** areas：服务区列表 */
    void notifySubscribeChanged(List<?> areas);

    void setCurrentViaIndex(int index);

    void onNoNewRoute();

    void onRouteChanged();

    /** The host's own lane-line view, when it has one, shows these lanes. */
    default void showLaneLineView(List<?> laneItems) {
    }

    /**
     * An empty default, so a host without its own lane view need not override either lane method.
     */
    default void hideLaneLineView() {
    }
}
