/*
 * Manages up to three off-screen navigation map instances for walk or bike navigation, each
 * identified by a non-negative int key. startBkgNavi creates a BkgMapSurfaceView with its own
 * MapController and records it, its navi mode and its walk/bike flag in parallel maps under the
 * key. It then checks the multi-screen license and asks the walk navi core to start; on any
 * failure it removes those entries and returns 0. The key is then passed to
 * createBackgroundDrawMapView, getNaviLayer and destroyBkgNavi, which read or clear the same maps,
 * while triggerGPSDataChange pushes a location to the navi core when an instance uses mode 1.
 */
package com.baidu.mapapi.offscreen;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapauto.auth.base.BaseLicenseAuthDataStandardProcess;
import com.baidu.platform.comapi.JNIInitializer;
import com.baidu.platform.comapi.background.BackgroundMapView;
import com.baidu.platform.comapi.background.OverlayLayer;
import com.baidu.platform.comapi.util.log.LogUtil;
import com.baidu.platform.comapi.license.ILicenseAuthManager;
import com.baidu.platform.comapi.license.LicenseAuthManagerProvider;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.walknavi.WalkNaviCore;
import com.baidu.platform.comapi.wnplatform.walkmap.WNaviBaiduMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 后台（离屏）地图导航辅助类
 */
public class OffScreenMapNaviHelper {
    /**
     * Used both as the "level" in the map resource bundle and as the level passed to the navi core
     * in startBkgNavi.
     */
    private static final int DEFAULT_LEVEL = 17;
    private static final String TAG = "BackgroundNaviHelper";
    /**
     * Checked against bkgMapViewMap.size() before a new instance is created.
     */
    private static final int MAX_MULTI_NAVI_VIEW_NUM = 3;
    /**
     * Frame rate given to each new BkgMapSurfaceView.
     */
    private static final int BKG_MAP_DEFAULT_FPS = 5;
    /**
     * Overlay layer per key; filled only after the license check passes.
     */
    private final Map<Integer, OverlayLayer> backgroundDrawNaviLayerMap = new HashMap<>();
    //用于记录导航视角模式
    private final Map<Integer, Integer> mNaviModeMap = new HashMap<>();
    //用于记录是否为骑行导航，true 为骑行，false为步行
    private final Map<Integer, Boolean> mIsBikeNaviMap = new HashMap<>();
    /**
     * Live surface views by key; the size of this map is what counts toward
     * MAX_MULTI_NAVI_VIEW_NUM.
     */
    private final Map<Integer, MapSurfaceView> bkgMapViewMap = new HashMap<>();
    private final ILicenseAuthManager multiScreenBWNaviAuthManager;
    private boolean isLocationDirectionFollowPhone;

    private OffScreenMapNaviHelper() {
        multiScreenBWNaviAuthManager = LicenseAuthManagerProvider.getInstance().getMultiScreenBWNaviAuthManager();
    }

    public static OffScreenMapNaviHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds a controller that duplicates the app base map identified by WNaviBaiduMap.getId(),
     * then initializes it with a fixed center point, a viewport of width by height, and the
     * default level.
     */
    private MapController getMapController(int width,int height) {
        MapController ctrler = new MapController();
        ctrler.createByDuplicateAppBaseMap(WNaviBaiduMap.getId());
        Bundle data = new Bundle();
        data.putDouble("centerptx", 1.295815798E7D);
        data.putDouble("centerpty", 4825999.74D);
        data.putInt("right", width);
        data.putInt("bottom", height);
        data.putDouble("level", DEFAULT_LEVEL);
        ctrler.initMapResources(data);
        return ctrler;
    }

    /**
     * 判断本次鉴权是否应该允许多屏导航
     */
    private boolean isCanBindMultiNaviWhenAuthThrowError(int errorCode, List<Integer> navErrorCodeList, List<Integer> ingNaviErrorCodeList) {
        // Checks run in order: a code in navErrorCodeList allows and a code in
        // ingNaviErrorCodeList denies, so a code in both lists allows. Otherwise only the fixed
        // codes 0, 1, 100, 101 and 102 allow.
        if (navErrorCodeList != null && navErrorCodeList.contains(errorCode)) {
            return true;
        }
        if (ingNaviErrorCodeList != null && ingNaviErrorCodeList.contains(errorCode)) {
            return false;
        }
        if (errorCode == 0
                || errorCode == 1
                || errorCode == 100
                || errorCode == 101
                || errorCode == 102) {
            return true;
        }

        return false;
    }

