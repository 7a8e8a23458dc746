package com.baidu.navisdk.pronavi.logic.base;

import android.os.Message;

import com.baidu.navisdk.comapi.routeguide.RouteGuideComponent;

/**
 * @Description: 导航逻辑基类
 */
public abstract class BaseRouteGuideLogic extends RouteGuideComponent {

    /**
     * @Description: 子类可按需覆写，默认空实现
     */
    public void onMessageDelivered(Message msg) {}

    /**
     * @Description: 子类可按需覆写，默认空实现
     */
    public void onMessageReceived(Message msg) {}
}
