/*
 * Builds the voice settings container. onInit registers components keyed by VoiceSettingType for
 * voice mode, voice pack, volume, music, call, wake-up and AI assistant, plus a DIY sub-group, and
 * the typed getters cast those lookups back. Voice mode and volume are coupled: volume 0 forces
 * MUTE, a nonzero volume restores the last non-mute mode held in the mode field, and picking a
 * non-mute mode at volume 0 lifts volume to 1. The last non-mute mode is also kept under a
 * separate string key and seeds that field at the end of onInit.
 */
package com.baidu.navisdk.impl.setting.voice.setting

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.preferences.PreferencesApi
import com.baidu.navisdk.api.setting.base.SettingComponent
import com.baidu.navisdk.api.setting.base.SettingContainer
import com.baidu.navisdk.api.setting.base.interfaces.ISettingComponent
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.MusicControlMode
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceMode
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceSettingType
import com.baidu.navisdk.api.setting.voice.diymode.VoiceModeDiySettingGroup
import com.baidu.navisdk.api.setting.voicemode.constant.VoiceModeConstant
import com.baidu.navisdk.impl.setting.voice.setting.diymode.VoiceModeDiySetting

class VoiceSettingGroupImpl : SettingContainer<VoiceSettingType>(), VoiceSettingGroup {

    /**
     * Reads the last non-mute mode from the old-mode key; saveMode never writes MUTE there, and
     * missing or unknown strings fall back to STANDARD. Called with no argument from onInit, it
     * uses user 1.
     */
    private fun readMode(userId: Int = 1): VoiceMode {
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        val modeStr = edit.getString(KEY_NAME_MODE_OLD, VoiceMode.STANDARD.name)
        return when (modeStr) {
            VoiceMode.STANDARD.name -> VoiceMode.STANDARD
            VoiceMode.SIMPLE.name -> VoiceMode.SIMPLE
            VoiceMode.BEEP.name -> VoiceMode.BEEP
            VoiceMode.CUSTOM.name -> VoiceMode.CUSTOM
            else -> VoiceMode.STANDARD
        }
    }

    /**
     * Skips MUTE so the old-mode key keeps a mode that can be restored when sound comes back.
     */
    private fun saveMode(mode: VoiceMode, userId: Int) {
        if (mode == VoiceMode.MUTE) {
            return
        }
        val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
        edit.putString(
            KEY_NAME_MODE_OLD, when (mode) {
                VoiceMode.STANDARD -> VoiceMode.STANDARD.name
                VoiceMode.SIMPLE -> VoiceMode.SIMPLE.name
                VoiceMode.BEEP -> VoiceMode.BEEP.name
                VoiceMode.CUSTOM -> VoiceMode.CUSTOM.name
                else -> VoiceMode.STANDARD.name
            }
        )
    }

    /**
     * Typed view of the VOICE_MODE component; the cast matches because onInit registers that key
     * with a VoiceMode component.
     */
    val modeComponent: ISettingComponent<VoiceSettingType, VoiceMode>
        get() = getSettingComponent(VoiceSettingType.VOICE_MODE) as ISettingComponent<VoiceSettingType, VoiceMode>

    // Last non-mute mode, restored when the volume is raised from 0
    private var mode: VoiceMode? = null

