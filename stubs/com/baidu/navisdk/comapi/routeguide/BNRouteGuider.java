// Stand-in for the native route-guidance engine's facade. No engine runs here: the guider keeps
// what callers set (modes, listeners, the last GPS fix, the guiding state) and what the messages
// handed to messageCallback carry (the lanes of 4388, the road condition bar of 4174, the routes
// of 4404, the tunnel of 4538), and answers "not available" (false, null, 0) to queries that
// only the engine can answer. The distance driven is added up from the fixes it is given while
// guiding.
package com.baidu.navisdk.comapi.routeguide;

import android.os.Bundle;

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.vi.ViewListenerRegistry;

import java.util.ArrayList;
import java.util.List;

public class BNRouteGuider {

    private static final BNRouteGuider sInstance = new BNRouteGuider();

    private boolean browseStatus;
    private boolean fullViewState;
    private int locateMode;
    private int rotateMode;
    private int naviMode;
    private int voiceMode;
    private int guideEndType;
    private int demoSpeed;
    private boolean guiding;
    private boolean paused;
    private boolean cruising;
    private boolean hasFix;
    /** Whether a fix came since the guidance started: the driven distance counts from it. */
    private boolean drivenFrom;
    private int fixLongitude;
    private int fixLatitude;
    private float fixSpeed;
    private float fixDirection;
    private GpsStatusListener gpsStatusListener;
    private RgInfoListener rgInfoListener;
    private RGSubStatusListener subStatusListener;
    private final Bundle uniformInfo = new Bundle();

    public static BNRouteGuider getInstance() {
        return sInstance;
    }

    public void setBrowseStatus(boolean browse) {
        browseStatus = browse;
    }

    public boolean getBrowseStatus() {
        return browseStatus;
    }

    public void setFullViewState(boolean fullView) {
        fullViewState = fullView;
    }

    public void setLocateMode(int mode) {
        locateMode = mode;
    }

    public void setRotateMode(int mode) {
        rotateMode = mode;
    }

    public void setNaviMode(int mode) {
        naviMode = mode;
    }

    public void setVoiceMode(int mode, long naviDistance) {
        voiceMode = mode;
    }

    /** The speak mode the guidance speaks in, as last set. */
    public int getVoiceMode() {
        return voiceMode;
    }

    public void setGuideEndType(int type) {
        guideEndType = type;
    }

    public void setGpsStatusListener(GpsStatusListener listener) {
        gpsStatusListener = listener;
    }

    public void setOnRGInfoListener(RgInfoListener listener) {
        rgInfoListener = listener;
    }

    public void setRGSubStatusListener(RGSubStatusListener listener) {
        subStatusListener = listener;
    }

    /** Starts guidance along the planned route; false while no route has been planned. */
    public boolean startRouteGuide(boolean newGuide, int startType) {
        guiding = BNRoutePlaner.getInstance().getRouteCount() > 0;
        paused = false;
        addDist = 0;
        drivenFrom = false;
        return guiding;
    }

    /** Whether guidance has started and not stopped. */
    public boolean isGuiding() {
        return guiding;
    }

    public boolean stopRouteGuide() {
        guiding = false;
        return true;
    }

    public boolean pauseRouteGuide() {
        paused = true;
        return guiding;
    }

    public boolean resumeRouteGuide() {
        paused = false;
        return guiding;
    }

    public boolean startRouteCruise() {
        cruising = true;
        return true;
    }

    public boolean stopRouteCruise() {
        cruising = false;
        return true;
    }

    /** A demo speed set by a caller is what makes the guidance a simulation. */
    public boolean isSimulation() {
        return demoSpeed > 0;
    }

    public void setRouteDemoSpeed(int speed, int mode) {
        demoSpeed = speed;
    }

    /** Takes a GPS fix (degrees × 100000); the last fix is what getVehicleInfo reports. */
    public boolean triggerGPSDataChange(int longitude, int latitude, float speed, float direction,
            double accuracy, float altitude, int satellitesNum, int locType, float gpsTime,
            int coordType, int gpsType, String json) {
        return takeFix(longitude, latitude, speed, direction);
    }

    public boolean triggerGPSDataChange(int longitude, int latitude, float speed, float direction,
            float accuracy, float altitude, int satellitesNum, int locType, int source,
            int coordType, long time, boolean valid) {
        return valid && takeFix(longitude, latitude, speed, direction);
    }

    public boolean triggerStartLocationDataGCJ(int longitude, int latitude, float altitude,
            float speed, float direction, float accuracy, float bias, int locType, int flag,
            int source) {
        return takeFix(longitude, latitude, speed, direction);
    }

    private boolean takeFix(int longitude, int latitude, float speed, float direction) {
        if (drivenFrom && guiding) {
            addDist += distance(fixLongitude, fixLatitude, longitude, latitude);
        }
        hasFix = true;
        drivenFrom = true;
        fixLongitude = longitude;
        fixLatitude = latitude;
        fixSpeed = speed;
        fixDirection = direction;
        return true;
    }

    /** Fills the bundle with the last fix; false while no fix has been given. */
    public boolean getVehicleInfo(Bundle out) {
        if (!hasFix || out == null) {
            return false;
        }
        out.putDouble("vehicle_stPosX", fixLongitude / 100000.0);
        out.putDouble("vehicle_stPosY", fixLatitude / 100000.0);
        out.putFloat("vehicle_speed", fixSpeed);
        out.putFloat("vehicle_direction", fixDirection);
        return true;
    }

    public double GetCarRotateAngle() {
        return hasFix ? fixDirection : 0;
    }

    public boolean triggerPressureChange(float pressure) {
        return false;
    }

