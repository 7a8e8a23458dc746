/*
 * Keeps the DIY voice-mode settings group in preferences as six components, each tied to one Type
 * key. onInit registers them, and the typed properties look them up again and cast each to its
 * value type. Each component reads and writes a single preference key. Four pick their editor by
 * the protocol argument. The voice mode and custom value always use the default editor and treat
 * protocols 2 and 3 as having no stored value. onInit ends by calling applyVoiceMode, which writes
 * through voiceMode, so registration must come first.
 */
package com.baidu.navisdk.impl.setting.voice.setting.diymode

import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.impl.setting.voice.setting.diymode.DiySettingComponent as SettingComponent
import com.baidu.navisdk.api.setting.base.SettingContainer
import com.baidu.navisdk.api.setting.base.interfaces.IBNSettingComponent
import com.baidu.navisdk.api.setting.voice.diymode.IBNVoiceModeDiySettingGroup
import com.baidu.navisdk.api.setting.voicemode.constant.VoiceModeConstant

internal class VoiceModeDiySetting() : SettingContainer<IBNVoiceModeDiySettingGroup.Type>(), IBNVoiceModeDiySettingGroup<IBNVoiceModeDiySettingGroup.Type> {
    /**
     * Each getter casts to the value type of the component that onInit registers under the same
     * Type. Generics are erased, so a mismatch is not caught here but only when the value is used.
     */
    override val voiceMode: IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Int>
        get() = getSettingComponent(IBNVoiceModeDiySettingGroup.Type.DIY_VOICE_MODE) as IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Int>

    override val customModeValue: IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Long>
        get() = getSettingComponent(IBNVoiceModeDiySettingGroup.Type.DIY_VALUE) as IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Long>

    override val autoChangeInMusic: IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Boolean>
        get() = getSettingComponent(IBNVoiceModeDiySettingGroup.Type.SWITCH_MODE_WHEN_MUSIC) as IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Boolean>

    override val voiceModeOpen: IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Boolean>
        get() = getSettingComponent(IBNVoiceModeDiySettingGroup.Type.DIY_VOICE_MODE_OPEN) as IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Boolean>

    override val speakMusicAidCount: IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Int>
        get() = getSettingComponent(IBNVoiceModeDiySettingGroup.Type.SPEAK_MUSIC_AID_COUNT) as IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Int>

    override val speakAutoChangeAidCancelCount: IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Int>
        get() = getSettingComponent(IBNVoiceModeDiySettingGroup.Type.SPEAK_AUTO_CHANGE_AID_CANCEL_COUNT) as IBNSettingComponent<IBNVoiceModeDiySettingGroup.Type, Int>

    override fun onInit() {
        super.onInit()
        registerComponent(VoiceModeDiySetting.AutoChangeInMusicSetting(IBNVoiceModeDiySettingGroup.Type.SWITCH_MODE_WHEN_MUSIC))
        registerComponent(VoiceModeDiySetting.CustomModeValueSetting(IBNVoiceModeDiySettingGroup.Type.DIY_VALUE))
        registerComponent(VoiceModeDiySetting.MusicAidCountSetting(IBNVoiceModeDiySettingGroup.Type.SPEAK_MUSIC_AID_COUNT))
        registerComponent(VoiceModeDiySetting.AutoChangeAidCancelCountSetting(IBNVoiceModeDiySettingGroup.Type.SPEAK_AUTO_CHANGE_AID_CANCEL_COUNT))
        registerComponent(VoiceModeDiySetting.VoiceModeSetting(IBNVoiceModeDiySettingGroup.Type.DIY_VOICE_MODE))
        registerComponent(VoiceModeDiySetting.VoiceModeOpenSetting(IBNVoiceModeDiySettingGroup.Type.DIY_VOICE_MODE_OPEN))
        // Runs after registration because applyVoiceMode writes through the voiceMode getter,
        // which needs the DIY_VOICE_MODE component to be in place.
        applyVoiceMode()
    }

    override fun applyVoiceMode(mode: Int) {
        // Seeds the DIY voice mode from the general voice mode once; only 0 and the DIY-compatible mode carry over
        if (mode != 2 && mode != 3 && !PreferencesApi.INSTANCE.getApi().getEditor().contains("NAVI_DIY_VOICE_MODE")) {
            // Trace: NAVI_DIY_VOICE_MODE is absent and mode is 1. If NAVI_VOICE_MODE holds 5 and
            // that is not the compatible mode, the DIY mode is set to 0. If it holds
            // diyCompatibleMode, that value is copied as is.
            val lastMode = PreferencesApi.INSTANCE.getApi().getEditor().getInt("NAVI_VOICE_MODE", 0)
            if (lastMode != 0 && lastMode != VoiceModeConstant.diyCompatibleMode) {
                // mode is passed on as the protocol. Because it is neither 2 nor 3 here,
                // VoiceModeSetting will store the value if setValue reaches its writeValue. After
                // that, the contains check skips any later seeding.
                this.voiceMode.setValue(0, mode)
            } else {
                this.voiceMode.setValue(lastMode, mode)
            }

        }
    }

    /**
     * Per-protocol Int counter under NAVI_DIY_VOICE_AUTO_CHANGE_AID_CANCEL. It reads as 0 when
     * nothing is stored.
     */
    class AutoChangeAidCancelCountSetting(type: IBNVoiceModeDiySettingGroup.Type) : SettingComponent<Int>(type) {
        override fun readValue(protocol: Int): Int {
            return PreferencesApi.INSTANCE.getApi().getEditorFor(protocol).getInt("NAVI_DIY_VOICE_AUTO_CHANGE_AID_CANCEL", 0)
        }

