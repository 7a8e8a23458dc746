/*
 * Hands out the one RoutePreferApi, a RoutePreferImpl that the holder builds through createApi.
 */
package com.baidu.navisdk.api.routeprefer;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.routeprefer.RoutePreferImpl;

/**
 * <p> 路线偏好Api提供者
 */
public final class RoutePreferManager extends LazyApiHolder<RoutePreferApi> {

    /**
     * The private constructor keeps this the only holder; PROVIDER refers to the same object.
     */
    public static final RoutePreferManager INSTANCE = new RoutePreferManager();
    /** The same holder, as the statistics name it. */
    public static final RoutePreferManager PROVIDER = INSTANCE;

    private RoutePreferManager() {
    }

    @Inject
    @Override
    protected RoutePreferApi createApi() {
        return new RoutePreferImpl();
    }
}
