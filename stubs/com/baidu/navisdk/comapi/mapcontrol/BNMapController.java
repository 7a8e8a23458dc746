// Stand-in for the native map renderer's facade used by guidance and cruise. No map is rendered:
// the controller keeps the camera level and tilt, layer visibility, modes and switches callers
// set, reads the screen size from the display, and answers "not available" to what only the
// renderer holds (HD data, camera and light data, road-condition coverage).
package com.baidu.navisdk.comapi.mapcontrol;

import android.content.res.Resources;
import android.os.Bundle;

import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.nplatform.comapi.map.MapAnimation;
import com.baidu.nplatform.comapi.map.MapController;
import com.baidu.nplatform.comapi.map.MapController2;
import com.baidu.nplatform.comapi.map.MapController3;
import com.baidu.nplatform.comjni.tools.JNITools;
import com.baidu.platform.comapi.map.MapStatus;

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
    private final MapStatus mapStatus = new MapStatus();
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
    private Bundle truckLimitInfo;

    private BNMapController() {
        mapStatus.level = CRUISE_DEFAULT_LEVEL;
        mapStatus.overlooking = (int) CRUISE_DEFAULT_OVERLOOKING;
    }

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

    /** A copy of the camera state; setMapStatus applies a changed copy. */
    public synchronized MapStatus getMapStatus() {
        MapStatus copy = new MapStatus();
        copy.level = mapStatus.level;
        copy.rotation = mapStatus.rotation;
        copy.overlooking = mapStatus.overlooking;
        copy.centerPtX = mapStatus.centerPtX;
        copy.centerPtY = mapStatus.centerPtY;
        copy.centerPtZ = mapStatus.centerPtZ;
        copy.centerX = mapStatus.centerX;
        copy.centerY = mapStatus.centerY;
        copy.offsetX = mapStatus.offsetX;
        copy.offsetY = mapStatus.offsetY;
        copy.winRound.left = mapStatus.winRound.left;
        copy.winRound.top = mapStatus.winRound.top;
        copy.winRound.right = mapStatus.winRound.right;
        copy.winRound.bottom = mapStatus.winRound.bottom;
        return copy;
    }

    /** Takes the camera state at once; no animation is drawn. */
    public synchronized void setMapStatus(MapStatus status, MapAnimation.AnimationMode mode, int duration) {
        if (status == null) {
            return;
        }
        mapStatus.level = status.level;
        mapStatus.rotation = status.rotation;
        mapStatus.overlooking = status.overlooking;
        mapStatus.centerPtX = status.centerPtX;
        mapStatus.centerPtY = status.centerPtY;
        mapStatus.centerPtZ = status.centerPtZ;
        mapStatus.centerX = status.centerX;
        mapStatus.centerY = status.centerY;
        mapStatus.offsetX = status.offsetX;
        mapStatus.offsetY = status.offsetY;
        mapStatus.winRound.left = status.winRound.left;
        mapStatus.winRound.top = status.winRound.top;
        mapStatus.winRound.right = status.winRound.right;
        mapStatus.winRound.bottom = status.winRound.bottom;
    }

    public void setMapStatus(MapStatus status, MapAnimation.AnimationMode mode) {
        setMapStatus(status, mode, 0);
    }

    /**
     * The zoom level at which the bounds ("left", "right", "top", "bottom" in Mercator metres)
     * just fill a view of the given size.
     */
    public float GetZoomToBound(Bundle bounds, float viewWidth, float viewHeight) {
        double width = Math.abs(bounds.getLong("right") - bounds.getLong("left"));
        double height = Math.abs(bounds.getLong("top") - bounds.getLong("bottom"));
        double unitsPerPixel = Math.max(width / Math.max(1f, Math.abs(viewWidth)), height / Math.max(1f, Math.abs(viewHeight)));
        return (float) (18 - Math.log(Math.max(unitsPerPixel, 1e-6)) / Math.log(2));
    }

    /**
     * The point under a screen position: the camera centre (Mercator metres) moved by the pixel
     * offset from the screen centre at the current level, in degrees × 100000.
     */
    public synchronized GeoPoint getGeoPosByScreenPos(int x, int y) {
        double units = MapAnimation.getUnitsInMeter(mapStatus.level);
        double mcX = mapStatus.centerPtX + (x - getScreenWidth() / 2.0) * units;
        double mcY = mapStatus.centerPtY - (y - getScreenHeight() / 2.0) * units;
        Bundle ll = JNITools.Bd09mcToGcj02((int) mcX, (int) mcY);
        return new GeoPoint((int) (ll.getDouble("LLy") * 1e5), (int) (ll.getDouble("LLx") * 1e5));
    }

    public synchronized int getZoomLevel() {
        return (int) mapStatus.level;
    }

    public synchronized float getFloatZoomLevel() {
        return mapStatus.level;
    }

    public synchronized float getFloatOverLooking() {
        return mapStatus.overlooking;
    }

    public double getZoomUnitsInMeter() {
        return MapAnimation.getUnitsInMeter(getFloatZoomLevel());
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

    public boolean isSimpleModeGuide() {
        return simpleModeGuide;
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

    /** The truck's limits whose restrictions the map shows, or null to show none. */
    public void setMapFuncTruckLimitInfo(Bundle limitInfo, boolean show) {
        truckLimitInfo = show ? limitInfo : null;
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

    public void setLabelBreathing(int routeId, boolean breathing) {
    }

    public void setHighLightAvoidTrafficRoute(int routeId) {
    }

    /** Nothing is drawn here, so the fast route's info bubble never shows: false. */
    public boolean setMapFuncInfoFastRoute(boolean show, int routeId, String info, String extraInfo) {
        return false;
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
