// Stand-in for the map engine's OverlayItem (com.baidu.platform.comapi.map), which is not served.
package com.baidu.platform.comapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** One marker of an ItemizedOverlay. */
public class OverlayItem {
    /** Coordinate system of the item's point. */
    public enum CoordType {
        CoordType_BD09LL,
        CoordType_BD09
    }

    private GeoPoint point;
    private final String title;
    private final String snippet;
    private CoordType coordType = CoordType.CoordType_BD09;
    private Drawable marker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public void setGeoPoint(GeoPoint point) {
        this.point = point;
    }

    public void setCoordType(CoordType coordType) {
        this.coordType = coordType;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }
}
