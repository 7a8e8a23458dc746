package com.baidu.navisdk.api.routeplan.listeners;

/**
 * Receives one kind of route plan data; the type argument of the direct subclass names the data
 * class it is filed under.
 */
public abstract class RoutePlanListener<T> {

    public void onDataChanged(T data, int responseState) {
        onResult(data, responseState);
    }

    public void onResult(T data, int code) {
    }

    /** True to be called also for responses an interceptor kept back. */
    public boolean receiveWhenIntercepted() {
        return false;
    }
}
