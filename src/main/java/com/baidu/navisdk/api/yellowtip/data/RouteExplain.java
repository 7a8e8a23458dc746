package com.baidu.navisdk.api.yellowtip.data;

/**
 * One route explain entry; the explain model publishes lists of them per route.
 */
public class RouteExplain {
}
