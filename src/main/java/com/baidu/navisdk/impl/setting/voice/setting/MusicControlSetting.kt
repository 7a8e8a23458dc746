/*
 * Persists the music-control mode per user as an integer code under a key chosen by
 * FeatureSwitch.isEnabled(), mapping codes to MusicControlMode on read and back on write. After
 * each write, the stored code is read back from the same key and handed to BNSettingManager.
 */
package com.baidu.navisdk.impl.setting.voice.setting

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.api.setting.base.SettingComponent
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.MusicControlMode
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceSettingType
import com.baidu.navisdk.comapi.setting.BNSettingManager

class MusicControlSetting(key: VoiceSettingType) :
    SettingComponent<VoiceSettingType, MusicControlMode>(key) {

    override fun getValue(userId: Int): MusicControlMode {
        val field = if (FeatureSwitch.isEnabled()) {
            "voice_setting_music_control_key"
        } else {
            "NAVI_TTS_PLAY_MODE"
        }
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        // Codes are 1 for PAUSE_MUSIC, 2 for PLAY_TOGETHER_WITH_MUSIC and 0 for TURN_DOWN_MUSIC;
        // an unset key or any other number, e.g. 7, also reads as TURN_DOWN_MUSIC.
        return when (edit.getInt(field, 0)) {
            1 -> MusicControlMode.PAUSE_MUSIC
            2 -> MusicControlMode.PLAY_TOGETHER_WITH_MUSIC
            0 -> MusicControlMode.TURN_DOWN_MUSIC
            else -> {
                MusicControlMode.TURN_DOWN_MUSIC
            }
        }
    }

    override fun setValue(value: MusicControlMode, userId: Int) {
        val field = if (FeatureSwitch.isEnabled()) {
            "voice_setting_music_control_key"
        } else {
            "NAVI_TTS_PLAY_MODE"
        }
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        when (value) {
            MusicControlMode.PAUSE_MUSIC -> {
                edit.putInt(field, 1)
            }

            MusicControlMode.PLAY_TOGETHER_WITH_MUSIC -> {
                edit.putInt(field, 2)
            }

            MusicControlMode.TURN_DOWN_MUSIC -> {
                edit.putInt(field, 0)
            }

            else -> {
                edit.putInt(field, 0)
            }
        }
        // Reads the code back from the key just written, so BNSettingManager gets the stored
        // integer, e.g. PAUSE_MUSIC yields 1.
        BNSettingManager.setPlayTTsVoiceMode(edit.getInt(field, 0))
    }

}