    /**
     * 是否有权限使用
     */
    private boolean isHaveAuthority(Context context) {
        // The in-memory state is tried first; only if it denies is the license loaded through
        // loadLocalAuth and checked. If loading throws ProcessException, the error code decides
        // through isCanBindMultiNaviWhenAuthThrowError with null lists, so only the fixed codes
        // allow.
        if (multiScreenBWNaviAuthManager.isHaveAuthority()) {
            LogUtil.info(TAG, "HaveAuthority");
            return true;
        }
        try {
            boolean hasAuthority = multiScreenBWNaviAuthManager.isHaveAuthority(multiScreenBWNaviAuthManager.loadLocalAuth(context));
            LogUtil.info(TAG, "HaveAuthority " + hasAuthority);
            return hasAuthority;
        } catch (BaseLicenseAuthDataStandardProcess.ProcessException e) {
            boolean hasAuthority = isCanBindMultiNaviWhenAuthThrowError(e.getCode(), null, null);
            LogUtil.info(TAG, "HaveAuthority " + hasAuthority + e);
            return hasAuthority;
        }
    }

    /**
     * 修改渲染地图大小
     */
    public void changeViewSize(IBackgroundMapView bkgMapView, int width, int height) {
        // Other IBackgroundMapView implementations are ignored.
        if (bkgMapView instanceof BackgroundMapView) {
            ((BackgroundMapView) bkgMapView).setSize(width, height);
        }
    }

    /**
     * 创建供实时地图渲染使用的地图视图
     *
     * @param bkgKey {@link #startBkgNavi(int, boolean, int, int)}返回的值
     */
    public IBackgroundMapView createBackgroundDrawMapView(int bkgKey, int width, int height) {
        // Returns null when there is no cached context, or when the helper for the instance's
        // walk/bike type has no surface view for this key.
        Context context = JNIInitializer.getCachedContext();
        if (context == null) {
            return null;
        }
        BackgroundMapView backgroundMapView;
        backgroundMapView = new BackgroundMapView(context);
        MapSurfaceView bkgMapView;
        // A key missing from mIsBikeNaviMap goes to the walk helper.
        if(mIsBikeNaviMap.containsKey(bkgKey)&& Boolean.TRUE.equals(mIsBikeNaviMap.get(bkgKey))){
            bkgMapView = BikeNavigateHelper.getInstance().getBkgMapView(bkgKey);
        } else {
            bkgMapView = WalkNavigateHelper.getInstance().getBkgMapView(bkgKey);
        }
        if (bkgMapView == null) {
            return null;
        }
        int usedWidth;
        int usedHeight;
        usedWidth = bkgMapView.getWidth();
        usedHeight = bkgMapView.getHeight();
        // The source view's measured size wins, and the given size is used only if either
        // dimension is 0. For example, a source of 0x600 with arguments 800x600 gives 800x600,
        // while a source of 1080x1920 ignores the arguments.
        if (usedWidth == 0 || usedHeight == 0) {
            usedWidth = width;
            usedHeight = height;
        }
        backgroundMapView.setSize(usedWidth, usedHeight);
        backgroundMapView.setMapSurfaceView(bkgMapView);
        backgroundMapView.setMultiTag(bkgKey);
        return backgroundMapView;
    }

    /**
     * 销毁所有后台导航实例
     */
    public void destoryAllBkgNavi() {
        // Every view is paused in a first pass before any view is detached in the second pass;
        // after that, all bookkeeping maps are cleared and the navi core destroys its own
        // instances.
        for (MapSurfaceView bkgMapView : bkgMapViewMap.values()) {
            if (bkgMapView != null) {
                bkgMapView.onPause();
            }
        }
        for (MapSurfaceView bkgMapView : bkgMapViewMap.values()) {
            if (bkgMapView != null) {
                bkgMapView.onDetachedFromWindow();
            }
        }
        bkgMapViewMap.clear();
        mIsBikeNaviMap.clear();
        mNaviModeMap.clear();
        backgroundDrawNaviLayerMap.clear();
        WalkNaviCore.getInstance().getNaviManager().destroyAllBkgNavi();
    }

    /**
     * 销毁指定后台导航实例
     */
    public void destroyBkgNavi(int bkgKey) {
        // remove returns the view, so an unknown key skips the view calls but still clears the
        // other maps and notifies the navi core.
        MapSurfaceView bkgMapView = bkgMapViewMap.remove(bkgKey);
        if (bkgMapView != null) {
            bkgMapView.onPause();
            bkgMapView.onDetachedFromWindow();
        }
        mIsBikeNaviMap.remove(bkgKey);
        mNaviModeMap.remove(bkgKey);
        backgroundDrawNaviLayerMap.remove(bkgKey);
        WalkNaviCore.getInstance().getNaviManager().destroyBkgNavi(bkgKey);
    }

    public MapSurfaceView getBkgMapView(int bkgKey) {
        if (bkgMapViewMap.containsKey(bkgKey)) {
            return bkgMapViewMap.get(bkgKey);
        }
        return null;
    }

    /**
     * 获取供后台地图渲染使用的导航图层
     */
    public IBackgroundDrawLayer getNaviLayer(int bkgKey) {
        // The Integer key is unboxed for ==, so this compares values; a missing key returns null.
        for (Map.Entry<Integer, OverlayLayer> naviLayerEntry :
                backgroundDrawNaviLayerMap.entrySet()) {
            Integer keyInEntry = naviLayerEntry.getKey();
            IBackgroundDrawLayer backgroundDrawNaviLayer = naviLayerEntry.getValue();
            if(keyInEntry == bkgKey){
                return backgroundDrawNaviLayer;
            }
        }
        return null;
    }