    public boolean triggerRecordSensorData(float x, float y, float z, int sensorType) {
        return false;
    }

    /**
     * Hands a message to the targets of the engine's message bus, as the engine would, keeping
     * the data it carries for the queries that follow it.
     */
    public void messageCallback(int what, int arg1, int arg2, Object obj) {
        if (what == 4388 && obj instanceof com.baidu.navisdk.api.common.data.laneline.LaneInfo) {
            laneInfo = (com.baidu.navisdk.api.common.data.laneline.LaneInfo) obj;
        } else if (what == 4389) {
            laneInfo = null;
        } else if (what == 4174 && obj instanceof Bundle) {
            roadCondition = (Bundle) obj;
        } else if (what == 4404 && obj instanceof Bundle) {
            com.baidu.navisdk.jni.nativeif.JNIGuidanceControl.getInstance().setRemainRouteInfo((Bundle) obj);
        } else if (what == 4538 && obj instanceof Bundle) {
            com.baidu.navisdk.jni.nativeif.JNIGuidanceControl.getInstance().setTunnelData((Bundle) obj);
        }
        ViewListenerRegistry.dispatchMessage(what, arg1, arg2, obj);
    }

    private com.baidu.navisdk.api.common.data.laneline.LaneInfo laneInfo;
    private Bundle roadCondition;

    /** The lanes at the next guide point: those the last lane message (4388) carried. */
    public com.baidu.navisdk.api.common.data.laneline.LaneInfo getLaneInfo() {
        return laneInfo;
    }

    /** Metres driven since the guidance started: the fixes' great-circle steps added up. */
    private double addDist;

    public int getAddDist() {
        return (int) addDist;
    }

    /** Metres between two points given in degrees × 100000. */
    private static double distance(int lon1, int lat1, int lon2, int lat2) {
        double phi1 = Math.toRadians(lat1 / 100000.0);
        double phi2 = Math.toRadians(lat2 / 100000.0);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians((lon2 - lon1) / 100000.0);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    public double getCarProgress() {
        return 0;
    }

    /** Route details come from the engine: the bundle is left as it is and false comes back. */
    public boolean getRouteInfoInUniform(int type, Bundle out) {
        return false;
    }

    /** Handed to the guidance control, as the engine's guider does. */
    public boolean getRouteInfoInUniform(int type, int subType, Bundle out) {
        return com.baidu.navisdk.jni.nativeif.JNIGuidanceControl.getInstance().getRouteInfoInUniform(type, subType, out);
    }

    /** Keeps the values given per type; true once stored. */
    public boolean setInfoInUniform(int type, int subType, Bundle info) {
        uniformInfo.putBundle(type + "_" + subType, info);
        return true;
    }

    /** The road condition bar the last road condition message (4174) carried. */
    public boolean getRoadConditionAndJamInfo(Bundle out) {
        if (roadCondition == null) {
            return false;
        }
        out.putAll(roadCondition);
        return true;
    }

    /** The road events (accidents …) of each route, as the route data the engine got carries them. */
    private final java.util.Map<Integer, List<Object>> routeRoadEvents = new java.util.HashMap<>();

    public synchronized void setRouteRoadEvents(int routeIndex, List<Object> events) {
        routeRoadEvents.put(routeIndex, new ArrayList<>(events));
    }

    public synchronized List<Object> getRouteRoadEvent(int routeIndex) {
        List<Object> events = routeRoadEvents.get(routeIndex);
        return events == null ? new ArrayList<>() : new ArrayList<>(events);
    }

    public boolean getSimpleMapInfo(Bundle out) {
        return false;
    }

    public List<Bundle> getCityPavementUgc() {
        return null;
    }

    /** The enlarged junctions' raster images the engine holds, by name (background and arrow). */
    private final java.util.Map<String, byte[]> rasterImages = new java.util.HashMap<>();

    /** Gives the engine the raster image [name] (an encoded bitmap), as its download would. */
    public synchronized void setRasterExpandMapImage(String name, byte[] image) {
        rasterImages.put(name, image);
    }

    /** The raster image of that name the engine holds; null for one it has not. */
    public synchronized byte[] getRasterExpandMapImage(String name, int type) {
        return name == null ? null : rasterImages.get(name);
    }

    public void setRasterExpandMapInfoStatus(int dist, int status) {
    }

    public void setExpandMapStatics(boolean show, int type) {
    }

    public void enableExpandmapDownload(boolean enable) {
    }

    public long getTruckSDKYawStamp() {
        return 0;
    }

    public int getACEABTag() {
        return 0;
    }

    /** Plans the guided route's request again (a fresh route to the same end); false without one. */
    public boolean refreshRoute(int source) {
        com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams last = BNRoutePlaner.getInstance().getRoutePlanParams();
        return last != null && BNRoutePlaner.getInstance().calcRoute(last, true);
    }

    public boolean calcOtherRoute(int source) {
        return false;
    }

    public boolean onlineChangeRoute(int mode) {
        return false;
    }

    public void cancelOffline2OnlineRoute() {
    }

    public void setHdLaneMapMode(boolean mode) {
    }

    public void setHdLaneMapScreenMode(int mode) {
    }

    public void setActivityMode(int mode, boolean enable) {
    }

    public void setJMode(boolean virtualHuman, boolean ttsMatch, int style, int call) {
    }

    public void updateInstantConfigParams(boolean enable, String params, int type) {
    }

    public void SetOtherCameraSpeak(boolean speak) {
    }

    public void SetOverspeedSpeak(boolean speak) {
    }

    public void SetStraightSpeak(boolean speak) {
    }
}
