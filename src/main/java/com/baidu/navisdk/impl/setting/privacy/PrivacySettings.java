/*
 * Groups the privacy switches: after the base init runs, onInit registers the search-history sync,
 * navigation-track sync and local-track save components under their PrivacyKey values.
 */
package com.baidu.navisdk.impl.setting.privacy;

import com.baidu.navisdk.api.setting.base.SettingContainer;
import com.baidu.navisdk.api.setting.privacy.PrivacyKey;

public final class PrivacySettings extends SettingContainer {

    @Override
    public void onInit() {
        super.onInit();
        registerComponent(new SearchHistorySyncSetting(PrivacyKey.SEARCH_HISTORY_SYNC));
        registerComponent(new NaviTrackSyncSetting(PrivacyKey.NAVI_TRACK_SYNC));
        registerComponent(new SaveLocalTrackSetting(PrivacyKey.SAVE_LOCAL_TRACK));
    }
}
