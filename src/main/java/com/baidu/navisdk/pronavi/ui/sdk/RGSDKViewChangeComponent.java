/*
 * UI component that, each time it creates a view, first stops and disables speech recognition when
 * a parent view is given and the SDK config is not enabled, and then builds the view as its base
 * class does.
 */
package com.baidu.navisdk.pronavi.ui.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.navisdk.NaviSdkConfig;
import com.baidu.navisdk.asr.AsrController;
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;

public final class RGSDKViewChangeComponent extends RGUiComponent<RouteGuideUiContext> {

    @Override
    public String getName() {
        return "RGSDKComponent";
    }

    @Override
    public View createView(int zoneId, View parent) {
        resetAsrOnViewChange(parent);
        return super.createView(zoneId, parent);
    }

    // 创建视图时，若未启用则重置语音识别
    private void resetAsrOnViewChange(View parent) {
        // With a null parent, recognition is left untouched.
        if (parent != null) {
            if (!NaviSdkConfig.isEnabled()) {
                resetAsr();
            }
        }
    }

    private void resetAsr() {
        AsrController.getInstance().stop();
        AsrController.getInstance().setEnabled(false);
    }

    protected RGSDKViewChangeComponent() {
        super(null);
    }

}
