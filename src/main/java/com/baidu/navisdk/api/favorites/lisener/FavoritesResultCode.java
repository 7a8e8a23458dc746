package com.baidu.navisdk.api.favorites.lisener;

/**
 * Outcomes of favourites store operations.
 */
public enum FavoritesResultCode implements FavoritesResult {
    ERROR_INVALID_INPUT
}
