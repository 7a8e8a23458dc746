package com.baidu.navisdk.impl.routeguide.voicemode;

import com.baidu.navisdk.api.preferences.PreferencesApi;
import com.baidu.navisdk.api.routeguide.voicemode.VoiceModeListener;
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.pronavi.data.model.DefaultModeViewModel;
import com.baidu.navisdk.pronavi.logic.RGLogicContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;

/**
 * 设置语音播报模式
 */
public final class VoiceModeImpl implements VoiceModeListener {

    @Override
    public void setVoiceMode(int mode, long navi_distance) {
        // Forwards the mode and distance unchanged to the route guider.
        BNRouteGuider.getInstance().setVoiceMode(mode, navi_distance);
    }

    /**
     * The user's voice mode: kept under its code in the navigation preferences, handed to the engine
     * and to the guidance page's setting mode.
     */
    public void setVoiceMode(int mode) {
        PreferencesApi.INSTANCE.getApi().getEditor().putInt("NAVI_VOICE_MODE", mode);
        setVoiceMode(mode, 0L);
        RGLogicContext page = RouteGuideManager.getInstance().getRouteBizContext();
        if (page != null) {
            page.getLogicModel(DefaultModeViewModel.class).getSettingModeLiveData().setValue(mode);
        }
    }

    /** How many voice modes there are to choose from. */
    public int getVoiceModeCount() {
        return VoiceSettingGroup.VoiceMode.values().length;
    }

}
