// Stand-in for the native map renderer's facade used by guidance and cruise. No map is rendered:
// the controller keeps the camera level and tilt, layer visibility, modes and switches callers
// set, reads the screen size from the display, and answers "not available" to what only the
// renderer holds (HD data, camera and light data, road-condition coverage).
package com.baidu.navisdk.comapi.mapcontrol;

import android.content.res.Resources;
import android.os.Bundle;

import com.baidu.nplatform.comapi.map.MapAnimation;
import com.baidu.nplatform.comapi.map.MapController;
import com.baidu.nplatform.comapi.map.MapController2;
import com.baidu.nplatform.comapi.map.MapController3;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BNMapController {

    /** The zoom level and tilt the cruise map opens with. */
    private static final float CRUISE_DEFAULT_LEVEL = 18f;
    private static final float CRUISE_DEFAULT_OVERLOOKING = 0f;

    private static final BNMapController sInstance = new BNMapController();
    private static final BNDynamicOverlay sDynamicOverlay = new BNDynamicOverlay();

    private final Set<Integer> shownLayers = new HashSet<>();
    private final Map<Long, Float> dpiScales = new HashMap<>();
    private final Set<Integer> shownElements = new HashSet<>();
    private float dpiScale = 1f;
    private float zoomLevel = CRUISE_DEFAULT_LEVEL;
    private float overlooking = CRUISE_DEFAULT_OVERLOOKING;
    private boolean trafficShown;
    private boolean nightMode;
    private boolean mainNightMode;
    private boolean simpleModeGuide;
    private boolean compassVisible;
    private boolean redLineRender;
    private boolean preFinish;
    private boolean inNavi;
    private int highLightRoute = -1;
    private int tlCruiseMode;
    private int iCarScreenMode;
    private int hdMapSkin = -1;
    private int carLogoOffsetX;
    private int carLogoOffsetY;
    private MapController.MonitorMode monitorMode = MapController.MonitorMode.NaviNormal;

    public static BNMapController getInstance() {
        return sInstance;
    }

    public static BNDynamicOverlay getDynamicOverlay() {
        return sDynamicOverlay;
    }

    public MapController3 getMapController() {
        return MapController2.getInstance();
    }

    public void deleteAllObserver() {
        MapController2.getInstance().deleteAllObserver();
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public int getZoomLevel() {
        return (int) zoomLevel;
    }

    public float getFloatZoomLevel() {
        return zoomLevel;
    }

    public float getFloatOverLooking() {
        return overlooking;
    }

    public double getZoomUnitsInMeter() {
        return MapAnimation.getUnitsInMeter(zoomLevel);
    }

    public float getCruiseDefaultLevel() {
        return CRUISE_DEFAULT_LEVEL;
    }

    public float getCruiseDefaultOverLooking() {
        return CRUISE_DEFAULT_OVERLOOKING;
    }

    public float getDpiScale() {
        return dpiScale;
    }

    public float getDpiScale(long mapId) {
        Float scale = dpiScales.get(mapId);
        return scale == null ? dpiScale : scale;
    }

    public void setDpiScale(float scale, long mapId) {
        dpiScales.put(mapId, scale);
    }

    public void showLayer(int layer, boolean show) {
        if (show) {
            shownLayers.add(layer);
        } else {
            shownLayers.remove(layer);
        }
    }

    public boolean isLayerShown(int layer) {
        return shownLayers.contains(layer);
    }

    public void updateLayer(int layer) {
    }

    public void clearLayer(int layer) {
    }

    public void showTrafficMap(boolean show) {
        trafficShown = show;
    }

    public void showTrafficMap(boolean show, boolean refresh) {
        trafficShown = show;
    }

    public boolean isTrafficShown() {
        return trafficShown;
    }

    public void setNightMode(boolean night) {
        nightMode = night;
    }

    public void setMainNightMode(boolean night) {
        mainNightMode = night;
    }

    public void setSimpleModeGuide(boolean simple) {
        simpleModeGuide = simple;
    }

    public void setCompassVisible(boolean visible) {
        compassVisible = visible;
    }

    public void setRedLineRender(boolean render) {
        redLineRender = render;
    }

    public void setPreFinishStatus(boolean finishing) {
        preFinish = finishing;
    }

    public void enterNavi() {
        inNavi = true;
    }

    public void setMonitorMode(MapController.MonitorMode mode) {
        monitorMode = mode;
    }

    public void setTLCruiseMode(int mode) {
        tlCruiseMode = mode;
    }

    public void setICarScreenMode(int mode) {
        iCarScreenMode = mode;
    }

    public void setHdMapSkin(int skin) {
        hdMapSkin = skin;
    }

    public void setCarLogoOffsetXY(int x, int y, boolean animate) {
        carLogoOffsetX = x;
        carLogoOffsetY = y;
    }

    public void setHighLightRoute(int routeIndex) {
        highLightRoute = routeIndex;
    }

    public void recoveryHighLightRoute() {
        highLightRoute = -1;
    }

    public void setMapElementShow(int element, boolean show) {
        if (show) {
            shownElements.add(element);
        } else {
            shownElements.remove(element);
        }
    }

    public void zoomToFullView(boolean hasCalc, boolean smooth) {
    }

    public void setAnimationGlobalSwitch(boolean enable) {
    }

    public void enableTouchEventLookover(boolean enable) {
    }

    public void setMapForceSwitchStrategy(boolean force) {
    }

    public void setMapMgSocialHide(boolean hide) {
    }

    public void setLabelBreathing(String routeId, boolean breathing) {
    }

    public void setHighLightAvoidTrafficRoute(String routeId) {
    }

    public boolean setHDDataToMap(Bundle data) {
        return false;
    }

    public boolean getCameraAndLightData(Bundle out) {
        return false;
    }

    public boolean checkRoadConditionSupport(int cityId) {
        return false;
    }
}
