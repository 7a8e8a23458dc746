/*
 * Process-wide entry point for favorites behavior, reached through getInstance; its only action
 * stops POI favorites sync by disabling the shared FavPoiController.
 */
package com.baidu.navisdk.impl.favorites.helper;

import com.baidu.navisdk.impl.favorites.controllers.FavPoiController;

/**
 * 收藏
 */

public class FavoritesHelper {
    /**
     * 内部类，用于单例
     */
    private static class FavHelperHolder {
        /**
         * The holder class is initialized only on first use of getInstance, and Java class
         * initialization builds this single instance once, even with concurrent callers.
         */
        static final FavoritesHelper instance = new FavoritesHelper();
    }

    public static FavoritesHelper getInstance() {
        return FavHelperHolder.instance;
    }

    /**
     * 关闭收藏同步，参数未使用
     */
    public void disableFavSync(boolean mMapLocked) {
        // Whatever is passed, the controller is always set to disabled.
        FavPoiController.getInstance().setEnabled(false);
    }

    /**
     * FavItem type
     */
    public enum FavItemType {
        POI,
        ROUTE
    }
}
