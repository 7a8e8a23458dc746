/*
 * Provides a holder-based singleton. Its static block reads FavoritesHelper.FavItemType.POI, which
 * forces that enum to initialize along with this class.
 */
package com.baidu.navisdk.impl.favorites.controllers;

import com.baidu.navisdk.impl.favorites.helper.FavoritesHelper;

public class FavPoiController {

    static {
        FavoritesHelper.FavItemType itemType = FavoritesHelper.FavItemType.POI;
    }

    private static class InstanceHolder {
        static final FavPoiController instance = new FavPoiController();
    }

    public static FavPoiController getInstance() {
        return InstanceHolder.instance;
    }

    public void setEnabled (boolean enabled) {
    }

}
