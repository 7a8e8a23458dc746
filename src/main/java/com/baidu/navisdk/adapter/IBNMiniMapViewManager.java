package com.baidu.navisdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A small guidance map that a host embeds in its own layout: the host creates its view, passes on
 * its pause, resume and destroy, and sets what the map shows.
 */
public interface IBNMiniMapViewManager {

    /** Builds the map's view, or null where the mini map is not authorised. */
    View onCreate(Context context);

    void onResume();

    void onPause();

    void onDestroy();

    boolean getAuthResult();

    Bitmap getMapViewBitmap();

    void snapshotScope(SnapshotReadyCallback callback, boolean needLogo);

    void fullView(boolean animate);

    void offset(long x, long y);

    void touchAble(boolean control);

    void addMarker(GeoPoint geoPoint, Drawable marker);

    void updateMarker(GeoPoint geoPoint, Drawable marker);

    void updateMarker(GeoPoint geoPoint, GeoPoint newGeoPoint);

    void removeMarker(GeoPoint geoPoint);

    void hideIconElement(ArrayList<IBNOuterSettingParams.CarIconElementTypeEnum> hide);

    void hideMapElement(ArrayList<MapElementTypeEnum> hide);

    void setIconElementShow(boolean show);

    void setMapElementShow(boolean show);

    boolean setDIYImageToMap(Bitmap image, MapDIYImageTypeEnum elementType);

    boolean setNaviRouteDIYImageToMap(Bitmap image, IBNOuterSettingParams.RouteDIYImageTypeEnum routeElementType);

    void setNaviRouteHalfWidth(float startWidth, float notHasTrafficLightEndWidth, float middleWidth, float hasTrafficLightEndWidth);

    void setShowCarLogoToEndRedLine(boolean isShow);

    void openBackgroundDrawNavi(boolean enable);

    void setCustomStyleEnable(boolean enable, String jsonStr);

    boolean setFixedLevel(float level);

    boolean setFixedLevelEnable(boolean isFixedLevelEnabled);

    void setFullViewMarginSize(int l, int t, int r, int b);

    void setLogoVisibleAndPosition(boolean isLogoVisible, int position, int marginLeft, int marginTop, int marginRight, int marginBottom);

    void setMapDpiScale(float scale);

    void setNaviMode(int mode);

    void setNightMode(boolean isNightMode);

    boolean setRotateMode(int mode);

    void setTrafficEnabled(boolean enabled);

    void setUIViewBound(List<Rect> list);

    void setRouteClickedListener(IRouteClickedListener listener);

    /** Told when a snapshot of the map is drawn. */
    interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    /** Told when the host taps a route on the map. */
    interface IRouteClickedListener {
        /** routeIndex: the index of the tapped route. */
        void onRouteClicked(int routeIndex);
    }

    /** Map images a host may replace with its own. */
    enum MapDIYImageTypeEnum {
        CarLogo(1),
        StartPoint(2),
        EndPoint(3),
        WayPoint(4);

        private final int type;

        MapDIYImageTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Map elements a host may hide. */
    enum MapElementTypeEnum {
        ;

        private final int type;

        MapElementTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
