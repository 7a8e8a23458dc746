package com.baidu.navisdk.api.favorites.struct;

import com.baidu.navisdk.api.favorites.bean.FavType;

/**
 * A favourite poi: its cloud id, its name, its location and the sync record kept beside it.
 */
public class FavPoi {

    /** Name shown for the poi. */
    public String name;

    /** Sync bookkeeping of the poi. */
    public SyncInfo syncInfo = new SyncInfo();

    protected String cid;

    protected FavoritePoint location;

    /** Sync state as the store last set it. */
    protected FavType syncState;

    public String getCid() {
        return cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The version arrives as the store's string form and is kept as a number. */
    public void setVersion(String version) {
        try {
            syncInfo.version = Integer.parseInt(version);
        } catch (NumberFormatException e) {
            syncInfo.version = 0;
        }
    }

    public FavoritePoint getLocation() {
        return location;
    }

    public void setLocation(FavoritePoint location) {
        this.location = location;
    }

    public void setSyncState(FavType syncState) {
        this.syncState = syncState;
    }

    public FavType getSyncState() {
        return syncState;
    }

    /**
     * Sync record: the action last taken on the poi and the version it carries.
     */
    public static class SyncInfo {
        public int action;
        public int version;
    }
}