    public boolean isLocationDirectionFollowPhone() {
        return isLocationDirectionFollowPhone;
    }

    public void setLocationDirectionFollowPhone(boolean locationDirectionFollowPhone) {
        isLocationDirectionFollowPhone = locationDirectionFollowPhone;
    }

    /**
     * 启动后台导航实例
     *
     * @param naviMode 为 1 时，位置变化会同步给后台导航
     * @return 实例标识，失败返回 0
     */
    public int startBkgNavi(int naviMode, boolean isBikeNavi, int width, int height) {
        // Counts only instances that started successfully, since failed starts are removed again
        // below.
        if (bkgMapViewMap.size() >= MAX_MULTI_NAVI_VIEW_NUM) {
            LogUtil.debug(TAG, "startBkgNavi: 多实例超过最大数量");
            return 0;
        }
        Context context = JNIInitializer.getCachedContext();
        if (context == null) {
            return 0;
        }
        BkgMapSurfaceView bkgMapView;
        bkgMapView = new BkgMapSurfaceView(context);
        MapController mapController = getMapController(width,height);
        bkgMapView.setMapController(mapController);
        bkgMapView.setFPS(BKG_MAP_DEFAULT_FPS);
        if (bkgMapView.getContext() == null) {
            LogUtil.warn(TAG, "bkgMapView is null");
            return 0;
        }
        // Masking the sign bit keeps the key non-negative, e.g. a hashCode of -5 (0xFFFFFFFB)
        // gives 0x7FFFFFFB.
        int mViewId = bkgMapView.hashCode() & 0x7fffffff;
        // Entries are written before the license check, and each failure path below removes them
        // again, including the layer entry once it has been added.
        bkgMapViewMap.put(mViewId, bkgMapView);
        mNaviModeMap.put(mViewId, naviMode);
        mIsBikeNaviMap.put(mViewId,isBikeNavi);
        boolean isHaveAuthority = isHaveAuthority(bkgMapView.getContext());
        if (isHaveAuthority) {
            LogUtil.info(TAG, "startBkgNavi");
            if(!isBikeNavi){
                WalkNavigateHelper.getInstance().openBackgroundDrawNavi(JNIInitializer.getCachedContext(), mViewId);
                backgroundDrawNaviLayerMap.put(mViewId, WalkNavigateHelper.getInstance().getBackgroundDrawNaviLayer(mViewId));
            } else {
                BikeNavigateHelper.getInstance().openBackgroundDrawNavi(JNIInitializer.getCachedContext(), mViewId);
                backgroundDrawNaviLayerMap.put(mViewId, BikeNavigateHelper.getInstance().getBackgroundDrawNaviLayer(mViewId));
            }
            // Only a true result from the navi core keeps the instance; the core receives the new
            // controller's map id, the default level and the key.
            if (WalkNaviCore.getInstance().getNaviManager().startBkgNavi(bkgMapView.getController().getMapId(), DEFAULT_LEVEL, mViewId)) {
                return mViewId;
            }
            bkgMapViewMap.remove(mViewId);
            mNaviModeMap.remove(mViewId);
            mIsBikeNaviMap.remove(mViewId);
            backgroundDrawNaviLayerMap.remove(mViewId);
            return 0;
        } else {
            LogUtil.warn(TAG, "startNavi no");
            bkgMapViewMap.remove(mViewId);
            mNaviModeMap.remove(mViewId);
            mIsBikeNaviMap.remove(mViewId);
            return 0;
        }
    }

    /**
     * latLng must be non-null because the log line calls toString on it. The loop stops at the
     * first live instance with navi mode 1 and calls updateLocation once, passing the longitude
     * and latitude plus fixed remaining arguments. Several mode-1 instances therefore still
     * produce one update, and instances with other modes are skipped.
     */
    public void triggerGPSDataChange(LatLng latLng) {
        LogUtil.debug(TAG, "triggerGPSDataChange: " + latLng.toString());

        for (Map.Entry<Integer, MapSurfaceView> bkgMapViewEntryInMap :
                bkgMapViewMap.entrySet()) {
            Integer keyInEntry = bkgMapViewEntryInMap.getKey();
            MapSurfaceView bkgMapView = bkgMapViewEntryInMap.getValue();
            if(bkgMapView == null){
                continue;
            }
            if(!mNaviModeMap.containsKey(keyInEntry)){
                continue;
            }
            Integer naviMode = mNaviModeMap.get(keyInEntry);
            if(naviMode!=null && naviMode == 1){
                WalkNaviCore.getInstance().getNaviManager().updateLocation(latLng.longitude, latLng.latitude, 0, 0, 0, 0, "0", "0", 1, 2, 0, 0, "0", 1);
                break;
            }

        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static final class InstanceHolder {

        private static final OffScreenMapNaviHelper instance = new OffScreenMapNaviHelper();

    }
}
