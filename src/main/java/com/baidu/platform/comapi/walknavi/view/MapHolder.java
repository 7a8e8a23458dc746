/*
 * Builds a map texture view backed by its own MapController, which duplicates the base map whose
 * id comes from WNaviBaiduMap.getId(). The constructor fills a Bundle with the zoom level, a fixed
 * center point, the viewport rectangle, storage paths and temporary storage limits, then passes it
 * to initMapResources and attaches the controller to the view. resetImageRes and destroy both act
 * on that controller. After destroy the controller is null, so later calls to either do nothing.
 */
package com.baidu.platform.comapi.walknavi.view;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.common.EnvironmentUtilities;
import com.baidu.platform.comapi.debug.log.NaviLog;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.util.SysOSUtil;
import com.baidu.platform.comapi.wnplatform.walkmap.WNaviBaiduMap;

public class MapHolder {
    private MapTextureView mapView = null;
    private MapController mapController = null;

    public MapHolder(Context context, int width, int height) {
        mapView = new MapTextureView(context);
        // Always true in a new instance, as the field starts null.
        if (mapController == null) {
            mapController = new MapController();
            mapController.createByDuplicateAppBaseMap(WNaviBaiduMap.getId());
        }
        Bundle bundle = new Bundle();

        bundle.putDouble("level", 18);
        bundle.putDouble("centerptx", 12958157.98);
        bundle.putDouble("centerpty", 4825999.74);
        bundle.putDouble("centerptz", 0);

        // The viewport starts at the origin, and right and bottom hold the size, so a 1080 x 1920
        // request gives (0,0)-(1080,1920).
        bundle.putInt("left", 0);
        bundle.putInt("top", 0);

        NaviLog.log("WNLightMapView", "constructor: " + width + " x " + height);
        // A zero in either size replaces both with the screen size, so a 0 x 800 request uses full
        // screen width and height and drops the 800.
        if (width == 0 || height == 0) {
            width = SysOSUtil.getInstance().getScreenWidth();
            height = SysOSUtil.getInstance().getScreenHeight();
        }

        bundle.putInt("right", width);
        bundle.putInt("bottom", height);

        bundle.putString("modulePath", SysOSUtil.getInstance().getOutputDirPath());
        bundle.putString("appSdcardPath", SysOSUtil.getInstance().getExternalFilesDir());
        bundle.putString("appCachePath", SysOSUtil.getInstance().getOutputCache());
        // The second cache path points at the same cache directory as the first.
        bundle.putString("appSecondCachePath", SysOSUtil.getInstance().getOutputCache());

        bundle.putInt("mapTmpMax", EnvironmentUtilities.getMapTmpStgMax());
        bundle.putInt("domTmpMax", EnvironmentUtilities.getDomTmpStgMax());
        bundle.putInt("itsTmpMax", EnvironmentUtilities.getItsTmpStgMax());
        bundle.putInt("ssgTmpMax", EnvironmentUtilities.getSsgTmpStgMax());

        if (mapController != null) {
            mapController.initMapResources(bundle);
            mapView.attachBaseMapController(mapController);
        }
    }

    public void destroy() {
        if (mapController != null) {
            mapController.unInit();
            // Setting the field to null makes repeated destroy calls, and any later resetImageRes
            // calls, do nothing.
            mapController = null;
        }
    }

    /**
     * The view is created in the constructor and never reassigned, so this never returns null.
     */
    public MapTextureView getMapView() {
        return mapView;
    }

    public void resetImageRes() {
        if (mapController != null) {
            if (mapController.getBaseMap() != null) {
                mapController.getBaseMap().ResetImageRes();
            }
        }
    }

}
