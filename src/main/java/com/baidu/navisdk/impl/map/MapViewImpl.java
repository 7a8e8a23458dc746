/*
 * Implements MapViewApi by passing day/night, rotation and full-view requests to BNMapController
 * and BNRouteGuider. setNightMode and setRotateMode also tell the matching listener lists;
 * setMainNightMode2 and updateRoutePoiState change the map without telling any listener.
 */
package com.baidu.navisdk.impl.map;

import com.baidu.navisdk.api.map.MapViewApi;
import com.baidu.navisdk.api.map.interfaces.NightModeListener;
import com.baidu.navisdk.api.map.interfaces.RotateModeListener;
import com.baidu.navisdk.autoinject.annotation.Instance;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;

import java.util.ArrayList;
import java.util.List;

@Instance
public final class MapViewImpl implements MapViewApi {

    private final List<NightModeListener> nightModeListeners = new ArrayList<>();
    private final List<RotateModeListener> rotateModeListeners = new ArrayList<>();

    @Override
    public void registerMapListener() {
        // Registration and unregistration both pass this same instance to MapListenerRegistry, so
        // the two calls are meant to be made in pairs.
        MapListenerRegistry.register(this);
    }

    @Override
    public void fitFullView(boolean hasCalc, boolean smooth) {
        BNMapController.getInstance().zoomToFullView(hasCalc, smooth);
    }

    @Override
    public void unregisterMapListener() {
        MapListenerRegistry.unregister(this);
    }

    @Override
    public void setMainNightMode2(boolean nightMode) {
        BNMapController.getInstance().setMainNightMode(nightMode);
    }

    @Override
    public void setNightMode(boolean nightMode) {
        BNMapController.getInstance().setNightMode(nightMode);
        // Listeners hear of the change only after the controller has applied it.
        for (NightModeListener listener : nightModeListeners) {
            // Listeners get the day flag, the inverse of the argument: setNightMode(true) calls
            // onDayModeChanged(false).
            listener.onDayModeChanged(!nightMode);
        }
    }

    @Override
    public void setRotateMode(int mode) {
        BNRouteGuider.getInstance().setRotateMode(mode);
        // The rotation mode is passed on unchanged, after the route guider has been set.
        for (RotateModeListener listener : rotateModeListeners) {
            listener.onRotateModeChanged(mode);
        }
    }

    @Override
    public void updateRoutePoiState(boolean isDarkMode, boolean refresh) {
        // The same controller call as setNightMode, but nightModeListeners are not told; the layer
        // refresh below happens only when refresh is true.
        BNMapController.getInstance().setNightMode(isDarkMode);
        if (refresh) {
            BNMapController.getInstance().updateLayer(0);
        }
    }
}
