// Stand-in for the map SDK's ILicenseAuthManager (com.baidu.platform.comapi.license), which is not
// served.
package com.baidu.platform.comapi.license;

import android.content.Context;

import com.baidu.mapauto.auth.base.BaseLicenseAuthDataStandardProcess;

/** Checks one licence. */
public interface ILicenseAuthManager {
    /** Whether the licence was granted before. */
    boolean isHaveAuthority();

    /** Whether the given licence data grants the licence. */
    boolean isHaveAuthority(String authData);

    /** Reads the licence data stored on the device. */
    String loadLocalAuth(Context context) throws BaseLicenseAuthDataStandardProcess.ProcessException;
}
