/*
 * Supplies GIF and PNG paths for a voice button style from resource paths that TtsManager resolves
 * by key. Four keys are combined from the wake state and day/night, and a dark variant falls back
 * to its plain key. This class supplies no WebP path, no local resource and no background
 * resource.
 */
package com.baidu.navisdk.pronavi.jmode.asr.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.navisdk.comapi.tts.TtsManager;
import com.baidu.navisdk.embed.R;

public final class RGJVoiceYeYouYouBtn extends RGVoiceBaseBtn {

    public RGJVoiceYeYouYouBtn(Context context) {
        super(context);
    }

    public RGJVoiceYeYouYouBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RGJVoiceYeYouYouBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bnav_voice_btn_yeyouyou;
    }

    @Override
    protected String getName() {
        return "RGJVoiceYeYouYouBtn";
    }

    @Override
    protected int getLocalRes() {
        return 0;
    }

    /**
     * Example: wake-up at night tries "gif_wakeup_dark", then "gif_wakeup" if that result is null
     * or empty. By day only "gif_wakeup" is read.
     */
    @Override
    protected String getGifPath(boolean isWakeUp, boolean isDay) {
        // Starting from an empty string makes the emptiness check below run the plain-key lookup
        // when isDay is true.
        String gifPath = "";
        if (isWakeUp) {
            if (!isDay) {
                gifPath = TtsManager.Companion.getInstance().getResPath("gif_wakeup_dark");
            }
            // Reached by day, or at night when the dark resource resolved to null or empty.
            if (TextUtils.isEmpty(gifPath)) {
                gifPath = TtsManager.Companion.getInstance().getResPath("gif_wakeup");
            }
        } else {
            if (!isDay) {
                gifPath = TtsManager.Companion.getInstance().getResPath("gif_unwakeup_dark");
            }
            if (TextUtils.isEmpty(gifPath)) {
                gifPath = TtsManager.Companion.getInstance().getResPath("gif_unwakeup");
            }
        }
        return gifPath;
    }

    /**
     * Mirrors getGifPath with the "png_" keys, following the same dark-first fallback order.
     */
    @Override
    protected String getPngPath(boolean isWakeUp, boolean isDay) {
        String pngPath = "";
        if (isWakeUp) {
            if (!isDay) {
                pngPath = TtsManager.Companion.getInstance().getResPath("png_wakeup_dark");
            }
            if (TextUtils.isEmpty(pngPath)) {
                pngPath = TtsManager.Companion.getInstance().getResPath("png_wakeup");
            }
        } else {
            if (!isDay) {
                pngPath = TtsManager.Companion.getInstance().getResPath("png_unwakeup_dark");
            }
            if (TextUtils.isEmpty(pngPath)) {
                pngPath = TtsManager.Companion.getInstance().getResPath("png_unwakeup");
            }
        }
        return pngPath;
    }

    @Override
    protected String getWebpPath(boolean isWakeUp, boolean isDay) {
        return null;
    }

    @Override
    protected int getBackgroundRes(boolean isWakeUp, boolean isDay) {
        return 0;
    }
}
