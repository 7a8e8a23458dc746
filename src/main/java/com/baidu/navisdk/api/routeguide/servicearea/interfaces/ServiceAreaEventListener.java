package com.baidu.navisdk.api.routeguide.servicearea.interfaces;

/**
 * <p> 服务区状态监听器
 */
public interface ServiceAreaEventListener {

    /**
     * Called with the latest ServiceAreaState each time it is updated.
     */
    void onServiceAreaInfo(ServiceAreaState state);  // 服务区状态 更新
}
