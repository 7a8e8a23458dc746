/*
 * Supplies the image paths for the digital human voice button. They come from TtsManager, keyed by
 * the current digital human id. The same PNG and WebP icon is used whatever the wake state or time
 * of day. Only the background drawable changes, and only with the wake state.
 */
package com.baidu.navisdk.pronavi.jmode.asr.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.navisdk.comapi.tts.TtsManager;
import com.baidu.navisdk.embed.R;

public final class RGVoiceDigitalHumanBtn extends RGVoiceBaseBtn {

    public RGVoiceDigitalHumanBtn(Context context) {
        super(context);
    }

    public RGVoiceDigitalHumanBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RGVoiceDigitalHumanBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bnav_voice_btn_digital_human;
    }

    @Override
    protected String getName() {
        return "RGVoiceDigitalHumanBtn";
    }

    @Override
    protected int getLocalRes() {
        return 0;
    }

    @Override
    protected int getBackgroundRes(boolean isWakeUp, boolean isDay) {
        // isDay is ignored: day and night share one background per wake state.
        return isWakeUp ? R.drawable.bnav_ic_digital_human_btn_bg_wakeup : R.drawable.bnav_ic_digital_human_btn_bg_unwakeup;
    }

    @Override
    protected String getGifPath(boolean isWakeUp, boolean isDay) {
        return null;
    }

    @Override
    protected String getPngPath(boolean isWakeUp, boolean isDay) {
        return TtsManager.Companion.getInstance().getDigitalHumanResPath(getMDigitalHumanId(), "search_icon_png");
    }

    @Override
    protected String getWebpPath(boolean isWakeUp, boolean isDay) {
        String url = TtsManager.Companion.getInstance().getDigitalHumanResPath(getMDigitalHumanId(), "search_icon_webp");
        boolean isEmpty = url == null || url.length() == 0;
        if (!isEmpty) {
            url = "file://" + url;
        }
        return url;
    }
}
