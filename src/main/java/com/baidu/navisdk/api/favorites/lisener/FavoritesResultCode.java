package com.baidu.navisdk.api.favorites.lisener;

/**
 * Outcomes of favourites store operations.
 */
public enum FavoritesResultCode implements FavoritesResult {
    SUCCESS,
    ERROR_INVALID_INPUT,
    /** The store did not take the change (a record missing, or the store not written). */
    ERROR_DB
}
