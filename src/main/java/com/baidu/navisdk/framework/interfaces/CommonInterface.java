/*
 * Read through InterfaceManager.obtainCommonInterface, which reports no city when nothing is
 * registered.
 */
package com.baidu.navisdk.framework.interfaces;

/** 宿主实现：当前城市 */
public interface CommonInterface {
    boolean hasCurCity();

    String getCurCityName();

    int getCurCityCode();
}
