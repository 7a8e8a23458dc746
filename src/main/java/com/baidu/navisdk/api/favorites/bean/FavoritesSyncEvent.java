package com.baidu.navisdk.api.favorites.bean;

/**
 * Posted on the event bus when the favourites cloud sync reports.
 */
public class FavoritesSyncEvent {
}
