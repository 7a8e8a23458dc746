/*
 * Singleton holder that supplies PerformanceServiceImpl as the PerformanceService implementation
 * via createApi. Only INSTANCE exists because the constructor is private.
 */
package com.baidu.navisdk.api.performance;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.api.performance.interfaces.PerformanceService;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.performance.PerformanceServiceImpl;

public final class PerformanceApi extends LazyApiHolder<PerformanceService> {
   public static final PerformanceApi INSTANCE = new PerformanceApi();

    private PerformanceApi() {

    }

    @Override
    protected
    @Inject
    PerformanceService createApi() {
        // A new PerformanceServiceImpl is built on every call to createApi.
        return new PerformanceServiceImpl();
    }
}
