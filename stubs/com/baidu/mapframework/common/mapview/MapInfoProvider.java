// Stand-in for the map app's view of the current map: the camera state of the navigation map
// controller and the point at its centre.
package com.baidu.mapframework.common.mapview;

import android.os.Bundle;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comjni.tools.JNITools;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapStatus;

public final class MapInfoProvider {

    private static final MapInfo MAP_INFO = new MapInfo();

    private MapInfoProvider() {
    }

    public static MapInfo getMapInfo() {
        return MAP_INFO;
    }

    /** The current map's camera and centre. */
    public static final class MapInfo {
        public MapStatus getMapStatus() {
            return BNMapController.getInstance().getMapStatus();
        }

        /** The centre (Mercator metres in the camera state) as latitude and longitude. */
        public GeoPoint getMapCenter() {
            MapStatus status = getMapStatus();
            Bundle ll = JNITools.Bd09mcToGcj02((int) status.centerPtX, (int) status.centerPtY);
            return new GeoPoint(ll.getDouble("LLy"), ll.getDouble("LLx"));
        }
    }
}
