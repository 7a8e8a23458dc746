// Stand-in for the bike/walk navigation SDK's BWAuthLicenseType (com.baidu.mapapi.common.auth),
// which is not served.
package com.baidu.mapapi.common.auth;

/** Licensed features of bike and walk navigation. */
public enum BWAuthLicenseType {
    AUTH_TYPE_MULTI_MAP
}
