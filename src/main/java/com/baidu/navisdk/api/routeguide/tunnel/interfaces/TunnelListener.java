/*
 * Api module that accepts TunnelInfoListener callbacks. Its DefaultImpls hand init and release
 * straight to ApiModule.ApiLifecycle, so implementations reuse the shared module lifecycle instead
 * of writing their own.
 */
package com.baidu.navisdk.api.routeguide.tunnel.interfaces;

import com.baidu.navisdk.api.ApiModule;

/**
 * <p> 隧道监听器
 */
public interface TunnelListener extends ApiModule {
    void addInfoListener(TunnelInfoListener listener);      // 添加 隧道状态监听器

    // 接口方法的默认实现
    final class DefaultImpls {
        public static void init(TunnelListener listener) {
            ApiModule.ApiLifecycle.initModule(listener);
        }

        public static void release(TunnelListener listener) {
            ApiModule.ApiLifecycle.releaseModule(listener);
        }
    }
}
