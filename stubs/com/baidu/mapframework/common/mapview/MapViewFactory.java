// Stand-in for the map app's factory of its shared map view: one map view, made on first use in
// the host's application context, with a map controller on its own base map. Nothing is rendered.
package com.baidu.mapframework.common.mapview;

import com.baidu.navisdk.framework.AppContextHolder;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapTextureView;

public class MapViewFactory {

    private static final MapViewFactory sInstance = new MapViewFactory();

    private MapTextureView mapView;

    public static MapViewFactory getInstance() {
        return sInstance;
    }

    public synchronized MapTextureView getMapView() {
        if (mapView == null) {
            MapTextureView view = new MapTextureView(AppContextHolder.getInstance().getContext());
            MapController controller = new MapController();
            controller.createByDuplicateAppBaseMap(0);
            view.attachBaseMapController(controller);
            mapView = view;
        }
        return mapView;
    }
}
