/*
 * One boolean query, answered by the host's own implementation of this scene.
 */
package com.baidu.navisdk.framework.interfaces.lightnavi;

/** 宿主实现：轻导航场景，按名字 "LightRouteGuideScene" 注册 */
public interface LightNaviScene {
    boolean isLightMode();
}