    override fun onInit() {
        super.onInit()
        registerComponent(object : SettingComponent<VoiceSettingType, VoiceMode>(
            VoiceSettingType.VOICE_MODE
        ) {
            // With the switch on, the mode is read as an enum name string, otherwise as an integer
            // code from NAVI_VOICE_MODE; both fall back to STANDARD when unset or unrecognised.
            override fun getValue(userId: Int): VoiceMode {
                if (FeatureSwitch.isEnabled()) {
                    val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
                    val modeStr = edit.getString(KEY_NAME_MODE, VoiceMode.STANDARD.name)
                    return when (modeStr) {
                        VoiceMode.STANDARD.name -> VoiceMode.STANDARD
                        VoiceMode.SIMPLE.name -> VoiceMode.SIMPLE
                        VoiceMode.BEEP.name -> VoiceMode.BEEP
                        VoiceMode.MUTE.name -> VoiceMode.MUTE
                        VoiceMode.CUSTOM.name -> VoiceMode.CUSTOM
                        else -> VoiceMode.STANDARD
                    }
                } else {
                    val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
                    val modeValue =
                        edit.getInt("NAVI_VOICE_MODE", VoiceMode.STANDARD.code)
                    return when (modeValue) {
                        VoiceMode.STANDARD.code -> VoiceMode.STANDARD
                        VoiceMode.SIMPLE.code -> VoiceMode.SIMPLE
                        VoiceMode.BEEP.code -> VoiceMode.BEEP
                        VoiceMode.MUTE.code -> VoiceMode.MUTE
                        VoiceMode.CUSTOM.code -> VoiceMode.CUSTOM
                        else -> VoiceMode.STANDARD
                    }
                }
            }

            override fun setValue(value: VoiceMode, userId: Int) {
                // If the value equals what modeComponent.get() returns, nothing below is written.
                if (value == modeComponent.get()) {
                    return
                }
                val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
                // Only non-mute choices become the remembered mode. At volume 0, volume is raised
                // to 1 so the new mode is audible; the volume component stores 1 before passing
                // the remembered mode back to modeComponent.set.
                if (value != VoiceMode.MUTE) {
                    mode = value
                    saveMode(value, userId)
                    if (getVolumeComponent().get() == 0) {
                        getVolumeComponent().set(1)
                    }
                }

                // Integer codes for NAVI_VOICE_MODE: STANDARD 0, MUTE 2, BEEP 3, CUSTOM 6, and
                // SIMPLE whatever VoiceModeConstant.simpleMode() returns.
                val modeCode = when (value) {
                    VoiceMode.STANDARD -> 0
                    VoiceMode.SIMPLE -> VoiceModeConstant.simpleMode()
                    VoiceMode.BEEP -> 3
                    VoiceMode.MUTE -> 2
                    VoiceMode.CUSTOM -> 6
                    else -> 0
                }

                // CUSTOM is not written here, so NAVI_VOICE_MODE keeps the previous mode's code
                // when CUSTOM is chosen.
                if (value != VoiceMode.CUSTOM) {
                    edit.putInt("NAVI_VOICE_MODE", modeCode)
                }

                if (FeatureSwitch.isEnabled()) {
                    // BEEP leaves NAVI_DIY_VOICE_MODE unchanged; every other mode, including
                    // CUSTOM with code 6, is copied there.
                    if (value != VoiceMode.BEEP) {
                        edit.putInt("NAVI_DIY_VOICE_MODE", modeCode)
                    }
                    val modeValue = when (value) {
                        VoiceMode.STANDARD -> VoiceMode.STANDARD.name
                        VoiceMode.SIMPLE -> VoiceMode.SIMPLE.name
                        VoiceMode.BEEP -> VoiceMode.BEEP.name
                        VoiceMode.MUTE -> VoiceMode.MUTE.name
                        VoiceMode.CUSTOM -> VoiceMode.CUSTOM.name
                        else -> VoiceMode.STANDARD.name
                    }
                    edit.putString(KEY_NAME_MODE, modeValue)
                }
            }
        })

        // The DIY group is stored under VOICE_DIY_MODE and initialised here, alongside this
        // container's own components.
        val modeDiyGroup = VoiceModeDiySetting()
        putGroup(VoiceSettingType.VOICE_DIY_MODE, modeDiyGroup)
        modeDiyGroup.onInit()

        registerComponent(VoicePackSetting(VoiceSettingType.VOICE_PACK))
        registerComponent(object : SettingComponent<VoiceSettingType, Int>(
            VoiceSettingType.VOLUME
        ) {
            override fun getValue(userId: Int): Int {
                val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
                // Volume defaults to 5 when unset.
                return edit.getInt(KEY_NAME_VOLUME, 5)

            }

            override fun setValue(value: Int, userId: Int) {
                val edit = PreferencesApi.INSTANCE.getApi().getEditor(userId)
                edit.putInt(KEY_NAME_VOLUME, value)
                // Volume 0 switches the mode to MUTE. Any other value reapplies the remembered
                // non-mute mode, e.g. SIMPLE after muting at 0 and then raising to 3. While no
                // mode is remembered, the mode is left as is.
                if (value == 0) {
                    modeComponent.set(VoiceMode.MUTE)
                } else {
                    mode?.let {
                        modeComponent.set(it)
                    }
                }
            }
        })
        registerComponent(MusicControlSetting(VoiceSettingType.MUSIC_CONTROL))
        registerComponent(CallControlSetting(VoiceSettingType.CALL_CONTROL))
        registerComponent(WakeUpControlSetting(VoiceSettingType.WAKE_UP_CONTROL))
        registerComponent(AiVoiceAssistantSetting(VoiceSettingType.AI_VOICE_ASSISTANT))

        // Runs after all components exist, seeding the remembered mode from storage so the first
        // volume raise after start can restore it.
        mode = readMode()
    }

    /**
     * These getters cast the components registered in onInit to their value types.
     */
    override fun getVolumeComponent(): ISettingComponent<VoiceSettingType, Int> {
        return getSettingComponent(VoiceSettingType.VOLUME) as ISettingComponent<VoiceSettingType, Int>
    }

    override fun getCallControlComponent(): ISettingComponent<VoiceSettingType, Boolean> {
        return getSettingComponent(VoiceSettingType.CALL_CONTROL) as ISettingComponent<VoiceSettingType, Boolean>
    }

    override fun getMusicControlComponent(): ISettingComponent<VoiceSettingType, MusicControlMode> {
        return getSettingComponent(VoiceSettingType.MUSIC_CONTROL) as ISettingComponent<VoiceSettingType, MusicControlMode>
    }

    override fun getDiyModeGroup(): VoiceModeDiySettingGroup<VoiceModeDiySettingGroup.Type> {
        return getGroup(VoiceSettingType.VOICE_DIY_MODE) as VoiceModeDiySettingGroup<VoiceModeDiySettingGroup.Type>
    }

    /**
     * Preference keys; the old-mode key holds only the non-mute modes written by saveMode.
     */
    companion object {
        private const val KEY_NAME_MODE_OLD = "voice_setting_voice_mode_old_key"
        private const val KEY_NAME_MODE = "voice_setting_voice_mode_key"
        private const val KEY_NAME_VOLUME = "voice_setting_volume_key"
    }
}
