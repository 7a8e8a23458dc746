/*
 * Hosts a walking-navigation map inside a FrameLayout. createMap must be called first: it builds a
 * MapHolder, takes its texture view, registers the base map id with the WalkNaviManager singleton
 * and adds the view at full size. pauseMap and resumeMap pass lifecycle calls on to the map
 * controller and do nothing while no view exists. Detaching from the window resets image
 * resources, destroys the holder and releases the light map in the manager.
 */
package com.baidu.platform.comapi.walknavi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.debug.log.NaviLog;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.walknavi.WalkNaviManager;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

public class LightMapView extends FrameLayout {

    private static final String TAG = LightMapView.class.getName();

    /**
     * Owns the map controller; null until createMap has constructed it.
     */
    MapHolder mapHolder = null;

    MapTextureView mapView;
    private Context context;

    public LightMapView(Context context) {
        super(context);
        this.context = context;

        init();

    }

    private void init() {

    }


    /**
     * Zero for either size is replaced by the screen size inside MapHolder.
     */
    public void createMap(int width, int height) {
        try {
            mapHolder = new MapHolder(context, width, height);
            mapView = mapHolder.getMapView();
            mapView.setFPS(15);
            MapController mapController = mapView.getController();
            if (mapView != null && mapController != null) {
                AppBaseMap baseMap = mapController.getBaseMap();
                // The view is added and the id registered only when a base map exists; otherwise
                // the view stays out of the layout.
                if (baseMap != null) {
                    long basemapId = baseMap.GetId();
                    WalkNaviManager.getInstance().setBaseMapId(basemapId);
                    addView(mapView, new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } catch (Exception e) {
            // A failure is only printed, so callers get no signal and the fields may be partly
            // set.
            e.printStackTrace();
        }

    }

    public void pauseMap() {
        if (mapView != null) {
            MapController mapController = mapView.getController();
            if (mapController != null) {
                mapController.onPause();
            }
        }
    }

    public void resumeMap() {
        if (mapView != null) {
            MapController mapController = mapView.getController();
            if (mapController != null) {
                mapController.onResume();
            }
        }
    }

    /**
     * 地图显示和操作的视图
     */
    public MapTextureView getMapView() {
        return mapView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NaviLog.log("WNLightMapView onDetachedFromWindow");
        // Image resources are reset before destroy, because destroy nulls the holder's controller
        // and resetImageRes would then do nothing.
        if (mapHolder != null) {
            mapHolder.resetImageRes();
        }

        if (mapHolder != null) {
            mapHolder.destroy();
        }
        // Runs even when no map was ever created.
        WalkNaviManager.getInstance().releaseLightMap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
