/*
 * Switches the navigation map between a flipped perspective view and a default view, and sets the
 * screen area the map may draw into. updateViewAngle sends view angle 1 to applyFlipAngle and
 * every other value to applyDefaultAngle, which changes nothing. applyFlipAngle resets guidance
 * state, then builds a map status from the car's rotation and position, falling back to the device
 * location. It applies that status through the map controller of the given uiContext.
 * setMapShowScreenRect limits the map to the full width and to the height left after the dashboard
 * panel and a 12dp margin.
 */
package com.baidu.navisdk.pronavi.dashboard;

import android.os.Bundle;

import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.navisdk.api.location.LocationApi;
import com.baidu.navisdk.api.map.MapApi;
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.pronavi.viewangle.ViewAngleController;
import com.baidu.navisdk.ui.routeguide.control.EventDispatcher;
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl2;
import com.baidu.navisdk.util.common.CoordinateConverter;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.logic.LocationHelper;
import com.baidu.nplatform.comapi.basestruct.MapStatus2;
import com.baidu.nplatform.comapi.map.MapAnimation;
import com.baidu.nplatform.comapi.map.MapController3;

public final class FlipNaviViewAngle implements ViewAngleController<RouteGuideUiContext> {

    /**
     * Leaves the map as it is; any view angle other than 1 ends here.
     */
    private final void applyDefaultAngle(final int mode, final RouteGuideUiContext uiContext, final Bundle param) {
    }

    private final void applyFlipAngle(final int mode, final RouteGuideUiContext uiContext, final Bundle param) {
        MapApi.Companion.getInstance().setRotateMode(2);
        RouteGuideControl2.getInstance().resetState();
        EventDispatcher.getInstance().setEnabled(true);
        // A null uiContext, controller or status skips every map change below, but the rotate
        // mode, state reset and event dispatch set above still take effect.
        final MapController3 statusController = uiContext == null ? null : uiContext.getMapController();
        final MapStatus2 mapStatus = statusController == null ? null : statusController.getMapStatus();
        if (mapStatus != null) {
            final int centerY = uiContext.getAuxiliaryHelper().getHeightPixels() / 2;
            // Mode 2 keeps 100dp below the vertical centre and other modes keep 130dp; for example
            // a 2000px screen gives centerY 1000, and if dp2px(100) returns 300, yOffset becomes
            // -700.
            final int offsetY = mode == 2 ? (centerY - uiContext.getUiAdapterService().dp2px(100)) : (centerY - uiContext.getUiAdapterService().dp2px(130));
            mapStatus.xOffset = 0L;
            mapStatus.yOffset = -offsetY;
            mapStatus.rotation = (float)BNRouteGuider.getInstance().GetCarRotateAngle();
            // Rotations in [0, 0.01) are raised to 0.01, so an exact zero is never sent, while
            // negative angles pass through unchanged.
            if (((double)mapStatus.rotation < 0.01) && ((double)mapStatus.rotation >= 0.0)) {
                mapStatus.rotation = 0.01f;
            }
            mapStatus.overlooking = -45;
            final Bundle vehicleBundle = new Bundle();
            // The guider's vehicle position is used only when the call succeeds and both
            // coordinates are nonzero; otherwise the centre comes from the located point.
            if ((BNRouteGuider.getInstance().getVehicleInfo(vehicleBundle)) && ((vehicleBundle.getDouble("vehicle_stPosX") != 0.0) && (vehicleBundle.getDouble("vehicle_stPosY") != 0.0))) {
                final double posX = vehicleBundle.getDouble("vehicle_stPosX");
                final double posY = vehicleBundle.getDouble("vehicle_stPosY");
                final Bundle currentLocationMct = CoordinateConverter.convertToMc(posX, posY);
                mapStatus.centerPtX = currentLocationMct.getDouble("MCx_D");
                mapStatus.centerPtY = currentLocationMct.getDouble("MCy_D");
            } else {
                // Falls back to the last known location when the current one is null or invalid;
                // if both are null, the centre keeps the controller's existing values.
                GeoPoint geo = LocationHelper.getCurrentLocation();
                if ((geo == null) || (!geo.isValid())) {
                    geo = LocationApi.Companion.getInstance().getLastLocation();
                }
                if (geo != null) {
                    // The E6 integer fields are divided by 100000 before Mercator conversion, e.g.
                    // 11640000 becomes 116.4.
                    final Bundle currentLocationMct = CoordinateConverter.convertToMc(geo.getLongitudeE6() / 100000., geo.getLatitudeE6() / 100000.);
                    mapStatus.centerPtX = currentLocationMct.getDouble("MCx_D");
                    mapStatus.centerPtY = currentLocationMct.getDouble("MCy_D");
                }
            }
            // Sets every edge of the status's screen rectangle to 0 before the status is applied.
            mapStatus.screenRect.left = mapStatus.screenRect.top = mapStatus.screenRect.right = mapStatus.screenRect.bottom = 0;
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGFlipNaviViewAngle", "setMapStatus -> " + mapStatus);
            }
            MapController3 mapController = uiContext.getMapController();
            if (mapController != null) {
                // The offset is applied before the status; the controller is fetched again for
                // each call, so each is null-checked on its own.
                mapController.setMapOffset((int)mapStatus.xOffset, (int)mapStatus.yOffset, true);
            }
            mapController = uiContext.getMapController();
            if (mapController != null) {
                // Uses arc animation with duration 0.
                mapController.setMapStatus(mapStatus, MapAnimation.AnimationMode.eAnimationArc, 0, false);
            }
            // Runs only when a map status was found.
            BNRouteGuider.getInstance().setBrowseStatus(false);
        }
    }

    @Override
    public void updateViewAngle(final int mScreenOrientation, final int viewAngle, final RouteGuideUiContext uiContext, final Bundle param) {
        // The screen orientation is passed on as the mode that chooses the vertical offset.
        if (viewAngle == 1) {
            applyFlipAngle(mScreenOrientation, uiContext, param);
        } else {
            applyDefaultAngle(mScreenOrientation, uiContext, param);
        }
    }

    @Override
    public void setMapShowScreenRect(final int mScreenOrientation, final RouteGuideUiContext uiContext) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGFlipNaviViewAngle", "setMapShowScreenRect: " + mScreenOrientation);
        }
        if (uiContext != null) {
            final MapController3 mapController = uiContext.getMapController();
            if (mapController != null) {
                // For example, with a 2000px-high screen the map height is 2000 minus the
                // dashboard panel height minus the 12dp margin.
                mapController.setMapShowScreenRect(0, 0, uiContext.getAuxiliaryHelper().getWidthPixels(), uiContext.getAuxiliaryHelper().getHeightPixels() - uiContext.getUiAdapterService().getDimensionPixelSize(R.dimen.nsdk_rg_eta_panel_dash_board_view_height) - uiContext.getUiAdapterService().getDimensionPixelSize(R.dimen.navi_dimens_12dp));
            }
        }
    }
}
