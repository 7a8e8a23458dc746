/*
 * handleNode takes a route plan node, but its body is empty and it changes no state.
 */
package com.baidu.navisdk.pronavi.data.model;

import com.baidu.navisdk.api.common.data.RoutePlanNode;

public final class RoutePlanNodeHandler {

    public final void handleNode(RoutePlanNode routePlanNode) {
    }
}
