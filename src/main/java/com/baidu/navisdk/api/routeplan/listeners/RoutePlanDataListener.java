package com.baidu.navisdk.api.routeplan.listeners;

import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse;

/**
 * Receives the route plan responses whose states it cares about. Implementers override one
 * spelling of each member; the others hand on to it.
 */
public interface RoutePlanDataListener {

    default void onRoutePlanResponse(RoutePlanResponse response) {
        onResponse(response);
    }

    default void onResponse(RoutePlanResponse response) {
        onRoutePlanResult(response);
    }

    default void onRoutePlanResult(RoutePlanResponse response) {
    }

    /** Response states this listener receives. */
    default int[] careAbout() {
        return codes();
    }

    default int[] codes() {
        return responseCodes();
    }

    default int[] responseCodes() {
        return new int[0];
    }

    /** True to be called on a worker thread. */
    default boolean isAsync() {
        return false;
    }
}
