/*
 * Embeds a second, smaller navigation map in a FrameLayout that the host gets from onCreate. The
 * new map duplicates the outer map view's base map and is driven through a NaviMapController, and
 * onDestroy tears both down. A global layout listener keeps the controller's map rect in step with
 * the view's on-screen bounds. A transparent view on top either swallows touches or lets them
 * reach the map. When they reach it, the map switches to browse mode and browseTask recenters it
 * after a delay. fullView switches the overview state and retries through fullViewTask while the
 * camera is unavailable. Markers are one-item ItemizedOverlays that are found again by their exact
 * coordinates.
 */
package com.baidu.navisdk.adapter.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.baidunavis.baseline.BNOuterMapViewManager;
import com.baidu.navisdk.MapEventDispatcher;
import com.baidu.navisdk.NavStatTracker;
import com.baidu.navisdk.adapter.IBNMiniMapViewManager;
import com.baidu.navisdk.adapter.IBNOuterSettingParams;
import com.baidu.navisdk.adapter.impl.base.LicenseAuthManager;
import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl;
import com.baidu.navisdk.module.vehiclemanager.VehicleManager;
import com.baidu.navisdk.navimap.NaviMapController;
import com.baidu.navisdk.util.common.CoordinateConverter;
import com.baidu.navisdk.util.common.EglConfigSupport;
import com.baidu.navisdk.FeatureSwitch;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NaviPathManager;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.logic.LocationHelper;
import com.baidu.navisdk.util.logic.LocationProvider;
import com.baidu.navisdk.util.worker.BNWorkerCenter2;
import com.baidu.navisdk.util.worker.BNWorkerTask;
import com.baidu.navisdk.util.worker.TaskMessage;
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask;
import com.baidu.navisdk.util.worker.lite.WorkerCenter;
import com.baidu.nplatform.comapi.basestruct.MapStatus2;
import com.baidu.nplatform.comapi.map.MapAnimation;
import com.baidu.platform.comapi.basestruct.Point;
import com.baidu.platform.comapi.map.CaptureMapViewListener;
import com.baidu.platform.comapi.map.ItemizedOverlay;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.NaviMapViewListener;
import com.baidu.platform.comapi.map.Overlay;
import com.baidu.platform.comapi.map.OverlayItem;
import com.baidu.platform.comapi.util.SysOSUtil;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one mini map at a time. Most calls return early, or return false, while naviMap or
 * mapView is null, which is the case before a successful onCreate and after onDestroy.
 */
public class MiniMapViewManager implements IBNMiniMapViewManager {

    /**
     * Root view returned by onCreate. It holds mapView with touchView above it, plus an optional
     * logo, and onCreate builds a new one on each call.
     */
    private FrameLayout container;
    /**
     * Static counter appended to the controller name, so instances get distinct names such as
     * "sdk-mini-map0" and then "sdk-mini-map1". It is never reset.
     */
    private static int mapInstanceSeq = 0;
    private MapTextureView mapView;
    /**
     * Id of the duplicated base map, used by setMapDpiScale. It is 0 when no map exists.
     */
    private long mapId = 0;
    /**
     * Full-size view stacked over mapView. Its touch listener decides whether touches reach the
     * map.
     */
    private View touchView;
    private ImageView logoView;
    private NaviMapController naviMap;
    /**
     * When true, onPause leaves mapView rendering.
     */
    private boolean backgroundDrawNavi;
    private IBNMiniMapViewManager.SnapshotReadyCallback snapshotCallback;
    private IRouteClickedListener routeClickedListener;

    /**
     * Last overview state requested through fullView. fullViewTask and browseTask read it later.
     */
    private boolean fullViewEnabled;
    /**
     * Retry budget for fullView while the camera is unavailable. A value of -1 means no retries.
     * At 5, each failed attempt decrements it and resubmits, giving six retries 100 ms apart (5
     * down to -1) before the state is applied anyway.
     */
    private int fullViewRetryCount = -1;
    /**
     * Delay in milliseconds after the latest touch before browseTask recenters the map.
     */
    private int browseDelayMs = 3000;
    /**
     * False by default, so touches stop at touchView and the map does not react to them.
     */
    private boolean touchEnabled = false;
    private long[] offsetValues = new long[2];

    /**
     * Left, top, right and bottom insets for the map rect. When all four are zero, defaultPadding
     * is used on every side instead.
     */
    private final int[] fullViewMargins = new int[4];
    /**
     * Cached by setNaviRouteHalfWidth so the reapply methods can push the same four widths again.
     * The values stay zero until that method runs while naviMap exists.
     */
    private final float[] routeHalfWidths = new float[4];
    /**
     * Rect last sent to setMapRect, kept so repeated layout passes with the same result are
     * skipped.
     */
    private Rect lastRect;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Returns mapView's bounds in screen coordinates. For a view at (100,200) that is 300x400, the
     * result is (100,200,400,600). If mapView is null the rect is empty, and updateMinimapRect
     * then ignores it.
     */
    private Rect getMapViewRect() {
        Rect rect = new Rect();
        int ll[] = new int[2];
        if (mapView != null) {
            mapView.getLocationOnScreen(ll);
            rect.left = ll[0];
            rect.right = ll[0] + mapView.getWidth();
            rect.top = ll[1];
            rect.bottom = ll[1] + mapView.getHeight();
        }

        return rect;
    }

