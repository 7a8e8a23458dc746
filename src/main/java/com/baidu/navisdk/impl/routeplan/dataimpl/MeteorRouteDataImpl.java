/*
 * Route weather item that can deep-copy itself and, when notified of a change, rebuilds the
 * remaining distance text. notifyChanged formats remainDist into a number string plus unit and
 * drops a trailing ".0".
 */
package com.baidu.navisdk.impl.routeplan.dataimpl;

import com.baidu.navisdk.api.routeplan.data.meteor.MeteorInfo;
import com.baidu.navisdk.util.common.StringUtils;

public final class MeteorRouteDataImpl extends MeteorInfo {

    @Override
    public MeteorInfo copy() {
        // Each sub-info is copied through its own copy(), so all four must be non-null or this
        // throws NullPointerException.
        MeteorInfo meteorData = new MeteorRouteDataImpl();
        meteorData.type = type;
        meteorData.locationInfo = locationInfo.copy();
        meteorData.distanceInfo = distanceInfo.copy();
        meteorData.pavementUgcInfo = pavementUgcInfo.copy();
        meteorData.weatherInfo = weatherInfo.copy();
        return meteorData;
    }

    @Override
    protected void notifyChanged() {
        final StringBuilder distanceBuilder = new StringBuilder();
        // formatDistance writes the number into the builder and returns the unit text, which is
        // stored separately.
        distanceInfo.setRemainDistUnit(StringUtils.formatDistance(distanceInfo.remainDist, distanceBuilder));
        final String distanceStr = distanceBuilder.toString();
        // strip a trailing ".0" from the formatted distance
        if (distanceBuilder.length() > 1 && distanceBuilder.charAt(distanceBuilder.length() - 1) == '0' && distanceBuilder.charAt(distanceBuilder.length() - 2) == '.') {
            // Example: a builder holding "3.0" stores "3", while "3.5" is kept whole. The length
            // check keeps charAt(length - 2) in range.
            distanceInfo.setRemainDistStr(distanceStr.substring(0, distanceBuilder.length() - 2));
        } else {
            distanceInfo.setRemainDistStr(distanceBuilder.toString());
        }
    }
}
