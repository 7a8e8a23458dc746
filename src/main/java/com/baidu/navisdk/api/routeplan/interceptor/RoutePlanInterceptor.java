package com.baidu.navisdk.api.routeplan.interceptor;

import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse;

/**
 * Sees each route plan response before the listeners; returning true keeps it from them.
 * Interceptors run in ascending priority.
 */
public interface RoutePlanInterceptor {

    boolean intercept(RoutePlanResponse response, Chain chain);

    int getPriority();

    /** Hands the response on to the next interceptor. */
    interface Chain {
        boolean proceed(RoutePlanResponse response);
    }
}
