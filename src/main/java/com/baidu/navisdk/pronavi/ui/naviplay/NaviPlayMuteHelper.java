/*
 * Shows a low-volume notice when navigation playback is switched on while the stream volume is at
 * zero. handleNaviPlaySwitch decides whether the switch type counts as a start, isLowVolume asks
 * the audio controller for the volume, and showLowVolumeToast puts up a short dialog with a
 * failure icon and the volume-too-low text.
 */
package com.baidu.navisdk.pronavi.ui.naviplay;

import com.baidu.navisdk.api.audio.AudioApi;
import com.baidu.navisdk.api.audio.interfaces.AudioController;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.control.CommonDialog;
import com.baidu.navisdk.ui.util.ViewUtils;
import com.baidu.navisdk.util.common.LogModule;

/**
 * 导航播放静音处理
 */
public final class NaviPlayMuteHelper {

    /**
     * 判断当前音量是否过低
     */
    private boolean isLowVolume(RouteGuideUiContext uiContext) {
        // Any failure while reading the volume, including a null context or controller, ends in
        // false, so an error never shows the notice.
        try {
            if (uiContext != null) {
                AudioController controller = AudioApi.INSTANCE.getApi();
                if (controller != null) {
                    // Reads stream 3 for the UI context; only a value of 0 or below counts as low.
                    int volume = controller.getStreamVolume2(uiContext.getContext(), 3);
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log("RGNaviPlayMuteHelper", "isLowVolume current:" + volume);
                    }
                    return volume <= 0;
                }
            }
        } catch (Throwable e) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("RGNaviPlayMuteHelper", "isLowVolume Exception: " + e);
            }
        }
        return false;
    }

    public void handleNaviPlaySwitch(int type, RouteGuideUiContext uiContext) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("RGNaviPlayMuteHelper", "handleNaviPlaySwitch: " + type);
        }
        if (uiContext == null) return;
        // Only types 0 and 3 count as starting playback; for example, type 3 at volume 0 shows the
        // notice, but type 1 at volume 0 does not.
        boolean isStartPlay = type == 0 || type == 3;
        // 开始播放时音量过低则提示
        if (isStartPlay && isLowVolume(uiContext)) {
            showLowVolumeToast();
        }

    }

    private void showLowVolumeToast() {
        CommonDialog.getInstance().setLevel(132)
                .setDuration(100)
                .setIcon(ViewUtils.loadDrawable(R.drawable.nsdk_notification_fail))
                .setMessage(ViewUtils.loadString(R.string.nsdk_string_rg_tts_volume_too_low)).show();
    }
}
