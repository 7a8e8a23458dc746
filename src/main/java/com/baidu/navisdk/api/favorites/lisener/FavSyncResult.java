package com.baidu.navisdk.api.favorites.lisener;

/**
 * Outcome of a favourites cloud sync.
 */
public enum FavSyncResult {
    RESULT_OK
}
