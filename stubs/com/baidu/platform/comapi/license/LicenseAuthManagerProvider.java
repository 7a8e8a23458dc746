// Stand-in for the map SDK's LicenseAuthManagerProvider (com.baidu.platform.comapi.license), which
// is not served. No licence server can be reached and no licence is stored, so the managers
// always refuse.
package com.baidu.platform.comapi.license;

import android.content.Context;

import com.baidu.mapauto.auth.base.BaseLicenseAuthDataStandardProcess;

/** Hands out the licence managers. */
public class LicenseAuthManagerProvider {
    /** Error code when no licence is stored on the device. */
    public static final int ERROR_NO_LOCAL_LICENSE = -1;
    private static final LicenseAuthManagerProvider INSTANCE = new LicenseAuthManagerProvider();

    private final ILicenseAuthManager refusing = new ILicenseAuthManager() {
        @Override
        public boolean isHaveAuthority() {
            return false;
        }

        @Override
        public boolean isHaveAuthority(String authData) {
            return false;
        }

        @Override
        public String loadLocalAuth(Context context) throws BaseLicenseAuthDataStandardProcess.ProcessException {
            throw new BaseLicenseAuthDataStandardProcess.ProcessException(ERROR_NO_LOCAL_LICENSE, "no licence stored");
        }
    };

    public static LicenseAuthManagerProvider getInstance() {
        return INSTANCE;
    }

    /** The licence of off-screen (multi-screen) bike and walk navigation. */
    public ILicenseAuthManager getMultiScreenBWNaviAuthManager() {
        return refusing;
    }
}
