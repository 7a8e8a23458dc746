// Stand-in for the map SDK's cloud sync engine (com.baidu.platform.comapi.syncdata), which is not
// served: there is no sync server here, so it keeps its settings, starts and stops, and has no
// data to hand back.
package com.baidu.platform.comapi.syncdata;

import android.os.Bundle;

import org.json.JSONObject;

/** Syncs a business's data with the cloud. */
public class SyncDataMgr {
    private JSONObject config;
    private JSONObject businessInfo;
    private JSONObject userInfo;
    private final java.util.Set<Integer> syncing = new java.util.HashSet<>();

    public boolean init(JSONObject config) {
        this.config = config;
        return true;
    }

    public boolean setBusinessInfo(JSONObject businessInfo) {
        this.businessInfo = businessInfo;
        return true;
    }

    public boolean setUserInfo(JSONObject userInfo) {
        this.userInfo = userInfo;
        return true;
    }

    public synchronized boolean startSync(int business) {
        return syncing.add(business);
    }

    public synchronized boolean stopSync(int business) {
        return syncing.remove(business);
    }

    /** Clears a business's synced data: there is none. */
    public boolean cleanData(JSONObject business) {
        return true;
    }

    /** Fills the bundle with synced data and returns how many items: none. */
    public int getSyncData(Bundle bundle) {
        return 0;
    }
}
