// Stand-in for the map app's map view factory (com.baidu.mapframework.common.mapview), which is not
// served: it hands out the app's one map view, a plain map texture view on its own map controller
// and base map; nothing is rendered.
package com.baidu.mapframework.common.mapview;

import com.baidu.platform.comapi.JNIInitializer;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapTextureView;

public final class MapViewFactory {

    private static final MapViewFactory INSTANCE = new MapViewFactory();

    private MapTextureView mapView;

    private MapViewFactory() {
    }

    public static MapViewFactory getInstance() {
        return INSTANCE;
    }

    /** The map view, made on first use. */
    public synchronized MapTextureView getMapView() {
        if (mapView == null) {
            MapController controller = new MapController();
            controller.createByDuplicateAppBaseMap(0L);
            mapView = new MapTextureView(JNIInitializer.getCachedContext());
            mapView.attachBaseMapController(controller);
        }
        return mapView;
    }
}
