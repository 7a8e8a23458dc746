// Stand-in for the native route-plan engine's facade. No engine runs here: the planer keeps the
// settings callers give it and plans two routes from the request's nodes, start, via nodes in
// order and end, joined by great-circle legs: the direct one and a detour off the middle of its
// last leg; it hands each result to the registered listeners and selects the route asked for by
// its label (mrsl). The planned routes are also kept as the engine's Cars answer (getEnginePb),
// one leg and one step per pair of nodes, and listeners hear 4097 once it is ready. It keeps each
// route's charge stations given to it (setRouteChargeStations) and the station it recommends on
// the route line (setSdeLineChargeStation). What only the engine holds (road
// geometry, turn guidance, other engine buffers) answers "not available".
package com.baidu.navisdk.comapi.routeplan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.entity.pb.Cars;
import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.navisdk.api.common.data.RoutePlanNode;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams;
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BNRoutePlaner {

    /** Set by a host to plan offline only. */
    public static boolean forceOffline;

    private static final BNRoutePlaner sInstance = new BNRoutePlaner();
    private static final V2Planer sV2Planer = new V2Planer();

    private final List<RoutePlanListener> listeners = new ArrayList<>();
    private final List<Object> observers = new ArrayList<>();
    private Handler handler;
    private RoutePlanParams params;
    private RoutePlanResult result;
    private RoutePlanResult failedResult;
    private String sessionId = "";
    private boolean enabled = true;
    private boolean calculating;
    private int status;
    private int selectRouteIndex;
    private int chargingRecommendMode;
    private int routeRequestSource;
    private int comeFrom;
    private int calcSource;
    private int calcRouteType;
    private int calcRouteNetMode = -1;
    private byte[] enginePb;
    /** The extra tab server's answers: tab name to the content JSON it sends. */
    private final java.util.Map<String, String> routeExtContents = new java.util.concurrent.ConcurrentHashMap<>();

    public static BNRoutePlaner getInstance() {
        return sInstance;
    }

    public static V2Planer getV2Planer() {
        return sV2Planer;
    }

    /** Flags of the second-generation planer. */
    public static class V2Planer {
        private int routePlanFlag;

        public void setRoutePlanFlag(int flag) {
            routePlanFlag = flag;
        }

        public int getRoutePlanFlag() {
            return routePlanFlag;
        }
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void addRouteResultListener(RoutePlanListener listener) {
        addRouteResultListener(listener, false);
    }

    public void addRouteResultListener(RoutePlanListener listener, boolean unused) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeRouteResultListener(RoutePlanListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void addListener(RoutePlanListener listener, boolean unused) {
        addRouteResultListener(listener, unused);
    }

    public void removeListener(RoutePlanListener listener) {
        removeRouteResultListener(listener);
    }

    public void setObserver(Object observer) {
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public void deleteObserver(Object observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /** Listener result types: plan started, succeeded, failed. */
    public static final int RESULT_START = 1;
    public static final int RESULT_SUCCESS = 2;
    public static final int RESULT_FAILED = 3;
    /** Failure sub type: a node of the request has no valid position. */
    public static final int ERROR_INVALID_NODE = 1;

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Plans the request: one route whose length is the sum of the great-circle legs between the
     * nodes. Listeners then hear type 1 (started) and type 2 (succeeded), or type 3 when a node
     * has no valid position.
     */
    public boolean calcRoute(RoutePlanParams request, boolean notify) {
        if (!enabled || request == null) {
            return false;
        }
        params = request;
        enginePb = null;
        calcRouteNetMode = -1;
        sessionId = UUID.randomUUID().toString();
        RoutePlanResult planned = new RoutePlanResult(request);
        result = planned;
        calculating = true;
        post(planned, RESULT_START, 0);
        List<RoutePlanNode> nodes = new ArrayList<>();
        nodes.add(request.startNode);
        if (request.approachNodes != null) {
            nodes.addAll(request.approachNodes);
        }
        nodes.add(request.endNode);
        double distance = 0;
        boolean valid = true;
        for (int i = 0; i < nodes.size() && valid; i++) {
            valid = isValid(nodes.get(i));
            if (valid && i > 0) {
                distance += distance(nodes.get(i - 1).getGeoPoint(), nodes.get(i).getGeoPoint());
            }
        }
        calculating = false;
        if (!valid) {
            planned.state = RESULT_FAILED;
            failedResult = planned;
            post(planned, RESULT_FAILED, ERROR_INVALID_NODE);
            return true;
        }
        planned.state = RESULT_SUCCESS;
        planned.routeCount = 2;
        planned.routeDistance = distance;
        Cars cars = toCars(nodes);
        cars.getContent().addRoutes(toCars(detour(nodes)).getContent().getRoutes(0));
        enginePb = cars.toByteArray();
        selectRouteIndex = 0;
        com.baidu.navisdk.jni.nativeif.JNIGuidanceControl.getInstance().setSelectRouteIdx(0);
        com.baidu.navisdk.jni.nativeif.JNIGuidanceControl.getInstance().setRemainRouteInfo(null);
        post(planned, RESULT_SUCCESS, 0);
        post(planned, RESULT_CARS_READY, 0);
        return true;
    }

    /** Result type: the Cars answer of a successful plan is ready. */
    public static final int RESULT_CARS_READY = 4097;
    /** Plain travel speed of the stand-in's routes, metres per second. */
    private static final int PLAIN_SPEED = 10;

    /** The planned route as a Cars answer: one leg and one step from each node to the next. */
    private Cars toCars(List<RoutePlanNode> nodes) {
        Cars.Content.Routes route = new Cars.Content.Routes();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < nodes.size(); i++) {
            GeoPoint point = nodes.get(i).getGeoPoint();
            key.append(point.getLongitudeE6()).append(',').append(point.getLatitudeE6()).append(';');
            if (i > 0) {
                int length = (int) Math.round(distance(nodes.get(i - 1).getGeoPoint(), point));
                String name = nodes.get(i).getName() == null ? "" : nodes.get(i).getName();
                route.addLegs(new Cars.Content.Routes.Legs().setDistance(length).setDuration(length / PLAIN_SPEED)
                        .addSteps(new Cars.Content.Steps().setTurn(1).setInstructions(name).setRoadName(name)
                                .setDistance(length).setDuration(length / PLAIN_SPEED)));
            }
        }
        String md5 = md5(key.toString());
        route.setRouteMd5(md5).setMrsl(md5).setUniqId(sessionId);
        Cars.Option option = new Cars.Option()
                .setStartName(nameOf(nodes.get(0))).setEndName(nameOf(nodes.get(nodes.size() - 1)));
        return new Cars().setOption(option).setContent(new Cars.Content().addRoutes(route));
    }

    /**
     * The detour: the nodes with one more before the end, off the middle of the last leg by a
     * quarter of that leg's length, to its left.
     */
    private static List<RoutePlanNode> detour(List<RoutePlanNode> nodes) {
        GeoPoint a = nodes.get(nodes.size() - 2).getGeoPoint();
        GeoPoint b = nodes.get(nodes.size() - 1).getGeoPoint();
        int dLat = b.getLatitudeE6() - a.getLatitudeE6();
        int dLng = b.getLongitudeE6() - a.getLongitudeE6();
        GeoPoint off = new GeoPoint(a.getLatitudeE6() + dLat / 2 + dLng / 4, a.getLongitudeE6() + dLng / 2 - dLat / 4);
        List<RoutePlanNode> out = new ArrayList<>(nodes);
        out.add(nodes.size() - 1, new RoutePlanNode(off, 1, nameOf(nodes.get(nodes.size() - 1)), null));
        return out;
    }

    private static String nameOf(RoutePlanNode node) {
        return node.getName() == null ? "" : node.getName();
    }

    private static String md5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    /** Results of a plan reach the listeners after calcRoute returns, in order, as the engine's do. */
    private void post(RoutePlanResult planResult, int type, int subType) {
        getHandler().post(() -> notifyRouteResult(planResult, type, subType));
    }

    /** Plans from start through the via list, whose last node is the end; the bundle gets "id". */
    public Bundle calcRoute(RoutePlanNode startNode, List<RoutePlanNode> viaList, Bundle preference) {
        RoutePlanParams request = new RoutePlanParams();
        request.startNode = startNode;
        if (viaList != null && !viaList.isEmpty()) {
            request.approachNodes = new ArrayList<>(viaList.subList(0, viaList.size() - 1));
            request.endNode = viaList.get(viaList.size() - 1);
        }
        request.extraData = preference;
        Bundle out = new Bundle();
        if (calcRoute(request, true) && result != null && result.state == RESULT_SUCCESS) {
            out.putLong("id", result.getRouteId());
        }
        return out;
    }

    /** True when the last planned route already runs from this start to these end nodes. */
    public boolean preCalc(RoutePlanNode startNode, List<RoutePlanNode> endNodes, int entry, Bundle param) {
        if (getRouteCount() == 0 || params == null || endNodes == null || endNodes.isEmpty()) {
            return false;
        }
        List<RoutePlanNode> planned = new ArrayList<>();
        if (params.approachNodes != null) {
            planned.addAll(params.approachNodes);
        }
        planned.add(params.endNode);
        if (!samePlace(startNode, params.startNode) || planned.size() != endNodes.size()) {
            return false;
        }
        for (int i = 0; i < planned.size(); i++) {
            if (!samePlace(planned.get(i), endNodes.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValid(RoutePlanNode node) {
        return node != null && node.getGeoPoint() != null && node.getGeoPoint().isValid();
    }

    private static boolean samePlace(RoutePlanNode a, RoutePlanNode b) {
        return isValid(a) && isValid(b)
                && a.getGeoPoint().getLatitudeE6() == b.getGeoPoint().getLatitudeE6()
                && a.getGeoPoint().getLongitudeE6() == b.getGeoPoint().getLongitudeE6();
    }

    /** Great-circle distance in metres between two points given in degrees × 100000. */
    static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1e5);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1e5);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1e5);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** Hands a result to every listener, on the main thread for those that ask for it. */
    public void notifyRouteResult(RoutePlanResult planResult, int type, int subType) {
        List<RoutePlanListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (RoutePlanListener listener : copy) {
            if (listener.mustOnMainThread() && Looper.myLooper() != Looper.getMainLooper()) {
                getHandler().post(() -> listener.onRoutePlan(type, subType, planResult, null));
            } else {
                listener.onRoutePlan(type, subType, planResult, null);
            }
        }
    }

    public void notifyRoutePlanResult(RoutePlanResult planResult, int type, int subType) {
        notifyRouteResult(planResult, type, subType);
    }

    public void dispatchRouteMessage(RoutePlanResult planResult, int type, int subType) {
        notifyRouteResult(planResult, type, subType);
    }

    public RoutePlanResult getRoutePlanResult() {
        return result;
    }

    public RoutePlanResult getRouteResult() {
        return result;
    }

    public RoutePlanParams getRoutePlanParams() {
        return params;
    }

    public int getRouteId() {
        return result == null ? -1 : result.getRouteId();
    }

    public int getFailedRouteId() {
        return failedResult == null ? -1 : failedResult.getRouteId();
    }

    public int getCurrentRequestId() {
        return getRouteId();
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionId(String from, String to) {
        return sessionId;
    }

    /** Routes of the last successful plan. */
    public int getRouteCount() {
        return result != null && result.state == 2 ? result.routeCount : 0;
    }

    public int getRouteCnt() {
        return getRouteCount();
    }

    /** Id of the last plan the planer made. */
    public int getCount() {
        return getRouteId();
    }

    public boolean isRouteCalculating() {
        return calculating;
    }

    public void stopRouteCalc() {
        calculating = false;
    }

    public boolean stopBindRoute() {
        return false;
    }

    /** Drops the last request and result; persistent listeners stay. */
    public void clearRouteData() {
        params = null;
        result = null;
        enginePb = null;
    }

    public void reset() {
        clearRouteData();
        synchronized (listeners) {
            listeners.removeIf(listener -> !listener.isPersist());
        }
    }

    public void restoreRoute() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setSelectRouteIndex(int index) {
        selectRouteIndex = index;
    }

    public int getSelectRouteIndex() {
        return selectRouteIndex;
    }

    /** Selects the planned route labelled [mrsl] for the guidance: its index, -1 when none is. */
    public int selectRouteByMrsl(String mrsl) {
        try {
            Cars cars = enginePb == null ? null : Cars.parseFrom(enginePb);
            for (int i = 0; cars != null && mrsl != null && i < cars.getContent().getRoutesCount(); i++) {
                if (mrsl.equals(cars.getContent().getRoutes(i).getMrsl())) {
                    selectRouteIndex = i;
                    com.baidu.navisdk.jni.nativeif.JNIGuidanceControl.getInstance().setSelectRouteIdx(i);
                    return i;
                }
            }
        } catch (java.io.IOException e) {
            // an unreadable answer holds no route
        }
        return -1;
    }

    /** Puts the length ("distance", metres) of a planned route. */
    public boolean getRouteInfo(int index, Bundle out) {
        if (index < 0 || index >= getRouteCount() || out == null) {
            return false;
        }
        out.putDouble("distance", index == 0 ? result.routeDistance : routeLength(index));
        return true;
    }

    /** The length in metres of planned route [index], its legs' sum; 0 for none. */
    private int routeLength(int index) {
        int length = 0;
        try {
            for (Cars.Content.Routes.Legs leg : Cars.parseFrom(enginePb).getContent().getRoutes(index).getLegsList()) {
                length += leg.getDistance();
            }
        } catch (java.io.IOException | RuntimeException e) {
            // no such route
        }
        return length;
    }

    /** The charge stations along each route, as the route data the engine got carries them. */
    private final java.util.Map<Integer, List<Bundle>> routeChargeStations = new java.util.HashMap<>();

    /** Gives the engine the charge stations (ChargeStationConverter's keys) along route [routeIndex]. */
    public synchronized void setRouteChargeStations(int routeIndex, List<Bundle> stations) {
        routeChargeStations.put(routeIndex, new ArrayList<>(stations));
    }

    /** Adds a copy of each charge station along the route to [roads]; false when it has none. */
    public synchronized boolean getRouteChargeStations(int routeIndex, List<Bundle> roads, Bundle sourceInfo, int type) {
        List<Bundle> stations = routeChargeStations.get(routeIndex);
        if (stations == null || stations.isEmpty()) {
            return false;
        }
        for (Bundle station : stations) {
            roads.add(new Bundle(station));
        }
        return true;
    }

    public boolean getRouteEndEdtData(int routeIndex, List<Bundle> out) {
        return false;
    }

    /** The charge station the engine recommends on the route line (ChargeStationConverter's keys, bIsValid, nDistToOut). */
    private Bundle sdeLineChargeStation;

    /** Gives the engine its recommended charge station; null for none. */
    public synchronized void setSdeLineChargeStation(Bundle station) {
        sdeLineChargeStation = station == null ? null : new Bundle(station);
    }

    /** Puts the recommended charge station into [out]; false when there is none. */
    public synchronized boolean getSdeLineChargeStation(Bundle out) {
        if (sdeLineChargeStation == null) {
            return false;
        }
        out.putAll(sdeLineChargeStation);
        return true;
    }

    /** A copy of the route's charge station with that uid; null for a uid the route has not. */
    public synchronized Bundle getChargeStationByUid(int routeIndex, String uid) {
        List<Bundle> stations = routeChargeStations.get(routeIndex);
        if (stations != null && uid != null) {
            for (Bundle station : stations) {
                if (uid.equals(station.getString("uid"))) {
                    return new Bundle(station);
                }
            }
        }
        return null;
    }

    /** Sub results of an online plan are engine data: 0, none. */
    public int getRoutePlanSubResult(List<Bundle> out, Bundle extra) {
        return 0;
    }

    /** Sets the content the extra tab server sends for a tab; null removes it. */
    public void setRouteExtContent(String tab, String content) {
        if (content == null) {
            routeExtContents.remove(tab);
        } else {
            routeExtContents.put(tab, content);
        }
    }

    /**
     * Asks the extra tab server for the tab named by "tab": 0 with the content in result's
     * "content_result", 2 when the server has none for it.
     */
    public int requestRouteExtInfo(int calcRouteId, Bundle param, Bundle result) {
        String content = param == null ? null : routeExtContents.get(param.getString("tab", ""));
        if (content == null) {
            return 2;
        }
        Bundle contentBundle = new Bundle();
        contentBundle.putString("content", content);
        com.baidu.nplatform.comjni.tools.ParcelItem item = new com.baidu.nplatform.comjni.tools.ParcelItem();
        item.setBundle(contentBundle);
        result.putSerializable("content_result", new com.baidu.nplatform.comjni.tools.ParcelItem[]{item});
        return 0;
    }

    public Bundle getRouteResultBundle() {
        return null;
    }

    public byte[] getEnginePb() {
        return enginePb;
    }

    /** Puts the md5 of the planned route ("md5"), read back from its Cars answer; nothing without a plan. */
    public void fillRouteBundle(Bundle out) {
        if (out == null || enginePb == null) {
            return;
        }
        try {
            Cars cars = Cars.parseFrom(enginePb);
            if (cars.hasContent() && cars.getContent().getRoutesCount() > 0) {
                out.putString("md5", cars.getContent().getRoutes(0).getRouteMd5());
            }
        } catch (java.io.IOException e) {
            // an unreadable answer has no md5
        }
    }

    public boolean isBuildRouteReady(boolean wait, String routeName) {
        return false;
    }

    public void releaseBundle(Bundle bundle) {
    }

    public void setChargingRecommendMode(int mode) {
        chargingRecommendMode = mode;
    }

    public void setRouteRequestSource(int source) {
        routeRequestSource = source;
    }

    public void setComeFrom(int from) {
        comeFrom = from;
    }

    public void setCalcSource(int source) {
        calcSource = source;
    }

    public void setCalcRouteType(int type) {
        calcRouteType = type;
    }

    public int getCalcPreference() {
        return params == null ? 0 : params.getPrefer();
    }

    public int getCalcRouteNetMode() {
        return forceOffline ? 2 : calcRouteNetMode >= 0 ? calcRouteNetMode : params == null ? -1 : params.networkMode;
    }

    /** The net mode the engine reports it planned in (1 online, 2 offline). */
    public void setCalcRouteNetMode(int mode) {
        calcRouteNetMode = mode;
    }

    public boolean isOfflineRoutePlan() {
        return getCalcRouteNetMode() == 2;
    }

    public boolean isOfflineRoute() {
        return isOfflineRoutePlan();
    }

    public boolean isCurDriveRouteOnline() {
        return getRouteCount() > 0 && !isOfflineRoutePlan();
    }

    public boolean isRoadConditionOn() {
        return false;
    }

    public boolean isConvoyRoute() {
        return false;
    }

    public int getInternationType() {
        return 0;
    }

    public int getRoutePlanType() {
        return calcRouteType;
    }

    public int getmRouteType() {
        return calcRouteType;
    }
}
