package com.baidu.navisdk.ui.routeguide;

/**
 * What a car-projection host hands the guidance page to reach its own screen: the route clicks
 * and its light page context. None runs here, so the page has none (RouteGuideManager gives null).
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

    RouteClickController getRouteClickController();

    LiteContext getLiteContext();
}
