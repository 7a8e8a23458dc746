/*
 * Callback notified when a skin finishes downloading or gets updated.
 */
package com.baidu.navisdk.api.assets.interfaces;

import com.baidu.navisdk.api.assets.bean.SkinInfo;

public interface SkinChangeListener {

    void onSkinDownloaded(SkinInfo skin);

    void onSkinUpdated(SkinInfo skin);
}
