// Stand-in for the map app's manager of its outer (main) map view, which the navigation mini map
// copies its base map from: the shared map view of MapViewFactory.
package com.baidu.baidunavis.baseline;

import com.baidu.mapframework.common.mapview.MapViewFactory;
import com.baidu.platform.comapi.map.MapTextureView;

public class BNOuterMapViewManager {

    private static final BNOuterMapViewManager sInstance = new BNOuterMapViewManager();

    public static BNOuterMapViewManager getInstance() {
        return sInstance;
    }

    public MapTextureView getGLSurfaceView() {
        return MapViewFactory.getInstance().getMapView();
    }
}
