// Stand-in for the map app's coordinate helper: a spherical Web Mercator point (metres) to a
// navigation point (degrees × 100000).
package com.baidu.baidunavis.maplayer;

import android.os.Bundle;

import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.nplatform.comjni.tools.JNITools;

public final class CoordUtils {

    private CoordUtils() {
    }

    public static GeoPoint geo2Pixel(int mcX, int mcY) {
        Bundle ll = JNITools.Bd09mcToGcj02(mcX, mcY);
        return new GeoPoint((int) (ll.getDouble("LLy") * 1e5), (int) (ll.getDouble("LLx") * 1e5));
    }
}
