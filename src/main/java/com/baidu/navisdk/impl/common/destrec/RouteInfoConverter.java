/*
 * Converts a route's tab POI protobuf into RoutePoiData. Each tab goes through TabDataConverter
 * with its index and the caller's tabPoiNumber array, and only non-null groups are kept.
 */
package com.baidu.navisdk.impl.common.destrec;

import com.baidu.entity.pb.RouteTabPoiInfo;
import com.baidu.navisdk.api.common.data.destrec.DestRecGroup;
import com.baidu.navisdk.api.common.data.destrec.RoutePoiData;

public final class RouteInfoConverter {

    public static final RoutePoiData convertRouteTabPoi(RouteTabPoiInfo info,
                                             int index, String[] tabPoiNumber) {
        RoutePoiData routePoiData = new RoutePoiData();
        // A null input yields an empty RoutePoiData rather than null.
        if (info == null) {
            return routePoiData;
        }
        DestRecGroup group;
        int tabPoiSize = info.getTabPoiInfoList().size();
        for (int i = 0; i < tabPoiSize; i++) {
            group = TabDataConverter.INSTANCE.toTabData(info.getTabPoiInfo(i), i,
                    tabPoiNumber);
            // The route MD5 is set inside the loop, so it stays unset when the message has no
            // tabs.
            routePoiData.setRouteMd5(info.getDestRouteMd5().toStringUtf8());
            if (group != null) {
                routePoiData.getGroups().add(group);
            }
        }
        return routePoiData;
    }


}
