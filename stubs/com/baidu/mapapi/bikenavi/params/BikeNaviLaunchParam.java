// Stand-in for the bike navigation SDK's BikeNaviLaunchParam (com.baidu.mapapi.bikenavi.params),
// which is not served.
package com.baidu.mapapi.bikenavi.params;

/** What a route plan asks for: start, end and vehicle (0 bicycle, 1 electric bike). */
public class BikeNaviLaunchParam {
    private BikeRouteNodeInfo startNodeInfo;
    private BikeRouteNodeInfo endNodeInfo;
    private int vehicle;

    public BikeNaviLaunchParam startNodeInfo(BikeRouteNodeInfo node) {
        startNodeInfo = node;
        return this;
    }

    public BikeNaviLaunchParam endNodeInfo(BikeRouteNodeInfo node) {
        endNodeInfo = node;
        return this;
    }

    public BikeNaviLaunchParam vehicle(int vehicle) {
        this.vehicle = vehicle;
        return this;
    }

    public BikeRouteNodeInfo getStartNodeInfo() {
        return startNodeInfo;
    }

    public BikeRouteNodeInfo getEndNodeInfo() {
        return endNodeInfo;
    }

    public int getVehicle() {
        return vehicle;
    }
}
