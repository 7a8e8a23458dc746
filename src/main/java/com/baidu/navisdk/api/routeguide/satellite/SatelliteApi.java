package com.baidu.navisdk.api.routeguide.satellite;

import com.baidu.navisdk.api.routeguide.satellite.interfaces.SatelliteListener;

/**
 * Satellite state during guidance: listeners hear the signal panel shown or hidden, its status and
 * the satellite counts.
 */
public interface SatelliteApi {
    void addListener(SatelliteListener listener);

    void removeListener(SatelliteListener listener);
}
