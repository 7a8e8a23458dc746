/*
 * Asset kinds taken by downloadAssets and passed back to AssetDownloadListener.onResult.
 */
package com.baidu.navisdk.api.assets.interfaces;

public enum AssetType {
    BNCarLogo, BNHdMapSKIN
}
