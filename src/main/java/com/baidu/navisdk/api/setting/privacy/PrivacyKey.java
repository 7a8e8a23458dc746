package com.baidu.navisdk.api.setting.privacy;

/**
 * Keys of the privacy settings.
 */
public enum PrivacyKey {
    SEARCH_HISTORY_SYNC,
    NAVI_TRACK_SYNC,
    SAVE_LOCAL_TRACK
}
