/*
 * Looked up by InterfaceManager under GUIDE_PAGE; when unregistered it reads as not shown.
 */
package com.baidu.navisdk.framework.interfaces;

/** 宿主实现：诱导页状态 */
public interface GuidePageInterface {
    boolean isGuidePageShown();
}
