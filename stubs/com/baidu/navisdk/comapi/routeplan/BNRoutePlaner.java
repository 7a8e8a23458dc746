// Stand-in for the native route-plan engine's facade. No engine runs here: the planer keeps the
// settings callers give it, the last request and its result, and hands each result to the
// registered listeners; what only the engine holds (route details, charge stations, engine
// buffers) answers "not available".
package com.baidu.navisdk.comapi.routeplan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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

    /**
     * Takes a plan request. The request and a new result (state 0, planning) are kept, listeners
     * hear type 1 (plan started); the routes themselves are the engine's, so none are built and
     * the plan then fails (type 3) with the result's state set to 3.
     */
    public boolean calcRoute(RoutePlanParams request, boolean notify) {
        if (!enabled || request == null) {
            return false;
        }
        params = request;
        sessionId = UUID.randomUUID().toString();
        RoutePlanResult planned = new RoutePlanResult(request);
        result = planned;
        calculating = true;
        notifyRouteResult(planned, 1, 0);
        calculating = false;
        planned.state = 3;
        failedResult = planned;
        notifyRouteResult(planned, 3, 0);
        return true;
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

    public int getCount() {
        return getRouteCount();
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

    /** Route labels are the engine's; no route matches here. */
    public int selectRouteByMrsl(String mrsl) {
        return -1;
    }

    public boolean getRouteInfo(int index, Bundle out) {
        return false;
    }

    public Bundle getRouteResultBundle() {
        return null;
    }

    public byte[] getEnginePb() {
        return null;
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
        return forceOffline ? 2 : params == null ? -1 : params.networkMode;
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
