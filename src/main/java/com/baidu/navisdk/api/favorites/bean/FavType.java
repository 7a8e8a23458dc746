package com.baidu.navisdk.api.favorites.bean;

/**
 * Sync state of a favourite, as the sync flag numbers it.
 */
public enum FavType {
    UNSYNCED,
    SYNCED;

    /** The state for a sync flag; flags other than 1 read as unsynced. */
    public static FavType fromInt(int flag) {
        return flag == 1 ? SYNCED : UNSYNCED;
    }
}
