/*
 * A route plan data listener that declares no members of its own.
 */
package com.baidu.navisdk.b4nav.func.bindroute;

import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener;

public final class BindRouteListener implements RoutePlanDataListener {

}
