// Stand-in for the navigation SDK's TrafficLightOutData (com.baidu.mapapi.common.model.traffic),
// which is not served: the stand-in engine reports no traffic lights.
package com.baidu.mapapi.common.model.traffic;

/** Traffic lights ahead on the route. */
public class TrafficLightOutData {
}