        override fun writeValue(value: Any?, protocol: Int) {
            // The cast throws if value is null or not an Int.
            this.saveValue(value as Int, protocol)
        }

        protected fun saveValue(count: Int, protocol: Int) {
            PreferencesApi.INSTANCE.getApi().getEditorFor(protocol).putInt("NAVI_DIY_VOICE_AUTO_CHANGE_AID_CANCEL", count)
        }
    }

    /**
     * Per-protocol Int counter under NAVI_DIY_VOICE_MUSIC_AID_COUNT. It defaults to 0, and writes
     * fail on a null or non-Int value.
     */
    class MusicAidCountSetting(type: IBNVoiceModeDiySettingGroup.Type) : SettingComponent<Int>(type) {
        override fun readValue(protocol: Int): Int {
            return PreferencesApi.INSTANCE.getApi().getEditorFor(protocol).getInt("NAVI_DIY_VOICE_MUSIC_AID_COUNT", 0)
        }

        override fun writeValue(value: Any?, protocol: Int) {
            this.saveValue(value as Int, protocol)
        }

        protected fun saveValue(count: Int, protocol: Int) {
            PreferencesApi.INSTANCE.getApi().getEditorFor(protocol).putInt("NAVI_DIY_VOICE_MUSIC_AID_COUNT", count)
        }
    }

    /**
     * Per-protocol flag under NAVI_DIY_VOICE_MODE_OPEN. It reads false when unset.
     */
    class VoiceModeOpenSetting(type: IBNVoiceModeDiySettingGroup.Type) : SettingComponent<Boolean>(type) {
        override fun readValue(protocol: Int): Boolean {
            return PreferencesApi.INSTANCE.getApi().getEditorFor(protocol).getBoolean("NAVI_DIY_VOICE_MODE_OPEN", false)
        }

        override fun writeValue(value: Any?, protocol: Int) {
            this.saveFlag(value as Boolean, protocol)
        }

        protected fun saveFlag(switch: Boolean, protocol: Int) {
            PreferencesApi.INSTANCE.getApi().getEditorFor(protocol).putBoolean("NAVI_DIY_VOICE_MODE_OPEN", switch)
        }
    }

    /**
     * Protocols 2 and 3 always read 0 and their writes are dropped. Every other protocol shares
     * one key in the default editor, so the protocol does not separate values there.
     */
    class VoiceModeSetting(type: IBNVoiceModeDiySettingGroup.Type) : SettingComponent<Int>(type) {
        override fun readValue(protocol: Int): Int {
            // Example: protocol 2 returns 0 even if NAVI_DIY_VOICE_MODE holds 4. Protocol 1
            // returns 4.
            return if (protocol != 2 && protocol != 3) PreferencesApi.INSTANCE.getApi().getEditor().getInt("NAVI_DIY_VOICE_MODE", 0) else 0
        }

        protected fun saveValue(value: Int, protocol: Int) {
            if (protocol != 2 && protocol != 3) {
                PreferencesApi.INSTANCE.getApi().getEditor().putInt("NAVI_DIY_VOICE_MODE", value)
            }
        }

        override fun writeValue(value: Any?, protocol: Int) {
            this.saveValue(value as Int, protocol)
        }
    }

    /**
     * Same protocol rules as VoiceModeSetting, applied to a Long under NAVI_DIY_CUSTOM_MODE_VALUE
     * with a default of 0L.
     */
    class CustomModeValueSetting(type: IBNVoiceModeDiySettingGroup.Type) : SettingComponent<Long>(type) {
        override fun readValue(protocol: Int): Long {
            return if (protocol != 2 && protocol != 3) PreferencesApi.INSTANCE.getApi().getEditor().getLong("NAVI_DIY_CUSTOM_MODE_VALUE", 0L) else 0L
        }

        protected fun saveValue(value: Long, protocol: Int) {
            if (protocol != 2 && protocol != 3) {
                PreferencesApi.INSTANCE.getApi().getEditor().putLong("NAVI_DIY_CUSTOM_MODE_VALUE", value)
            }
        }

        override fun writeValue(value: Any?, protocol: Int) {
            // The cast needs a Long. An Int value would throw here.
            this.saveValue(value as Long, protocol)
        }
    }

    /**
     * Per-protocol flag under NAVI_DIY_VOICE_AUTO_CHANGE_IN_MUSIC. It is false when unset, and
     * writes require a non-null Boolean.
     */
    class AutoChangeInMusicSetting(type: IBNVoiceModeDiySettingGroup.Type) : SettingComponent<Boolean>(type) {
        override fun readValue(protocol: Int): Boolean {
            return PreferencesApi.INSTANCE.getApi().getEditorFor(protocol).getBoolean("NAVI_DIY_VOICE_AUTO_CHANGE_IN_MUSIC", false)
        }

        override fun writeValue(value: Any?, protocol: Int) {
            this.saveFlag(value as Boolean, protocol)
        }

        protected fun saveFlag(switch: Boolean, protocol: Int) {
            PreferencesApi.INSTANCE.getApi().getEditorFor(protocol).putBoolean("NAVI_DIY_VOICE_AUTO_CHANGE_IN_MUSIC", switch)
        }
    }
}
