/*
 * Fetched through InterfaceManager.getNavStatistics; an absent or wrong-typed registration yields
 * null.
 */
package com.baidu.navisdk.framework.interfaces;

/** 宿主实现：导航统计 */
public interface NavStatisticsInterface {
    void onMabSwitchFailed();

    void onMabSwitchSucceeded();
}
