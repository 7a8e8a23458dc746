/*
 * InterfaceManager.getProNaviInterface returns the host's implementation registered under
 * PRO_NAVI, or null; CarInfo is reached through getCarInfo.
 */
package com.baidu.navisdk.framework.interfaces.pronavi;

/** 宿主实现：专业导航的车机信息 */
public interface IntervalSpeedItem {
    CarInfo getCarInfo();

    boolean isRoundCornerDisabled();

    boolean isReady();

    /** 车机信息 */
    interface CarInfo {
        boolean isICar();
    }
}
