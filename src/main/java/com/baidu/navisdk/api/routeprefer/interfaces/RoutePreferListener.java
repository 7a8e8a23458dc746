package com.baidu.navisdk.api.routeprefer.interfaces;

/**
 * Told when the route preference of a vehicle type changes. Implementers override one spelling;
 * the other hands on to it.
 */
public interface RoutePreferListener {

    default void onPreferChanged(int vehicleType, int curPreferValue, int lastPreferValue) {
        onRoutePreferChanged(vehicleType, curPreferValue, lastPreferValue);
    }

    default void onRoutePreferChanged(int vehicleType, int curPreferValue, int lastPreferValue) {
    }
}
