package com.baidu.navisdk.pronavi.truck;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.module.pronavi.model.GuideConfig;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;

/**
 * The UI context the truck's UI frame is typed on. Every constructor argument passes unchanged to
 * RouteGuideUiContext.
 */
public class RGTruckContext extends RouteGuideUiContext {
    public RGTruckContext(Activity activity, DataCenter dataCenter, GuideConfig guideConfig, RouteGuideSubView subView, ViewGroup container, RGBaseLogicFrame logicFrame) {
        super(activity, dataCenter, guideConfig, subView, container, logicFrame);
    }
}
