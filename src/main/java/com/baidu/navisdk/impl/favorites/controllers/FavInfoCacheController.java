/*
 * Keeps an in-memory cache of favorite POIs by key, plus a separate list of keys, both static and
 * shared by every instance. The first constructor call creates the map. clearPois empties both
 * collections, and insertPoi adds or replaces one POI.
 */
package com.baidu.navisdk.impl.favorites.controllers;

import com.baidu.navisdk.api.favorites.struct.FavPoi;
import com.baidu.navisdk.util.common.LogModule;

import java.util.ArrayList;
import java.util.HashMap;

public class FavInfoCacheController {
    /**
     * Filled only by addKey and emptied by clearPois; it is not kept in step with the poiCache
     * entries.
     */
    private static ArrayList<String> keyList = new ArrayList<>();

    static {
        // two further lists are created here but never kept
        new ArrayList<>();
        new ArrayList<>();
    }

    private static HashMap<String, FavPoi> poiCache;

    private static FavInfoCacheController instance;

    /**
     * Public, so more instances can be made, but they all share the static map, which is created
     * only once.
     */
    public FavInfoCacheController() {
        if (poiCache == null) {
            poiCache = new HashMap<>();
        }
    }

    public static FavInfoCacheController getInstance() {
        if (instance == null) {
            instance = new FavInfoCacheController();
        }
        return instance;
    }

    public void clearPois() {
        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printMessage("clearPois-callback");
        }

        if (keyList != null) {
            keyList.clear();
        }
        if (poiCache != null) {
            poiCache.clear();
        }
    }

    public void addKey(String key) {
        if (keyList != null) {
            keyList.add(key);
        }
    }

    public boolean insertPoi(String key, FavPoi poi) {
        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printInfo("FavInfoCacheController", "autocar-fav-insertPoi key:" + key + ",poi:" + poi);
        }
        // A null key or POI, or a cache not yet created, returns false and stores nothing;
        // otherwise the result is true.
        if (key == null || poi == null) {
            return false;
        }
        if (poiCache == null) {
            return false;
        }
        // Both size branches remove an existing key before putting, so a repeated key replaces its
        // old POI and the map keeps one entry per key.
        synchronized (poiCache) {
            if (poiCache.size() > 5000) {
                if (poiCache.containsKey(key)) {
                    poiCache.remove(key);
                }
            } else {
                if (poiCache.containsKey(key)) {
                    poiCache.remove(key);
                }
            }
            poiCache.put(key, poi);
        }
        return true;
    }

}
