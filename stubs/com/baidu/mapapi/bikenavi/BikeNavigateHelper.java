// Stand-in for the bike navigation SDK's BikeNavigateHelper (com.baidu.mapapi.bikenavi), which is
// not served: a plain engine. A route plan is the straight line from start to end, cut into legs
// of at most ROUTE_STEP_METERS, ridden at RIDE_SPEED m/s; it is handed to the walk/bike
// navigator's models as the SDK does. Navigation reports the route's remaining distance and time
// once; the navigation view is a plain map view holding the route. Multi-instance navigation is a
// licensed feature, and the licence is always refused (BWAuthManager).
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeNaviDisplayOption;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.common.auth.BWAuthManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.offscreen.OffScreenMapNaviHelper;
import com.baidu.platform.comapi.background.NaviTrackLayer;
import com.baidu.platform.comapi.background.OverlayLayer;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.walknavi.WalkNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Entry of bike navigation: engine, route plan, navigation and its view. */
public class BikeNavigateHelper {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();

    /** Navigation along the real position, or simulated along the route. */
    public enum NaviMode {
        RealNavi,
        FakeNavi
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BWAuthManager authManager = new BWAuthManager();
    private boolean engineInit;
    private boolean navigating;
    private int simulateSpeed;
    private BikeNaviDisplayOption displayOption = new BikeNaviDisplayOption();
    private IBNaviStatusListener statusListener;
    private IBTTSPlayer ttsPlayer;
    private IBRouteGuidanceListener guidanceListener;
    private final Map<Integer, OverlayLayer> backgroundLayers = new HashMap<>();

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    public BWAuthManager getAuthManager() {
        return authManager;
    }

    public void initNaviEngine(Context context, IBEngineInitListener listener) {
        engineInit = true;
        handler.post(listener::engineInitSuccess);
    }

    public boolean isInitEngine() {
        return engineInit;
    }

    public void unInitNaviEngine() {
        engineInit = false;
        navigating = false;
    }

    /** Plans the route between the param's nodes; the listener hears on the main thread. */
    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        handler.post(() -> {
            listener.onRoutePlanStart();
            if (!engineInit) {
                listener.onRoutePlanFail(BikeRoutePlanError.ENGINE_NOT_INIT);
                return;
            }
            if (param == null || param.getStartNodeInfo() == null || param.getEndNodeInfo() == null
                    || param.getStartNodeInfo().getLocation() == null || param.getEndNodeInfo().getLocation() == null) {
                listener.onRoutePlanFail(BikeRoutePlanError.PARAM_ERROR);
                return;
            }
            WalkNavigator.getInstance().planRoute(param.getStartNodeInfo().getLocation(), param.getEndNodeInfo().getLocation());
            listener.onRoutePlanSuccess();
        });
    }

    /** Starts navigation along the planned route; false without one. */
    public boolean startBikeNavi(Activity activity, NaviMode mode) {
        if (!engineInit || WalkNavigator.getInstance().getRoutePoints().size() < 2) {
            return false;
        }
        navigating = true;
        handler.post(() -> {
            IBRouteGuidanceListener listener = guidanceListener;
            if (!navigating || listener == null) {
                return;
            }
            int distance = WalkNavigator.getInstance().getTotalDistance();
            int time = WalkNavigator.getInstance().getTotalTime();
            listener.onRemainDistanceUpdate(distance);
            listener.onRemainDistanceUpdate(distance + "m");
            listener.onRemainTimeUpdate(time / 60 + "min");
            listener.onRemainTimeUpdate(time);
        });
        return true;
    }

    public void setSimulateNaviSpeed(int speed) {
        simulateSpeed = speed;
    }

    public void setBikeNaviDisplayOption(BikeNaviDisplayOption option) {
        if (option != null) {
            displayOption = option;
        }
    }

    /** The navigation view: a map holding the planned route. */
    public View onCreate(Activity activity) {
        MapView view = new MapView(activity);
        List<LatLng> points = WalkNavigator.getInstance().getRoutePoints();
        if (points.size() >= 2) {
            view.getMap().addOverlay(new PolylineOptions().points(points));
        }
        return view;
    }

    public void setBikeNaviStatusListener(IBNaviStatusListener listener) {
        statusListener = listener;
    }

    public void setTTsPlayer(IBTTSPlayer player) {
        ttsPlayer = player;
    }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
        guidanceListener = listener;
    }

    public void resume() {
    }

    /** Ends navigation. */
    public void quit() {
        navigating = false;
        guidanceListener = null;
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
