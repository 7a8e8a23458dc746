// Stand-in for the map app's layer controller: it keeps the layer listener and hands out the map
// controller of the navigation map.
package com.baidu.baidunavis.maplayer;

import com.baidu.mapframework.common.mapview.MapViewFactory;
import com.baidu.nplatform.comapi.map.MapController2;
import com.baidu.nplatform.comapi.map.MapController3;
import com.baidu.platform.comapi.map.MapTextureView;

public class MapLayerController {

    private static final MapLayerController sInstance = new MapLayerController();

    private MapLayerListener listener;

    public static MapLayerController getInstance() {
        return sInstance;
    }

    public void setListener(MapLayerListener listener) {
        this.listener = listener;
    }

    public MapLayerListener getListener() {
        return listener;
    }

    public void release() {
        listener = null;
    }

    /** The map app's shared map view. */
    public MapTextureView getMapView() {
        return MapViewFactory.getInstance().getMapView();
    }

    public MapController3 getMapController() {
        return MapController2.getInstance();
    }
}
