// Stand-in for the walk navigation SDK's WalkNavigateHelper (com.baidu.mapapi.walknavi), which is
// not served: the walk engine is never started by the app, so only background drawing is served.
package com.baidu.mapapi.walknavi;

import android.content.Context;

import com.baidu.mapapi.offscreen.OffScreenMapNaviHelper;
import com.baidu.platform.comapi.background.NaviTrackLayer;
import com.baidu.platform.comapi.background.OverlayLayer;
import com.baidu.platform.comapi.map.MapSurfaceView;

import java.util.HashMap;
import java.util.Map;

/** Entry of walk navigation. */
public class WalkNavigateHelper {
    private static final WalkNavigateHelper INSTANCE = new WalkNavigateHelper();

    private final Map<Integer, OverlayLayer> backgroundLayers = new HashMap<>();

    public static WalkNavigateHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the walk engine runs: it is never started here. */
    public boolean isInitEngine() {
        return false;
    }

    public MapSurfaceView getBkgMapView(int key) {
        return OffScreenMapNaviHelper.getInstance().getBkgMapView(key);
    }

    /** Opens background drawing for an instance: its track layer. */
    public void openBackgroundDrawNavi(Context context, int key) {
        backgroundLayers.put(key, new NaviTrackLayer(context));
    }

    public OverlayLayer getBackgroundDrawNaviLayer(int key) {
        return backgroundLayers.get(key);
    }
}
