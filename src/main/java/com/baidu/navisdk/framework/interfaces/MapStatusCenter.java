/*
 * Fetched through InterfaceManager.getMapStatusCenter, which returns null when nothing matching is
 * registered.
 */
package com.baidu.navisdk.framework.interfaces;

/** 宿主实现：地图状态中心，接收触摸通知 */
public interface MapStatusCenter {
    void notifyTouch();
}
