/*
 * Declares the asset and skin module. It covers applying a skin with or without a change listener,
 * downloading assets of a given AssetType, and requesting the skin list. It also covers
 * downloading, deleting and querying individual skins, and switching skins on or off. Asynchronous
 * outcomes are reported through the listener interfaces passed in or added. AssetsLifecycle
 * forwards init and release to the shared ApiModule hooks.
 */
package com.baidu.navisdk.api.assets;

import com.baidu.navisdk.api.ApiModule;
import com.baidu.navisdk.api.assets.bean.CarAssetsParams;
import com.baidu.navisdk.api.assets.bean.SkinInfo;
import com.baidu.navisdk.api.assets.interfaces.AssetDownloadListener;
import com.baidu.navisdk.api.assets.interfaces.AssetType;
import com.baidu.navisdk.api.assets.interfaces.AssetsInfoListener;
import com.baidu.navisdk.api.assets.interfaces.SkinChangeListener;
import com.baidu.navisdk.api.assets.interfaces.SkinListListener;

public interface AssetsInterface extends ApiModule {

    void useSkin(SkinInfo skin);

    void useSkinWithListener(SkinInfo skin, SkinChangeListener listener);

    /**
     * The listener's onResult receives an AssetType together with an ApiResult wrapping
     * BNAssetsInfo; onFailed takes no arguments.
     */
    void downloadAssets(AssetType type, CarAssetsParams params, AssetDownloadListener listener);

    void addAssetsListener(AssetsInfoListener listener);

    void requestSkinList(SkinListListener listener);

    void addSkinListener(SkinChangeListener listener);

    boolean isSkinDownloaded(SkinInfo skin);

    boolean hasSkinUpdate();

    boolean isSkinPurchased(SkinInfo skin);

    void downloadSkin(SkinInfo skin);

    void deleteSkin(SkinInfo skin);

    void setSkinEnabled(boolean enable);

    SkinInfo getCurrentSkin();

    public final class AssetsLifecycle {
        public static void initModule(AssetsInterface module) {
            ApiModule.ApiLifecycle.initModule(module);
        }

        public static void releaseModule(AssetsInterface module) {
            ApiModule.ApiLifecycle.releaseModule(module);
        }
    }
}
