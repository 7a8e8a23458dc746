/*
 * UI model bound to a RouteGuideUiContext that reports whether indoor-park navigation is active,
 * by reading the IndoorParkModel logic model from its context.
 */
package com.baidu.navisdk.pronavi.base;

import com.baidu.navisdk.framework.data.model.UiModel;
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;

public class ProNaviIndoorParkModel extends UiModel<RouteGuideUiContext> {

    public final boolean isIndoorParkNavi() {
        IndoorParkModel indoorParkModel;
        IndoorParkModel.IndoorParkState parkState;
        RouteGuideUiContext pageUiContext = getUiContext();
        // Returns false as soon as the context, the IndoorParkModel or its park state is null;
        // only a present state whose isIParkNavi is true gives true.
        return !(pageUiContext == null ||(indoorParkModel = pageUiContext.getLogicModel(IndoorParkModel.class)) == null || (parkState = indoorParkModel.getParkState()) == null || !parkState.isIParkNavi());
    }

    public final boolean isIndoorParkMode() {
        // Always gives the same answer as isIndoorParkNavi.
        return isIndoorParkNavi();
    }

    public final RouteGuideUiContext getRouteGuideUiContext() {
        return getUiContext();
    }
}
