// Stand-in for the engine's guidance control (route selection, guidance queries and switches
// handed to the native guider). No engine runs here: it keeps the switches and the selected
// route callers set (or tap on the map, type 50), formats values from its input, holds the
// dynamic flags and route explain given to it, and answers "not available" (false, null, empty)
// to the queries only the engine can answer.
package com.baidu.navisdk.jni.nativeif;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class JNIGuidanceControl {

    private static final JNIGuidanceControl sInstance = new JNIGuidanceControl();

    private int selectRouteIdx;
    private int speakMode;
    private int groundMode;
    private boolean roadConditionBlock;
    private boolean safetyPrecaution;
    private boolean safetyEscort;
    private int safetyEscortLane;
    private int showRouteChoose = -1;
    private String highPrecisionVersion;
    private final Bundle trafficLightSwitch = new Bundle();
    private final List<String> subscribedServices = new ArrayList<>();

    public static JNIGuidanceControl getInstance() {
        return sInstance;
    }

    public int getSelectRouteIdx() {
        return selectRouteIdx;
    }

    public void setSelectRouteIdx(int index) {
        selectRouteIdx = index;
    }

    /** Route md5s are the engine's; no route is selected by one here. */
    public boolean selectRouteWithMd5(String md5) {
        return false;
    }

    public void setShowRouteChoose(int state, int pushType, int sourceType) {
        showRouteChoose = state;
    }

    public int getShowRouteChoose() {
        return showRouteChoose;
    }

    /** A route's guidance data is ready once the planer holds that route. */
    public boolean judgeRouteInfoAllReady(int routeIndex) {
        return routeIndex >= 0 && routeIndex < com.baidu.navisdk.comapi.routeplan.BNRoutePlaner.getInstance().getRouteCount();
    }

    /** Ids are carried as their decimal text. */
    public String uidCodecEncode(long uid) {
        return Long.toString(uid);
    }

    public String uidCodecEncode(String uid) {
        return uid == null ? "" : uid;
    }

    /** Text for a distance in metres: metres below 1 km, else km with one decimal. */
    public String getDistanceInCarPage(int meters) {
        if (meters < 1000) {
            return meters + "米";
        }
        return String.format(Locale.CHINA, "%.1f公里", meters / 1000f);
    }

    /** Arrival clock time after the given minutes, "HH:mm". */
    public String getETAInCarPage(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return String.format(Locale.CHINA, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /** The speed of the guider's last GPS fix; 0 before the first. */
    public float getCurAdjustedGPSSpeed() {
        Bundle fix = new Bundle();
        return com.baidu.navisdk.comapi.routeguide.BNRouteGuider.getInstance().getVehicleInfo(fix) ? fix.getFloat("vehicle_speed") : 0f;
    }

    public boolean isCrossRoadGreenWave() {
        return false;
    }

    /** Whether the engine holds the green-light count back in navigation; this engine never does. */
    public boolean isNeedNotLightGreenNav() {
        return false;
    }

    public String getNearestGPVoice() {
        return null;
    }

    public void setVoicePlayResult(boolean success, int type) {
    }

    public void setSpeakMode(int mode) {
        speakMode = mode;
    }

    public void setGroundMode(int mode) {
        groundMode = mode;
    }

    public void setRoadConditionBlock(boolean block) {
        roadConditionBlock = block;
    }

    public void setTracfficLightSwitch(Bundle param) {
        trafficLightSwitch.putAll(param);
    }

    public void setSupportHighPrecision(String version) {
        highPrecisionVersion = version;
    }

    public void setInCarLaneGuide(int enable) {
    }

    public void setExitCarLaneGuide(int enable) {
    }

    public void setMultiRoutePlanUserSetting(int[] prefers, int[] netModes, int[] vehicles, int[] reserved) {
    }

    public synchronized void setServiceSubscribedInfo(String id, boolean subscribed) {
        subscribedServices.remove(id);
        if (subscribed) {
            subscribedServices.add(id);
        }
    }

    /** The boards (service areas, exits, tolls …) of the guided route, as its route data carries them. */
    private final List<Bundle> routeBoards = new ArrayList<>();

    public synchronized void setRouteBoards(List<Bundle> boards) {
        routeBoards.clear();
        routeBoards.addAll(boards);
    }

    /** Adds a copy of each board of the route; a subscribed one ("strUniqueId") has "bSubscribed". */
    public synchronized boolean getSubscribeListData(List<Object> out) {
        for (Bundle board : routeBoards) {
            Bundle bundle = new Bundle(board);
            bundle.putBoolean("bSubscribed", subscribedServices.contains(board.getString("strUniqueId")));
            out.add(bundle);
        }
        return true;
    }

    public boolean startSafetyEscort(Bundle params) {
        safetyEscort = true;
        return true;
    }

    public boolean stopSafetyEscort() {
        safetyEscort = false;
        return true;
    }

    public void setSafetyPrecautionSwitch(boolean enable) {
        safetyPrecaution = enable;
    }

    public boolean setSafetyEscortLane(int laneCount) {
        safetyEscortLane = laneCount;
        return safetyEscort;
    }

    public int getVDRSwitchStatus(int type) {
        return 0;
    }

    /**
     * Carries out an engine command of the voice assistant: "quit_navi" ends the guidance, at
     * once ("is_async" false). False for a command this engine does not know.
     */
    public boolean setVoiceAPICommon(String command, Bundle params) {
        if ("quit_navi".equals(command)) {
            params.putBoolean("is_async", false);
            return com.baidu.navisdk.comapi.routeguide.BNRouteGuider.getInstance().stopRouteGuide();
        }
        return false;
    }

    /**
     * Type 50, a route tapped on the map: route [subType] becomes the guided one (here and in the
     * planer); false for a route not planned. Other types are the engine's: false.
     */
    public boolean getRouteInfoInUniform(int type, int subType, Bundle out) {
        if (type != 50 || !judgeRouteInfoAllReady(subType)) {
            return false;
        }
        selectRouteIdx = subType;
        com.baidu.navisdk.comapi.routeplan.BNRoutePlaner.getInstance().setSelectRouteIndex(subType);
        return true;
    }

    public boolean getVehicleInfo(Bundle out) {
        return false;
    }

    private Bundle naviDynamicFlag;

    /** The guidance's dynamic flags ("details": JSON of the route and destination recommend flags), as the engine's route data sets them. */
    public synchronized void setNaviDynamicFlag(Bundle flag) {
        naviDynamicFlag = flag;
    }

    /** Puts the dynamic flags it was set to; false while none is set. */
    public synchronized boolean getNaviDynamicFlag(Bundle out) {
        if (naviDynamicFlag == null) {
            return false;
        }
        out.putAll(naviDynamicFlag);
        return true;
    }

    private Bundle remainRouteInfo;

    /** The routes the engine guides on, as its route message (4404) reported them. */
    public void setRemainRouteInfo(Bundle info) {
        remainRouteInfo = info;
    }

    /**
     * The routes as the last route message carried them; without one, while guiding, the planer's
     * routes: the selected one as the current route, the others as auxiliary ones, each whole.
     */
    public boolean getRemainRouteInfo(Bundle out) {
        if (remainRouteInfo == null) {
            return com.baidu.navisdk.comapi.routeguide.BNRouteGuider.getInstance().isGuiding() && plannedRouteInfo(out);
        }
        out.putAll(remainRouteInfo);
        return true;
    }

    private boolean plannedRouteInfo(Bundle out) {
        byte[] pb = com.baidu.navisdk.comapi.routeplan.BNRoutePlaner.getInstance().getEnginePb();
        com.baidu.entity.pb.Cars cars;
        try {
            cars = pb == null ? null : com.baidu.entity.pb.Cars.parseFrom(pb);
        } catch (java.io.IOException e) {
            cars = null;
        }
        int count = cars == null ? 0 : cars.getContent().getRoutesCount();
        if (count <= selectRouteIdx) {
            return false;
        }
        int[] length = new int[count];
        int[] duration = new int[count];
        for (int i = 0; i < count; i++) {
            for (com.baidu.entity.pb.Cars.Content.Routes.Legs leg : cars.getContent().getRoutes(i).getLegsList()) {
                length[i] += leg.getDistance();
                duration[i] += leg.getDuration();
            }
        }
        com.baidu.entity.pb.Cars.Content.Routes current = cars.getContent().getRoutes(selectRouteIdx);
        out.putInt("remainDis", length[selectRouteIdx]);
        out.putInt("remainTime", duration[selectRouteIdx] / 60);
        out.putString("cur_route_md5", current.getRouteMd5());
        out.putString("cur_route_mrsl", current.getMrsl());
        int aux = count - 1;
        int[] auxDistance = new int[aux];
        String[] auxTime = new String[aux];
        String[] auxLabel = new String[aux];
        String[] auxMd5 = new String[aux];
        String[] auxMrsl = new String[aux];
        for (int i = 0, j = 0; i < count; i++) {
            if (i == selectRouteIdx) {
                continue;
            }
            int more = length[i] - length[selectRouteIdx];
            auxDistance[j] = length[i];
            auxTime[j] = getETAInCarPage(duration[i] / 60);
            auxLabel[j] = (more >= 0 ? "多" : "少") + getDistanceInCarPage(Math.abs(more));
            auxMd5[j] = cars.getContent().getRoutes(i).getRouteMd5();
            auxMrsl[j] = cars.getContent().getRoutes(i).getMrsl();
            j++;
        }
        out.putIntArray("auxiliary_remaining_distance", auxDistance);
        out.putStringArray("auxiliary_label", auxTime);
        out.putStringArray("auxiliary_tab_label", auxLabel);
        out.putStringArray("auxiliary_md5", auxMd5);
        out.putStringArray("auxiliary_mrsl", auxMrsl);
        return true;
    }

    public boolean getPassServiceInfo(Bundle out) {
        return false;
    }

    /** The tunnel ahead, as the engine's last tunnel message (4538) carried it. */
    private Bundle tunnelData;

    public void setTunnelData(Bundle data) {
        tunnelData = data;
    }

    public boolean getTunnelData(Bundle out, int state) {
        if (tunnelData == null) {
            return false;
        }
        out.putAll(tunnelData);
        return true;
    }

    private Bundle routeExplain;

    /** The route explain the engine holds for its explain messages (4545, 4546): texts, tag, event and sequence. */
    public synchronized void setREExplain(Bundle explain) {
        routeExplain = explain;
    }

    /** Puts the route explain it was given; false while it holds none. */
    public synchronized boolean getREExplain(Bundle out) {
        if (routeExplain == null) {
            return false;
        }
        out.putAll(routeExplain);
        return true;
    }

    public boolean getFirstRouteGuideInfo(Bundle out) {
        return false;
    }

    public boolean getShapePointsByLink(int uid, int startLinkIdx, int endLinkIdx, List<Bundle> out) {
        return false;
    }

    public boolean getNotificationYBarMsg(Bundle out, List<Bundle> children) {
        return false;
    }

    public boolean getRouteInfoParam(Bundle out) {
        return false;
    }

    public boolean getViaPoint(int index, Bundle out) {
        return false;
    }

    public boolean getIndoorCrossFloorYawInfo(Bundle out) {
        return false;
    }

    public boolean getDataStrategyRequestAllArgsWithInParams(Bundle in, Bundle out) {
        return false;
    }

    public boolean getRoutePlanNetWorkTime(Bundle out) {
        return false;
    }

    public boolean getRoutePlanSubResult(List<Bundle> out, Bundle in) {
        return false;
    }
}
