/*
 * Adds no state or behaviour of its own; it extends RGTruckContext, so code typed on the truck
 * context, such as the truck's UI frame, accepts it.
 */
package com.baidu.navisdk.pronavi.truck;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.module.pronavi.model.GuideConfig;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;

/**
 * The UI context the guidance page makes for a truck (vehicle type 3).
 */
public class TruckNaviContext extends RGTruckContext {
    public TruckNaviContext(Activity activity, DataCenter dataCenter, GuideConfig guideConfig, RouteGuideSubView subView, ViewGroup container, RGBaseLogicFrame logicFrame) {
        // All six arguments pass up unchanged, in the same order, through RGTruckContext to
        // RouteGuideUiContext.
        super(activity, dataCenter, guideConfig, subView, container, logicFrame);
    }
}
