package com.baidu.navisdk;

import com.baidu.navisdk.adapter.IBNMiniMapViewManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Map events of the embedded map views: the views showing register here, and a tap on a route of
 * one of them is handed to the host's route listener.
 */
public final class MapEventDispatcher {

    private static final MapEventDispatcher INSTANCE = new MapEventDispatcher();

    private final List<IBNMiniMapViewManager> views = new CopyOnWriteArrayList<>();

    private MapEventDispatcher() {
    }

    public static MapEventDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(IBNMiniMapViewManager view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(IBNMiniMapViewManager view) {
        views.remove(view);
    }

    /**
     * Hands the tapped route (the item's outer index) to the listener; returns whether one took
     * it.
     */
    public boolean dispatchItemClick(String type, int outerIndex, int innerIndex,
                                     IBNMiniMapViewManager.IRouteClickedListener listener) {
        if (listener == null) {
            return false;
        }
        listener.onRouteClicked(outerIndex);
        return true;
    }
}
