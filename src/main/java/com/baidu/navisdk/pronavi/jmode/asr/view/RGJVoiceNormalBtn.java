package com.baidu.navisdk.pronavi.jmode.asr.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.module.cloudconfig.CloudConfig;

import kotlin.text.StringsKt;

public final class RGJVoiceNormalBtn extends RGVoiceBaseBtn {

    public RGJVoiceNormalBtn(Context context) {
        super(context);
    }

    public RGJVoiceNormalBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RGJVoiceNormalBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * By day the dark key is skipped, because the empty starting value sends the lookup straight
     * to the plain key. At night a null or empty dark value falls back the same way. The result
     * can still be null if neither key is set.
     */
    private String getUnwakeupUrl(boolean isDay) {
        String url = "";
        if (!isDay) {
            url = CloudConfig.getInstance().getString("xd_unwakeup_dark_url", null);
        }
        if (TextUtils.isEmpty(url)) {
            url = CloudConfig.getInstance().getString("xd_unwakeup_url", null);
        }
        return url;
    }

    /**
     * Same lookup as getUnwakeupUrl, using the wake-up keys.
     */
    private String getWakeupUrl(boolean isDay) {
        String url = "";
        if (!isDay) {
            url = CloudConfig.getInstance().getString("xd_wakeup_dark_url", null);
        }
        if (TextUtils.isEmpty(url)) {
            url = CloudConfig.getInstance().getString("xd_wakeup_url", null);
        }
        return url;
    }

    @Override
    protected String getGifPath(boolean isWakeUp, boolean isDay) {
        return null;
    }

    @Override
    protected String getPngPath(boolean isWakeUp, boolean isDay) {
        return null;
    }

    @Override
    protected String getWebpPath(boolean isWakeUp, boolean isDay) {
        String url;
        if (isWakeUp) {
            url = getWakeupUrl(isDay);
        } else {
            url = getUnwakeupUrl(isDay);
        }
        // a GIF from the cloud config is replaced by the bundled drawable
        boolean isGif = (url != null && StringsKt.endsWith(url, ".gif", false));
        // The suffix test is case-sensitive (ignoreCase is false), so a URL ending in ".GIF" is
        // returned unchanged.
        if (isGif) {
            StringBuilder sb = new StringBuilder();
            sb.append("res:///");
            if (isWakeUp) {
                sb.append(isDay ? R.drawable.bnav_ic_xiaodu_wakeup : R.drawable.bnav_ic_xiaodu_wakeup_dark);
            } else {
                sb.append(isDay ? R.drawable.bnav_ic_xiaodu_unwakeup : R.drawable.bnav_ic_xiaodu_unwakeup_dark);
            }
            return sb.toString();
        } else {
            return url;
        }
    }

    @Override
    protected String getName() {
        return "RGJVoiceNormalBtn";
    }

    @Override
    protected int getLocalRes() {
        return 0;
    }

    @Override
    protected int getBackgroundRes(boolean isWakeUp, boolean isDay) {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bnav_voice_btn_digital_human;
    }
}
