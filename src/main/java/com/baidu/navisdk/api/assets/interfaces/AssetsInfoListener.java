/*
 * Callback that receives BNAssetsInfo from the assets module or a failure signal.
 */
package com.baidu.navisdk.api.assets.interfaces;

import com.baidu.navisdk.api.assets.bean.BNAssetsInfo;

public interface AssetsInfoListener {

    void onAssetsInfo(BNAssetsInfo assetsInfo);

    void onFailed();
}
