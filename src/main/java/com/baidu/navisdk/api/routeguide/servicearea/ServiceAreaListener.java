/*
 * Registration point for ServiceAreaEventListener callbacks, which receive each ServiceAreaState
 * update through onServiceAreaInfo.
 */
package com.baidu.navisdk.api.routeguide.servicearea;

import com.baidu.navisdk.api.routeguide.servicearea.interfaces.ServiceAreaEventListener;

/**
 * <p> 服务区监听器
 */
public interface ServiceAreaListener {

    void register(ServiceAreaEventListener listener);       // 注册 服务区状态监听器

    void unregister(ServiceAreaEventListener listener);     // 反注册 服务区状态监听器
}
