package com.baidu.navisdk.api.routeplan;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.autoinject.annotation.Inject;
import com.baidu.navisdk.impl.routeplan.RoutePlanManager;

/**
 * <p> 算路Api提供者
 */
public final class RoutePlanApi extends LazyApiHolder<RoutePlanService> {

    /**
     * Single shared holder; the private constructor blocks any other instance.
     */
    public static final RoutePlanApi INSTANCE = new RoutePlanApi();

    private RoutePlanApi() {
    }

    /** Static form of INSTANCE.getApi() for callers that use the holder as a singleton. */
    public static RoutePlanService getInstance() {
        return INSTANCE.getApi();
    }

    /** The same as {@link #getInstance()}. */
    public static RoutePlanService getManager() {
        return INSTANCE.getApi();
    }

    @Inject
    @Override
    protected RoutePlanService createApi() {
        // Each call builds a new RoutePlanManager.
        return new RoutePlanManager();
    }
}
