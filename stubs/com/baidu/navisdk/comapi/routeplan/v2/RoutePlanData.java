// Stand-in for the route-plan engine's record of the nodes of a plan: start, via nodes, end and
// the route type.
package com.baidu.navisdk.comapi.routeplan.v2;

import com.baidu.navisdk.api.common.data.RoutePlanNode;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanData {

    public RoutePlanNode startNode;
    public RoutePlanNode endNode;
    public List<RoutePlanNode> viaNodes = new ArrayList<>();
    public int routeType;
}
