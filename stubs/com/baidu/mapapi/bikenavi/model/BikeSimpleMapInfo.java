// Stand-in for the bike navigation SDK's BikeSimpleMapInfo (com.baidu.mapapi.bikenavi.model), which is not
// served: the stand-in engine sends none of its details.
package com.baidu.mapapi.bikenavi.model;

/** Guidance detail handed to IBRouteGuidanceListener. */
public class BikeSimpleMapInfo {
}
