package com.baidu.navisdk.api.favorites.lisener;

/**
 * Outcome of a favourites store operation.
 */
public interface FavoritesResult {
}
