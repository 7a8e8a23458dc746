package com.baidu.navisdk.ui.routeguide;

import android.graphics.Bitmap;

import com.baidu.navisdk.ui.routeguide.control.RouteNodeHandler;

/**
 * What a car-projection host hands the guidance page to reach its own screen: the route clicks,
 * its light page context, the route's nodes and its guidance view. None runs here, so the page has none (RouteGuideManager gives null).
 */
public interface NaviCenter {

    /** Takes the route taps on the host's map. */
    interface RouteClickController {
        void onRouteClicked(int x, int y);
    }

    /** The host's light page. */
    interface LiteContext {
        void onHide();
    }

    /** The host's guidance view: the car icon it shows. */
    interface ProNaviView {
        void setCarIcon(Bitmap icon);

        void resetCarIcon();
    }

    RouteClickController getRouteClickController();

    LiteContext getLiteContext();

    /** The route's nodes on the host's screen. */
    RouteNodeHandler getRouteNodeHandler();

    ProNaviView getProNaviView();
}