    /**
     * Builds the bundle that setUIViewBound hands to the controller, with each edge clamped to at
     * least 0. It returns null for a null rect or if filling the bundle throws.
     */
    private Bundle generateViewLocationBundle(int type, Rect rect) {
        Bundle bundle = null;
        if (rect != null) {
            try {
                bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putInt("left", Math.max(rect.left, 0));
                bundle.putInt("top", Math.max(rect.top, 0));
                bundle.putInt("right", Math.max(rect.right, 0));
                bundle.putInt("bottom", Math.max(rect.bottom, 0));
            } catch (Exception e) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogUtil.printException("generateViewLocationBundle", e);
                }
            }
        }

        return bundle;
    }

    /**
     * Turns a screen rect into a rect local to the map, inset by the margins, and mutates the
     * argument in place. Both callers pass a fresh rect from getMapViewRect. Null or empty rects
     * are ignored, as are all calls before the controller exists.
     */
    private void updateMinimapRect(Rect rect) {
        if (naviMap == null || rect == null || rect.isEmpty()) {
            return;
        }

        if (fullViewMargins[0] == 0 && fullViewMargins[1] == 0 && fullViewMargins[2] == 0 && fullViewMargins[3] == 0) {
            // Right and bottom are computed before left and top are overwritten, because they
            // still need the original screen offsets. With rect (100,200,400,600) and padding 10,
            // the result is (10,10,290,390): the 300-pixel width minus 10 on each side.
            rect.right = rect.right - (rect.left + defaultPadding);
            rect.bottom = rect.bottom - (rect.top + defaultPadding);
            rect.left = defaultPadding;
            rect.top = defaultPadding;
        } else {
            // With margins (20,30,40,50) and the same rect, the result is right=400-(100+40)=260,
            // bottom=600-(200+50)=350, left=20 and top=30.
            rect.right = rect.right - (rect.left +fullViewMargins[2]);
            rect.bottom = rect.bottom - (rect.top + fullViewMargins[3]);
            rect.left = fullViewMargins[0];
            rect.top = fullViewMargins[1];
        }

        // Global layout fires on every layout pass, so an unchanged rect is not sent again.
        if (lastRect != null && rect.left == lastRect.left
                && rect.right == lastRect.right
                && rect.top == lastRect.top
                && rect.bottom == lastRect.bottom) {
            return;
        }

        LogUtil.out("MiniMapViewImpl", "minimap rect:" + rect.left + "|" + rect.top + "|" + rect.right + "|" + rect.bottom);
        lastRect = rect;
        naviMap.setMapRect(rect);
    }

    /**
     * Routes map events to mapViewListener and enables map clicks, which onItemClick depends on.
     */
    private void bindMapListener(MapController mapController) {
        mapController.setNaviMapViewListener(mapViewListener);
        mapController.setMapClickEnable(true);
    }

    /**
     * Only item clicks are acted on. They go to MapEventDispatcher together with whatever route
     * listener is set at that moment. Other callbacks do nothing, and tap interception returns
     * null.
     */
    private NaviMapViewListener mapViewListener = new NaviMapViewListener() {
        @Override
        public void onMapRenderModeChange(int renderMode) {

        }

        @Override
        public void onMapAnimationFinish() {

        }

        @Override
        public void resizeScreen(int width, int height) {

        }

        @Override
        public boolean onItemClick(String type, int index_outer, int index_inner) {
            return MapEventDispatcher.getInstance().dispatchItemClick(type, index_outer, index_inner, routeClickedListener);
        }

        @Override
        public void onAction(int action, Object data) {

        }

        @Override
        public Point onTapInterception(Point pt) {
            return null;
        }
    };

    /**
     * With animate set, this centers on the vehicle position from the route guider, converted from
     * GCJ-02 to BD-09 Mercator. If there is no vehicle position, it falls back to a location fix.
     * With animate false the center is left unchanged and eAnimationAll is used. The move takes
     * 500 ms either way.
     */
    private void animateToVehicle(boolean animate) {
        if (naviMap == null) {
            return;
        }
        MapStatus2 mapStatus = naviMap.getMapStatus();
        if (mapStatus != null) {
            Bundle res = new Bundle();
            boolean haveCarLocation = BNRouteGuider.getInstance().getVehicleInfo(res);
            double carX = res.getDouble("vehicle_stPosX");
            double carY = res.getDouble("vehicle_stPosY");
            if (animate) {
                // A zero coordinate is treated as having no vehicle position.
                if (haveCarLocation && carX != 0 && carY != 0) {
                    Bundle bd09mc = CoordinateConverter.gcj02ToBd09mc(carX, carY);
                    mapStatus.centerX = bd09mc.getDouble("MCx_D");
                    mapStatus.centerY = bd09mc.getDouble("MCy_D");
                } else {
                    GeoPoint gpsPos = LocationHelper.getLastValidLocation();
                    // The provider's current location replaces the last valid one when that is
                    // null, or when it is invalid while the provider reports a valid location. If
                    // the result is still null, the center stays as it was.
                    if (gpsPos == null || (!gpsPos.isValid() && LocationProvider.getInstance().isLocationValid())) {
                        gpsPos = LocationProvider.getInstance().getCurrentLocation();
                    }
                    if (gpsPos != null) {
                        Bundle bd09mc = CoordinateConverter.gcj02ToBd09mc(gpsPos.getLongitudeE6() / 1e5, gpsPos.getLatitudeE6() / 1e5);
                        mapStatus.centerX = bd09mc.getDouble("MCx_D");
                        mapStatus.centerY = bd09mc.getDouble("MCy_D");
                    }
                }
            }
            mapStatus.level = -1.0f;
            int mode = animate ? MapAnimation.AnimationMode.eAnimationArc.getValue()
                    : MapAnimation.AnimationMode.eAnimationAll.getValue();
            naviMap.setMapStatus(mapStatus, 500, mode, true);
        }
    }

    /**
     * Seeds the duplicated map with the outer map's zoom and center, so the mini map opens on the
     * same spot. The initial rect runs from (0,0) to the screen width minus 68 dp across and 265
     * dp down. The cache limits are 20 MB for map, dom and ssg data and 5 MB for its.
     */
    private void initMapResources(MapController mapController) {
        Bundle bundle = new Bundle();
        bundle.putDouble("level", BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getZoomLevel());
        bundle.putDouble("centerptx", BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getMapStatus().centerPtX);
        bundle.putDouble("centerpty", BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getMapStatus().centerPtY);
        bundle.putDouble("centerptz", BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getMapStatus().centerPtZ);
        bundle.putInt("left", 0);
        bundle.putInt("top", 0);
        int miniMapRight = ScreenUtil.getInstance().getWidthPixels() - ScreenUtil.getInstance().dip2px(68);
        int miniMapBottom = ScreenUtil.getInstance().dip2px(265);
        bundle.putInt("right", miniMapRight);
        bundle.putInt("bottom", miniMapBottom);
        bundle.putString("modulePath", NaviPathManager.getInstance().getModulePath());
        bundle.putString("appSdcardPath", SysOSUtil.getInstance().getSdcardPath());
        bundle.putString("appCachePath", SysOSUtil.getInstance().getOutputDirPath());
        bundle.putString("appSecondCachePath", SysOSUtil.getInstance().getOutputDirPath());
        bundle.putInt("mapTmpMax", 20 * 1024 * 1024);
        bundle.putInt("domTmpMax", 20 * 1024 * 1024);
        bundle.putInt("itsTmpMax", 5 * 1024 * 1024);
        bundle.putInt("ssgTmpMax", 20 * 1024 * 1024);
        mapController.initMapResources(bundle);
    }

    /**
     * Needs both mapView and touchView to exist, and onCreate creates both before calling this.
     * The layout listener is kept in a field so onDestroy can remove it.
     */
    private void setupViewListeners() {
        if (mapView == null) return;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        updateMinimapRect(getMapViewRect());
                    }
                };
        mapView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        //set touch listener, used to control whether touch is intercept to map or not
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //in default,map view is not touchable(touch to view, not to map)
                if (touchEnabled) {
                    scheduleBrowseRestore();
                    return false;
                }
                return true;
            }
        });
    }



    /**
     * Each marker gets its own ItemizedOverlay holding a single BD09LL item. removeMarker and
     * updateMarker find it again by item 0's exact latitude and longitude. Adding twice at the
     * same point creates two overlays.
     */
    @Override
    public void addMarker(com.baidu.platform.comapi.basestruct.GeoPoint geoPoint, Drawable marker) {
        if (mapView == null) {
            LogUtil.out("MiniMapViewImpl", "addMarker == null");
            return;
        }

        OverlayItem item = new OverlayItem(geoPoint, "", "");
        item.setCoordType(OverlayItem.CoordType.CoordType_BD09LL);

        ItemizedOverlay overlay = new ItemizedOverlay(marker, mapView);
        overlay.addItem(item);
        mapView.addOverlay(overlay);
    }

    /**
     * Cancelling before submitting means only the latest touch counts. Touches at t=0 and t=2000
     * ms make browseTask run at about t=5000 ms. Does nothing before onCreate.
     */
    public void scheduleBrowseRestore() {
        if (naviMap == null) {
            return;
        }
        naviMap.setBrowseMode(true);
        BNWorkerCenter2.getInstance().cancelTask(browseTask, false);
        BNWorkerCenter2.getInstance().submitDelayed(browseTask, new TaskMessage(2, 0),
                browseDelayMs);
    }

    /**
     * Pushes the cached widths again with the last argument fixed to true.
     * reapplyRouteHalfWidthWithAuth differs only in passing getAuthResult there.
     */
    public void reapplyRouteHalfWidth() {
        if (naviMap != null) {
            naviMap.setRouteHalfWidth(routeHalfWidths[0], routeHalfWidths[1], routeHalfWidths[2], routeHalfWidths[3], true);
        }
    }

    public void reapplyRouteHalfWidthWithAuth() {
        if (naviMap != null) {
            naviMap.setRouteHalfWidth(routeHalfWidths[0], routeHalfWidths[1], routeHalfWidths[2], routeHalfWidths[3], getAuthResult());
        }
    }


    /**
     * The argument becomes the requested overview state and is kept in fullViewEnabled for
     * retries. Any pending retry is cancelled first, so only one retry chain is ever queued.
     * Turning the overview on calls the controller's fullView. Turning it off recenters on the
     * vehicle with animation.
     */
    @Override
    public void fullView(final boolean animate) {
        NavStatTracker.getInstance().record("MiniMapViewImplfullView");
        if (naviMap == null) {
            return;
        }
        boolean available = naviMap.isCameraAvailable();
        if (LogModule.COMMON.isLoggable()) {
            LogModule.COMMON.e("MiniMapViewImpl",
                    "fullView --> isMapViewCameraAvailable = " + available
                            + ", mFullViewRetryCount = " + fullViewRetryCount);
        }

        BNWorkerCenter2.getInstance().cancelTask(fullViewTask,true);
        fullViewEnabled = animate;
        // 如果切换到MapView的Camera不可用，则稍微延迟后进行尝试
        if (!available && fullViewRetryCount >= 0) {
            --fullViewRetryCount;
            BNWorkerCenter2.getInstance().submitDelayed(fullViewTask, new TaskMessage(0, 3),
                    100);
            return;
        }
        LogUtil.out("MiniMapViewImpl", "fullview change:" + fullViewEnabled);
        // Re-arms the full retry budget for the next call.
        fullViewRetryCount = 5;

        // 切换全览状态
        naviMap.setFullViewState(fullViewEnabled);
        if (fullViewEnabled) {
            naviMap.fullView(false);
        } else {
            animateToVehicle(true);
        }

        if (mapView != null) {
            mapView.requestRender();
        }
    }

    /**
     * Returns true unless the auth switch is on and the vehicle type is not 1. In that case both
     * the mini map license setting and a loaded license are required. onCreate returns no view
     * when this is false.
     */
    @Override
    public boolean getAuthResult() {
        NavStatTracker.getInstance().record("MiniMapViewImplgetAuthResult");
        if (FeatureSwitch.isAuthCheckEnabled()) {
            if (VehicleManager.getInstance().getVehicleType() != 1) {
                LogUtil.e("MiniMapViewImpl", "isLoaded" + LicenseAuthManager.getInstance().isAuthLoaded());
                return BNSettingManager.getMiniMapLicense() && LicenseAuthManager.getInstance().isAuthLoaded();
            }
        }
        return true;
    }

    @Override
    public Bitmap getMapViewBitmap() {
        if (mapView != null) {
            return mapView.getBitmap();
        }

        return null;
    }

    /**
     * Converts the enum list to type codes and sends them with group code 19 and flag true, the
     * same group setIconElementShow uses. A null list is ignored, and an empty list sends a
     * zero-length array.
     */
    @Override
    public void hideIconElement(ArrayList<IBNOuterSettingParams.CarIconElementTypeEnum> hide) {
        NavStatTracker.getInstance().record("MiniMapViewImplhideIconElement");
        if (naviMap == null) {
            return;
        }
        if (hide == null) {
            return;
        }
        int[] hideElments = new int[hide.size()];
        for (int i = 0; i < hide.size(); i++) {
            hideElments[i] = hide.get(i).getType();
        }
        naviMap.setElementsShow(19, true, hideElments);
    }

    /**
     * Same conversion as hideIconElement, but with group code 14, which setMapElementShow also
     * uses.
     */
    @Override
    public void hideMapElement(ArrayList<MapElementTypeEnum> hide) {
        NavStatTracker.getInstance().record("MiniMapViewImplhideMapElement");
        if (naviMap == null) {
            return;
        }
        if (hide == null) {
            return;
        }
        int[] hideElments = new int[hide.size()];
        for (int i = 0; i < hide.size(); i++) {
            hideElments[i] = hide.get(i).getType();
        }
        naviMap.setElementsShow(14, true, hideElments);
    }

    /**
     * The values are stored even when no controller exists. They become float coordinates in the
     * PointF, so very large longs are rounded.
     */
    @Override
    public void offset(long x, long y) {
        NavStatTracker.getInstance().record("MiniMapViewImploffset");
        offsetValues[0] = x;
        offsetValues[1] = y;
        PointF offset = new PointF(offsetValues[0], offsetValues[1]);

        if (naviMap != null) {
            naviMap.setOffset(offset, null);
        }
    }

    /**
     * Returns null when the auth check fails. The map, controller and navi map are built only
     * while mapView is null, so a later call before onDestroy reuses them in a new container.
     */
    @Override
    public View onCreate(Context context) {

        LogUtil.out("MiniMapViewImpl", "onCreate");

        NavStatTracker.getInstance().record("MiniMapViewImplonCreate");

        if (!getAuthResult()) {
            LogUtil.out("MiniMapViewImpl", "getAuthResult false");
            return null;
        }
        container = new FrameLayout(context);
        touchView = new View(context);

        if (mapView == null) {
            ScreenUtil.getInstance().init(context);
            mapView = new MapTextureView(context);
            mapView.setOpaque(false);
            // Uses an 8/8/8/0 RGBA config with a 24-bit depth buffer and an 8-bit stencil when the
            // device supports it. Otherwise it falls back to the chooser's default.
            if (EglConfigSupport.isConfigSupported(8, 8, 8, 0, 24, 8)) {
                mapView.setEGLConfigChooser(8, 8, 8, 0, 24, 8);
            } else {
                mapView.setEGLConfigChooser(true);
            }

            MapController mapController = new MapController();
            // Duplicates the outer map view's base map by its id, so the outer map view must
            // already exist when this runs.
            mapController.createByDuplicateAppBaseMap(BNOuterMapViewManager.getInstance().getGLSurfaceView().getController().getMapId()); //创建底图mapviewid
            initMapResources(mapController);
            // Must run after mapView and touchView exist, and before the map is attached.
            setupViewListeners();
            mapController.setMapTheme(1, new Bundle());
            mapController.setMapScene(8);
            mapView.attachBaseMapController(mapController);
            mapView.setTraffic(true);
            mapId = mapController.getMapId();

            // Binds the navi controller to the new base map id and the JNI engine. The name suffix
            // comes from the shared counter.
            naviMap = NaviMapController.create("sdk-mini-map" + mapInstanceSeq++, DefaultJniNavControl.sInstance.getJniEngineAddr(), mapId);
            naviMap.setNaviMode(1);
            naviMap.setBrowseMode(false);
            naviMap.setActive(true);
            naviMap.setLayerShow(6, true);
            naviMap.setLayerShow(8, true);
            naviMap.setLayerShow(4, true);
            naviMap.setLayerShow(3, true);
            naviMap.setDIYImageEnable(IBNMiniMapViewManager.MapDIYImageTypeEnum.CarLogo.getType(), true);
            naviMap.setDIYImageEnable(IBNMiniMapViewManager.MapDIYImageTypeEnum.StartPoint.getType(), true);
            naviMap.setDIYImageEnable(IBNMiniMapViewManager.MapDIYImageTypeEnum.EndPoint.getType(), true);
            naviMap.setDIYImageEnable(IBNMiniMapViewManager.MapDIYImageTypeEnum.WayPoint.getType(), true);

            // Arms the retry budget so that fullView calls can wait for the camera.
            fullViewRetryCount = 5;
            animateToVehicle(true);

            bindMapListener(mapController);
        }

        // touchView is added after mapView, so it lies on top and sees every touch first.
        container.addView(mapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(touchView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Registers with the dispatcher. onDestroy unregisters, so the two calls must stay paired.
        MapEventDispatcher.getInstance().register(this);
        return container;
    }

    /**
     * Cancels pending overview retries and detaches the map listener immediately. The base map
     * itself is released 10000 ms later on the main worker, through the controller captured before
     * mapView is cleared. The navi controller is put back to mode 0 with layer 3 hidden,
     * deactivated and released.
     */
    @Override
    public void onDestroy() {

        NavStatTracker.getInstance().record("MiniMapViewImplonDestroy");

        if (LogModule.MAP.isLoggable()) {
            LogModule.MAP.e("MiniMapViewImpl", "onDestroy");
        }
        BNWorkerCenter2.getInstance().cancelTask(fullViewTask, true);
        //mapview release.
        if (mapView != null) {
            final MapController mapController = mapView.getController();
            WorkerCenter.postDelayed(new LiteWorkerTask("MiniMapViewImpl-delayDestroy") {
                @Override
                public void run() {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.out("MiniMapViewImpl", "delayDestroy --> mapController = "
                                + mapController + ", mapAddr = " + mapController.getMapId()
                        );
                    }
                    AppBaseMap aapBaseMap = mapController == null ? null : mapController.getBaseMap();
                    if (aapBaseMap != null) {
                        aapBaseMap.Release();
                    }
                }
            }, WorkerCenter.MAIN, 10000);
            if (mapController != null) {
                mapController.setNaviMapViewListener(null);
            }
            ViewTreeObserver observer = mapView.getViewTreeObserver();
            if (layoutListener != null && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = null;
        }

        snapshotCallback = null;

        mapId = 0;
        mapView = null;
        // Back to -1 so that no overview retries are queued after teardown.
        fullViewRetryCount = -1;
        if (naviMap != null) {
            naviMap.setNaviMode(0);
            naviMap.setLayerShow(6, true);
            naviMap.setLayerShow(8, true);
            naviMap.setLayerShow(4, true);
            naviMap.setLayerShow(3, false);
            naviMap.setActive(false);
            naviMap.release();
            naviMap = null;
        }

        MapEventDispatcher.getInstance().unregister(this);
    }

    /**
     * Pauses rendering unless background drawing was turned on through openBackgroundDrawNavi.
     * onResume resumes it either way.
     */
    @Override
    public void onPause() {

        NavStatTracker.getInstance().record("MiniMapViewImplonPause");

        if (LogModule.MAP.isLoggable()) {
            LogModule.MAP.e("MiniMapViewImpl", "onPause");
        }
        if (mapView != null && !backgroundDrawNavi) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {

        NavStatTracker.getInstance().record("MiniMapViewImplonResume");

        if (LogModule.MAP.isLoggable()) {
            LogModule.MAP.e("MiniMapViewImpl", "onResume");
        }
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void openBackgroundDrawNavi(boolean enable) {
        backgroundDrawNavi = enable;
    }

    /**
     * Removes only the first ItemizedOverlay whose item 0 matches the point exactly, as double
     * equality on latitude and longitude. If an ItemizedOverlay's first item has no point, the
     * whole search stops there, and overlays after it are not checked.
     */
    @Override
    public void removeMarker(com.baidu.platform.comapi.basestruct.GeoPoint geoPoint) {
        String tag = "MiniMapViewImpl";
        if (mapView == null) {
            LogUtil.out(tag, "removeMarker == null");
            return;
        }
        List<Overlay> overlayViews = mapView.getOverlays();
        if (overlayViews == null || overlayViews.isEmpty()) {
            LogUtil.out(tag, "removeMarker overlays == null");
            return;
        }
        for (Overlay view : overlayViews) {
            if (view instanceof ItemizedOverlay) {
                ItemizedOverlay overlay = (ItemizedOverlay) view;
                OverlayItem item = overlay.getItem(0);
                if (item == null || item.getPoint() == null) {
                    LogUtil.out(tag, "removeMarker item || item.getPoint()  == null");
                    return;
                }
                if (item.getPoint().getLatitude() == geoPoint.getLatitude() && item.getPoint().getLongitude() == geoPoint.getLongitude()) {
                    mapView.removeOverlay(view);
                    break;
                }
            }
        }
    }

    /**
     * The style JSON is loaded only when enabling. Disabling just clears the flag on the base map.
     */
    @Override
    public void setCustomStyleEnable(boolean enable, String jsonStr) {
        if (mapView != null) {
            MapController mapController = mapView.getController();
            AppBaseMap baseMap = mapController.getBaseMap();
            if (enable) {
                baseMap.initCustomStyle(jsonStr, "");
            }
            baseMap.setCustomStyleEnable(enable);
        }
    }

    @Override
    public boolean setDIYImageToMap(Bitmap image, MapDIYImageTypeEnum elementType) {
        NavStatTracker.getInstance().record("MiniMapViewImplsetDIYImageToMap");
        if (naviMap == null) {
            return false;
        }

        return naviMap.setDIYImage(image, elementType.getType());
    }

    /**
     * Enables fixed level first. Because of short-circuit evaluation, setFixedLevel is skipped and
     * false is returned if enabling fails.
     */
    @Override
    public boolean setFixedLevel(float level) {
        if (naviMap == null) {
            return false;
        }
        return naviMap.setFixedLevelEnable(true) && naviMap.setFixedLevel(level);
    }

    @Override
    public boolean setFixedLevelEnable(boolean isFixedLevelEnabled) {
        if (naviMap == null) {
            return false;
        }
        return naviMap.setFixedLevelEnable(isFixedLevelEnabled);
    }

    /**
     * Stores the margins and recomputes the map rect at once. Setting all four to zero restores
     * the default padding.
     */
    @Override
    public void setFullViewMarginSize(int l, int t, int r, int b) {
        fullViewMargins[0] = l;
        fullViewMargins[1] = t;
        fullViewMargins[2] = r;
        fullViewMargins[3] = b;
        updateMinimapRect(getMapViewRect());
    }

    /**
     * Sends a single Undefined type code with the show flag under group 19, the group
     * hideIconElement uses.
     */
    @Override
    public void setIconElementShow(boolean show) {
        NavStatTracker.getInstance().record("MiniMapViewImplsetIconElementShow");
        if (naviMap == null) {
            return;
        }
        int[] hideElements = new int[1];
        hideElements[0] = IBNOuterSettingParams.CarIconElementTypeEnum.Undefined.getType();
        naviMap.setElementsShow(19, show, hideElements);
    }

    /**
     * Only adds a logo and needs onCreate to have built the container. Passing false removes
     * nothing. Each true call adds another 46x16 dp ImageView, and logoView then refers to the
     * newest one, which snapshotScope draws. position is used directly as the FrameLayout gravity.
     */
    @Override
    public void setLogoVisibleAndPosition(boolean isLogoVisible, int
            position, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        if (isLogoVisible) {
            if (container == null || container.getContext() == null) {
                return;
            }
            logoView = new ImageView(container.getContext());
            logoView.setBackgroundResource(R.drawable.onsdk_baidu_logo);
            // 设置logo位置
            FrameLayout.LayoutParams logoLayoutparams = new FrameLayout.LayoutParams(
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_46dp),
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_16dp));
            logoLayoutparams.gravity = position;

            logoLayoutparams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            container.addView(logoView, logoLayoutparams);
        }
    }

    /**
     * Multiplies the global base map's dpi scale by the factor and applies the result to this
     * instance only. With a global scale of 2.0 and a factor of 0.75, the mini map gets 1.5.
     * Because the global value is the starting point, calling twice with 0.5 still gives 1.0. A
     * factor of 0 is ignored.
     */
    @Override
    public void setMapDpiScale(float scale) {
        LogUtil.out("MiniMapViewImpl", "底图 " + BNMapController.getInstance().getDpiScale() + " 多实例底图 " + BNMapController.getInstance().getDpiScale(mapId));
        float oldScale = BNMapController.getInstance().getDpiScale();
        if (scale != 0) {
            BNMapController.getInstance().setDpiScale(oldScale * scale, mapId);
            LogUtil.out("MiniMapViewImpl", "底图 " + BNMapController.getInstance().getDpiScale() + " 多实例底图 " + BNMapController.getInstance().getDpiScale(mapId));
        }
    }

    /**
     * Sends a single Undefined type code with the show flag under group 14, the group
     * hideMapElement uses.
     */
    @Override
    public void setMapElementShow(boolean show) {
        NavStatTracker.getInstance().record("MiniMapViewImplsetMapElementShow");
        if (naviMap == null) {
            return;
        }
        int[] hideElements = new int[1];
        hideElements[0] = IBNOuterSettingParams.CarIconElementTypeEnum.Undefined.getType();
        naviMap.setElementsShow(14, show, hideElements);
    }

    /**
     * Mode 5 first requests the overview through fullView(true), then the mode is passed on to the
     * controller.
     */
    @Override
    public void setNaviMode(int mode) {
        NavStatTracker.getInstance().record("MiniMapViewImplsetNaviMode");
        if (naviMap == null) {
            return;
        }
        if (mode == 5) {
            fullView(true);
        }
        naviMap.setNaviMode(mode);
    }

    @Override
    public boolean setNaviRouteDIYImageToMap(Bitmap image, IBNOuterSettingParams.RouteDIYImageTypeEnum routeElementType) {
        NavStatTracker.getInstance().record("MiniMapViewImplsetDIYImageToMap");
        if (naviMap == null) {
            return false;
        }
        return naviMap.setRouteDIYImage(image, routeElementType.getType());
    }

    /**
     * The widths are cached only when the controller exists, so calls made before onCreate are not
     * kept for the reapply methods.
     */
    @Override
    public void setNaviRouteHalfWidth(float startWidth, float notHasTrafficLightEndWidth, float middleWidth, float hasTrafficLightEndWidth) {
        if (naviMap != null) {
            naviMap.setRouteHalfWidth(
                    startWidth,
                    notHasTrafficLightEndWidth,
                    middleWidth,
                    hasTrafficLightEndWidth, getAuthResult());
            routeHalfWidths[0] = startWidth;
            routeHalfWidths[1] = notHasTrafficLightEndWidth;
            routeHalfWidths[2] = middleWidth;
            routeHalfWidths[3] = hasTrafficLightEndWidth;
        }
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        NavStatTracker.getInstance().record("MiniMapViewImplsetNightMode");
        if (naviMap == null) {
            return;
        }
        naviMap.setNightMode(isNightMode);
    }

    /**
     * Only mode 2 turns rotation on. Any other value turns it off.
     */
    @Override
    public boolean setRotateMode(int mode) {
        if (naviMap == null) {
            return false;
        }
        if (mode == 2) {
            return naviMap.setRotateMode(true);
        } else {
            return naviMap.setRotateMode(false);
        }
    }

    @Override
    public void setRouteClickedListener(IRouteClickedListener listener) {
        routeClickedListener = listener;
    }

    @Override
    public void setShowCarLogoToEndRedLine(boolean isShow) {
        NavStatTracker.getInstance().record("MiniMapViewImplsetShowCarLogoToEndRedLine");
        if (naviMap == null) {
            return;
        }
        naviMap.setShowCarLogoToEndRedLine(isShow);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (mapView != null) {
            mapView.setTraffic(enabled);
        }
    }

    /**
     * The list must not be null. Null rects and rects with every edge at zero or below are
     * skipped. Negative edges of the remaining rects are clamped, so Rect(-10,50,100,200) is sent
     * with left 0. Each bundle carries type 0.
     */
    @Override
    public void setUIViewBound(List<Rect> list) {
        NavStatTracker.getInstance().record("MiniMapViewImplsetUIViewBound");
        if (naviMap == null) {
            return;
        }
        ArrayList<Bundle> bounds = new ArrayList<Bundle>();
        for (Rect rect : list) {
            if (rect != null
                    && (rect.left > 0 || rect.top > 0 || rect.bottom > 0 || rect.right > 0)) {
                Bundle b = generateViewLocationBundle(0, rect);
                if (b != null) {
                    bounds.add(b);
                }
            }
        }
        naviMap.setUIViewBound(bounds, 0);
    }

    /**
     * Captures the whole view from (0,0) to its width and height. The callback is held in a field,
     * so after onDestroy clears it a late capture is dropped. With needLogo and a logo present,
     * the map image and the logo's drawing cache are drawn at their layout positions onto a new
     * bitmap the size of mapView.
     */
    @Override
    public void snapshotScope(final IBNMiniMapViewManager.SnapshotReadyCallback callback,final boolean needLogo) {
        if (mapView == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        snapshotCallback = callback;
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = mapView.getWidth();
        rect.top = 0;
        rect.bottom = mapView.getHeight();
        mapView.doCaptureMapView(new CaptureMapViewListener() {
            @Override
            public void onCompleted(Bitmap image) {
                if (snapshotCallback != null) {
                    if(needLogo && logoView != null && mapView != null){
                        Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(),
                                mapView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawBitmap(image,mapView.getLeft(),mapView.getTop(),null);
                        logoView.setDrawingCacheEnabled(true);
                        Bitmap logoBitmap = logoView.getDrawingCache();
                        canvas.drawBitmap(logoBitmap,logoView.getLeft(),logoView.getTop(),null);
                        snapshotCallback.onSnapshotReady(bitmap);
                    }else {
                        snapshotCallback.onSnapshotReady(image);
                    }
                }
            }
        }, rect, Bitmap.Config.ARGB_8888);
    }

    /**
     * Read by the touch listener on every event, so a change applies to the very next touch.
     */
    @Override
    public void touchAble(boolean control) {
        NavStatTracker.getInstance().record("MiniMapViewImpltouchAble");
        this.touchEnabled = control;
    }

    /**
     * Swaps the drawable of the first marker found at the exact old coordinates and refreshes that
     * overlay. It stops the same way removeMarker does when an item has no point.
     */
    @Override
    public void updateMarker(com.baidu.platform.comapi.basestruct.GeoPoint geoPoint, Drawable marker) {
        String tag = "MiniMapViewImpl";
        if (mapView == null) {
            LogUtil.out(tag, "updateMarker == null");
            return;
        }
        List<Overlay> overlayViews = mapView.getOverlays();
        if (overlayViews == null || overlayViews.isEmpty()) {
            LogUtil.out(tag, "updateMarker overlays == null");
            return;
        }

        for (Overlay view : overlayViews) {
            if (view instanceof ItemizedOverlay) {
                ItemizedOverlay overlay = (ItemizedOverlay) view;
                OverlayItem item = overlay.getItem(0);
                if (item == null || item.getPoint() == null) {
                    LogUtil.out(tag, "updateMarker item || item.getPoint()  == null");
                    return;
                }
                if (item.getPoint().getLatitude() == geoPoint.getLatitude() && item.getPoint().getLongitude() == geoPoint.getLongitude()) {
                    item.setMarker(marker);
                    overlay.updateItem(item);
                    mapView.refresh(view);
                    break;
                }
            }
        }
    }

    /**
     * Moves the first marker found at the exact old coordinates to the new point and refreshes its
     * overlay, with the same stopping rules as removeMarker.
     */
    @Override
    public void updateMarker(com.baidu.platform.comapi.basestruct.GeoPoint geoPoint,
            com.baidu.platform.comapi.basestruct.GeoPoint newGeoPoint) {
        String tag = "MiniMapViewImpl";
        if (mapView == null) {
            LogUtil.out(tag, "updateMarker == null");
            return;
        }
        List<Overlay> overlayViews = mapView.getOverlays();
        if (overlayViews == null || overlayViews.isEmpty()) {
            LogUtil.out(tag, "updateMarker overlays == null");
            return;
        }
        for (Overlay view : overlayViews) {
            if (view instanceof ItemizedOverlay) {
                ItemizedOverlay overlay = (ItemizedOverlay) view;
                OverlayItem item = overlay.getItem(0);
                if (item == null || item.getPoint() == null) {
                    LogUtil.out(tag, "updateMarker item || item.getPoint()  == null");
                    return;
                }
                if (item.getPoint().getLatitude() == geoPoint.getLatitude() && item.getPoint().getLongitude() == geoPoint.getLongitude()) {
                    item.setGeoPoint(newGeoPoint);
                    overlay.updateItem(item);
                    mapView.refresh(view);
                    break;
                }
            }
        }
    }

    /**
     * Retry step for fullView. It reapplies the stored overview state, and fullView decides again
     * whether to wait or to apply.
     */
    private final BNWorkerTask<String, String> fullViewTask = new BNWorkerTask<String, String> ("MiniMapViewImpl-fullView", null) {
        @Override
        protected String execute() {
            if (LogUtil.LOGGABLE) {
                LogUtil.out("BNWorkerCenter", "fullViewTask --> execute fullView!");
            }
            fullView(fullViewEnabled);
            return null;
        }
    };

    /**
     * Runs once browseDelayMs have passed since the last touch. It recenters on the vehicle, then
     * either returns to the overview when that was requested or leaves browse mode.
     */
    private final BNWorkerTask<String, String> browseTask = new BNWorkerTask<String, String> ("MiniMapViewManager-setBrowse", null) {
        @Override
        protected String execute() {
            //延时后地图重新居中
            animateToVehicle(true);
            if (naviMap != null) {
                if (fullViewEnabled) {
                    fullView(true);
                } else {
                    naviMap.setBrowseMode(false);
                }
            }
            return null;
        }
    };
    /**
     * Inset in pixels used on all four sides when every full-view margin is zero.
     */
    int defaultPadding = 10;



}
