package com.baidu.navisdk.pronavi.newenergy;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.navisdk.framework.data.DataCenter;
import com.baidu.navisdk.module.pronavi.model.GuideConfig;
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView;

/**
 * The UI context of a new-energy vehicle's guidance page. Its charge-station components ask it
 * which map layer the page shows: the page's state, or the glass state laid over it.
 */
public class NewEnergyNaviContext extends RouteGuideUiContext {
    public NewEnergyNaviContext(Activity activity, DataCenter dataCenter, GuideConfig guideConfig, RouteGuideSubView subView, ViewGroup container, RGBaseLogicFrame logicFrame) {
        super(activity, dataCenter, guideConfig, subView, container, logicFrame);
    }

    /** True when the page's current state is one of [layers]; in plain guidance, its glass state. */
    public boolean isCurrentLayer(String... layers) {
        return isCurrentState(layers) || (isCurrentState("SimpleGuide") && isCurrentGlassState(layers));
    }

    /** True when one of [layers] is shown: the current state or the glass state over it. */
    public boolean containsLayer(String... layers) {
        return isCurrentState(layers) || isCurrentGlassState(layers);
    }
}
