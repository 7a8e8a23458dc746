/*
 * A static set of map views; addIfAbsent keeps each view only once, so repeated register calls add
 * no duplicates.
 */
package com.baidu.navisdk.impl.map;

import com.baidu.navisdk.api.map.MapViewApi;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 已注册地图监听的地图视图
 */
final class MapListenerRegistry {

    private static final CopyOnWriteArrayList<MapViewApi> VIEWS = new CopyOnWriteArrayList<>();

    private MapListenerRegistry() {
    }

    static void register(MapViewApi view) {
        VIEWS.addIfAbsent(view);
    }

    static void unregister(MapViewApi view) {
        VIEWS.remove(view);
    }
}
