/*
 * Route-guide UI context for the car page that adds no behavior of its own. It forwards the
 * activity, data center, guide config, sub view, container and logic frame straight to
 * RouteGuideUiContext.
 */
package com.baidu.navisdk.pronavi.car;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.module.pronavi.model.GuideConfig;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;

public class ProNaviCarComponent extends RouteGuideUiContext {
    public ProNaviCarComponent(Activity activity, DataCenter dataCenter, GuideConfig config, RouteGuideSubView subView, ViewGroup container, RGBaseLogicFrame logicFrame) {
        super(activity, dataCenter, config, subView, container, logicFrame);
    }
}
