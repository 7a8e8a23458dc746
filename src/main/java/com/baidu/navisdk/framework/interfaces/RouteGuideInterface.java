/*
 * Fetched through InterfaceManager.getRouteGuide, which returns null unless a matching
 * implementation is registered.
 */
package com.baidu.navisdk.framework.interfaces;

/** 宿主实现：导航页的显示配置 */
public interface RouteGuideInterface {
    boolean isScaleHidden();
}
