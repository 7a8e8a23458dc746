/*
 * Base callback type for FavoritesController results. Each method throws NullPointerException, so
 * a subclass passed to setListener must override every callback the controller invokes: add,
 * remove and update.
 */
package com.baidu.navisdk.impl.favorites.controllers;

import com.baidu.navisdk.api.favorites.lisener.FavSyncResult;
import com.baidu.navisdk.api.favorites.lisener.FavoritesResult;

public class FavoritesListener {
    protected void onAddResult(FavoritesResult result) {
        throw null;
    }

    protected void onRemoveResult(FavoritesResult result) {
        throw null;
    }

    protected void onQueryResult(FavoritesResult result) {
        throw null;
    }

    protected void onUpdateResult(FavoritesResult result) {
        throw null;
    }

    protected void onSyncFinished(FavSyncResult result) {
        throw null;
    }
}
