package com.baidu.navisdk.pronavi.motor;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.module.pronavi.model.GuideConfig;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;

/**
 * Adds no state; every constructor argument passes unchanged to RouteGuideUiContext.
 */
public class MotorContext extends RouteGuideUiContext {
    public MotorContext(Activity activity, DataCenter dataCenter, GuideConfig guideConfig, RouteGuideSubView resContext, ViewGroup uiRoot, RGBaseLogicFrame logicFrame) {
        super(activity, dataCenter, guideConfig, resContext, uiRoot, logicFrame);
    }

    /** True when the page shows on a car's screen. */
    public boolean isCarScreen() {
        return isCarMode();
    }
}
