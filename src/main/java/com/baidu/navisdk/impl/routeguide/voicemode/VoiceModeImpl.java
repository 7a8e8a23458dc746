package com.baidu.navisdk.impl.routeguide.voicemode;

import com.baidu.navisdk.api.routeguide.voicemode.VoiceModeListener;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;

/**
 * 设置语音播报模式
 */
public final class VoiceModeImpl implements VoiceModeListener {

    @Override
    public void setVoiceMode(int mode, long navi_distance) {
        // Forwards the mode and distance unchanged to the route guider.
        BNRouteGuider.getInstance().setVoiceMode(mode, navi_distance);
    }

}
