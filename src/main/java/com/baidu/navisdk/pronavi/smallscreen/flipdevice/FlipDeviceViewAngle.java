/*
 * Controls the map view on foldable devices when the navigation view angle changes.
 * onViewAngleChanged sends a new angle of 1 to applyBrowseViewAngle. That method switches the
 * shared map controller to rotate mode 2, resets RouteGuideControl2 and enables browse mode. It
 * then rebuilds the map status with an offset, a rotation, zero pitch and a center at the vehicle
 * or device location. setMapShowScreenRect separately sets the map's show rect from the
 * guide-panel height dimension and the screen size.
 */
package com.baidu.navisdk.pronavi.smallscreen.flipdevice;

import android.os.Bundle;

import com.baidu.navisdk.api.location.LocationApi;
import com.baidu.navisdk.api.map.MapApi;
import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.pronavi.viewangle.ViewAngleController;
import com.baidu.navisdk.ui.adapter.DimenProvider;
import com.baidu.navisdk.ui.routeguide.control.EventDispatcher;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl2;
import com.baidu.navisdk.util.common.CoordinateConverter;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.logic.LocationHelper;
import com.baidu.nplatform.comapi.basestruct.MapStatus2;
import com.baidu.nplatform.comapi.map.MapAnimation;
import com.baidu.nplatform.comapi.map.MapController3;

/**
 * desc: 折叠屏视角管理
 */
public final class FlipDeviceViewAngle implements ViewAngleController<RouteGuideUiContext> {

    /**
     * The three global state changes run first, even when uiContext or its map status is null;
     * every later step needs a map status.
     */
    private final void applyBrowseViewAngle(int oldViewAngle, RouteGuideUiContext uiContext, Bundle params) {
        MapApi.INSTANCE.getMapController().setRotateMode(2);
        RouteGuideControl2.getInstance().reset();
        EventDispatcher.getInstance().setBrowseMode(true);

        MapController3 mapController = uiContext == null ? null : uiContext.getMapController();
        MapStatus2 mapStatus = mapController == null ? null : mapController.getMapStatus();
        if (mapStatus != null) {
            // yOffset moves the center up from the middle of the screen. For example, a height of
            // 2000px gives a half of 1000, and if dip2px(130) returns 390, yOffset = -(1000 - 390)
            // = -610. A previous angle of 2 uses 100 instead of 130.
            int mHalfScreenHHigh = uiContext.getScreenMetrics().getHeightPixels() / 2;
            DimenProvider dimenProvider = uiContext.getDimenProvider();

            // 视角为 2 时偏移 100，否则偏移 130
            int mPortraitDistanceSplitScreen = -(mHalfScreenHHigh
                    - dimenProvider.dip2px(oldViewAngle == 2 ? 100 : 130));
            mapStatus.xOffset = 0; // 左右方向偏移
            mapStatus.yOffset = mPortraitDistanceSplitScreen; // 上下方向偏移

            mapStatus.rotation = (float) BNRouteGuider.getInstance().GetCarRotateAngle();
            // Rotations in [0, 0.01) become 0.01, so a car heading of 0 is sent as 0.01; negative
            // angles pass unchanged.
            if (mapStatus.rotation < 0.01f && mapStatus.rotation >= 0) {
                mapStatus.rotation = 0.01f;
            }
            // 俯仰角归零
            mapStatus.pitch = 0;

            Bundle locBundle = new Bundle();
            boolean success = BNRouteGuider.getInstance().getVehicleInfo(locBundle);
            double longitude = locBundle.getDouble("vehicle_stPosX");
            double latitude = locBundle.getDouble("vehicle_stPosY");
            // The fallback runs when getVehicleInfo fails or either coordinate is exactly 0. The
            // current location is used unless it is null or invalid, in which case the last known
            // location is used whenever it is non-null. If neither is available, centerX and
            // centerY keep the values returned by getMapStatus.
            if (!success || longitude == 0 || latitude == 0) {
                GeoPoint point = LocationHelper.getCurrentLocation();
                if (point == null || !point.isValid()) {
                    point = LocationApi.INSTANCE.getLocationController().getLastLocation();
                }
                if (point != null) {
                    Bundle bundle = CoordinateConverter.convertToMercator(point.getLongitudeE6() / 100000.0,
                            point.getLatitudeE6() / 100000.0);
                    mapStatus.centerX = bundle.getDouble("MCx_D");
                    mapStatus.centerY = bundle.getDouble("MCy_D");
                }
            } else {
                // Both paths read the center from the same MCx_D and MCy_D keys of the Bundle the
                // converter returns.
                Bundle bundle = CoordinateConverter.convertToMercator(longitude, latitude);
                mapStatus.centerX = bundle.getDouble("MCx_D");
                mapStatus.centerY = bundle.getDouble("MCy_D");
            }

            mapStatus.windowBounds.left = 0;
            mapStatus.windowBounds.right = 0;
            mapStatus.windowBounds.top = 0;
            mapStatus.windowBounds.bottom = 0;

            LogModule module = LogModule.PRO_NAV;
            if (module.isEnabled()) {
                module.e("RGFlipNaviViewAngle", "setMapStatus -> " + mapStatus);
            }

            // The offset is applied through setCenterOffset first, and is also carried in the
            // status passed to setMapStatus; each call rechecks getMapController for null.
            if (uiContext.getMapController() != null) {
                uiContext.getMapController().setCenterOffset(
                        (int) mapStatus.xOffset, (int) mapStatus.yOffset, true);
            }
            if (uiContext.getMapController() != null) {
                uiContext.getMapController().setMapStatus(mapStatus,
                        MapAnimation.AnimationMode.eAnimationArc, 0, false);
            }

            BNRouteGuider.getInstance().setBrowseStatus(false);
        }
    }

    private final void resetViewAngle(int oldViewAngle, RouteGuideUiContext uiContext, Bundle params) {
    }

    @Override
    public void onViewAngleChanged(int oldViewAngle, int newViewAngle, RouteGuideUiContext uiContext, Bundle params) {
        // Only a new angle of 1 runs the browse setup; every other value goes to resetViewAngle
        // with the same arguments.
        if (newViewAngle == 1) {
            applyBrowseViewAngle(oldViewAngle, uiContext, params);
        } else {
            resetViewAngle(oldViewAngle, uiContext, params);
        }
    }

    @Override
    public void setMapShowScreenRect(int viewAngle, RouteGuideUiContext uiContext) {
        LogModule module = LogModule.PRO_NAV;
        if (module.isEnabled()) {
            module.e("RGFlipNaviViewAngle", "setMapShowScreenRect: " + viewAngle);
        }
        // Nothing happens when uiContext or its map controller is null. Otherwise the call passes
        // 0, the guide-panel height dimension, the screen width and the screen height; viewAngle
        // is only logged.
        if (uiContext != null) {
            if (uiContext.getMapController() != null) {
                uiContext.getMapController().setScreenShowRect(0, uiContext.getDimenProvider().getDimensionPixelSize(
                        R.dimen.nsdk_rg_guide_panel_ss_view_height
                ), uiContext.getScreenMetrics().getWidthPixels(), uiContext.getScreenMetrics().getHeightPixels());
            }
        }
    }
}
