/*
 * Callback for an asset download: a typed result wrapping BNAssetsInfo, or a failure.
 */
package com.baidu.navisdk.api.assets.interfaces;

import com.baidu.navisdk.api.assets.bean.ApiResult;
import com.baidu.navisdk.api.assets.bean.BNAssetsInfo;

public interface AssetDownloadListener {

    void onResult(AssetType type, ApiResult<BNAssetsInfo> result);

    void onFailed();
}
