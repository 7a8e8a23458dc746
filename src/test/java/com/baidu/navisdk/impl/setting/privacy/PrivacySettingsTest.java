/*
 * Checks that PrivacySettings gives defaults for keys never set. It also checks that values set
 * through a component are read back by a second instance after onInit, so they live outside the
 * object.
 */
package com.baidu.navisdk.impl.setting.privacy;

import static org.junit.Assert.assertEquals;

import com.baidu.navisdk.api.setting.base.interfaces.ISettingComponent;
import com.baidu.navisdk.api.setting.privacy.PrivacyKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsTest {

    /** The privacy settings keep what the user sets in the preferences; unset ones read their defaults. */
    @Test
    @SuppressWarnings("unchecked")
    public void privacySettingsKeepValuesUnderTheirKeys() {
        PrivacySettings settings = new PrivacySettings();
        // onInit runs before any component is fetched, on both instances here.
        settings.onInit();
        // Casting to an Object-valued component lets setValue take a Boolean; the unchecked cast
        // is what the annotation above silences.
        ISettingComponent<PrivacyKey, Object> localTrack =
                (ISettingComponent<PrivacyKey, Object>) settings.getSettingComponent(PrivacyKey.SAVE_LOCAL_TRACK);
        ISettingComponent<PrivacyKey, Object> searchSync =
                (ISettingComponent<PrivacyKey, Object>) settings.getSettingComponent(PrivacyKey.SEARCH_HISTORY_SYNC);

        assertEquals(false, localTrack.getValue(0));
        assertEquals(true, searchSync.getValue(0));

        localTrack.setValue(true, 0);
        searchSync.setValue(false, 0);

        PrivacySettings reopened = new PrivacySettings();
        reopened.onInit();
        assertEquals(true, reopened.getSettingComponent(PrivacyKey.SAVE_LOCAL_TRACK).getValue(0));
        assertEquals(false, reopened.getSettingComponent(PrivacyKey.SEARCH_HISTORY_SYNC).getValue(0));
        // NAVI_TRACK_SYNC was never set, so true here is its default.
        assertEquals(true, reopened.getSettingComponent(PrivacyKey.NAVI_TRACK_SYNC).getValue(0));
    }
}
