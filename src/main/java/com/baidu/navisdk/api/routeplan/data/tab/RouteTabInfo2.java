package com.baidu.navisdk.api.routeplan.data.tab;

/**
 * The tab display data as the route converter builds it; the same data as RouteTransTabInfo.
 */
public class RouteTabInfo2 extends RouteTransTabInfo {
}
