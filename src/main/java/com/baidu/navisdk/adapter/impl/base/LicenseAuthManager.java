package com.baidu.navisdk.adapter.impl.base;

/**
 * Whether the embedded map's licence has been loaded from the licence server. No licence server is
 * reachable here, so no licence is ever loaded and the check refuses.
 */
public final class LicenseAuthManager {

    private static final LicenseAuthManager INSTANCE = new LicenseAuthManager();

    private LicenseAuthManager() {
    }

    public static LicenseAuthManager getInstance() {
        return INSTANCE;
    }

    public boolean isAuthLoaded() {
        return false;
    }
}
