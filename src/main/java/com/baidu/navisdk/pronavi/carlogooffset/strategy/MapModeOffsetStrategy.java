/*
 * Car-logo offset for map mode. The header height comes from metadata "height" or from
 * MapModeSubviewHelper, and it only feeds the landscape x. Portrait either computes a fixed upward
 * shift or returns the offset stored in RouteGuideConfig.
 */
package com.baidu.navisdk.pronavi.carlogooffset.strategy;

import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.navisdk.FeatureSwitch;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.pronavi.util.DeviceUtils;
import com.baidu.navisdk.ui.routeguide.RouteGuideConfig;
import com.baidu.navisdk.ui.routeguide.control.CommonDialog;
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubviewHelper;
import com.baidu.navisdk.util.jar.JarUtils;

import kotlin.Pair;

public final class MapModeOffsetStrategy extends BaseCarLogoOffsetStrategy {

    @Override
    public Pair<Integer, Integer> getOffset(int orientation, int uiMode, RouteGuideUiContext context, Bundle metaData) {
        boolean isNavi = orientation != Configuration.ORIENTATION_LANDSCAPE;

        return getCarOffset(isNavi, (metaData != null && metaData.containsKey("height")) ? metaData.getInt("height") : MapModeSubviewHelper.getInstance().getHeaderHeight(), uiMode);
    }

    private final Pair<Integer, Integer> getCarOffset(boolean isNavi, int headerHeight, int uiMode) {
        int y = 0;
        int x;

        if (isNavi) {
            // In portrait, the computed offset is used when the feature switch is on or
            // RouteGuideConfig holds 0 for both x and y; otherwise the configured x and y are
            // returned as they are.
            if (FeatureSwitch.isEnabled() || (RouteGuideConfig.getInstance().getCarOffsetX() == 0 && RouteGuideConfig.getInstance().getCarOffsetY() == 0)) {
                if (uiMode == 2) {
                    // uiMode 2 returns null here rather than a Pair, so callers must handle a null
                    // offset.
                    return null;
                }
                int carSubScreenCenterY = DeviceUtils.INSTANCE.getScreenHeight();
                x= 0;
                // Example: screen height 2000 with 152dp at 456 px gives y = -(1000 - 456) = -544.
                y = -(carSubScreenCenterY / 2 - JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_152dp));
            } else {
                x = RouteGuideConfig.getInstance().getCarOffsetX();
                y = RouteGuideConfig.getInstance().getCarOffsetY();
            }
        } else {
            // Landscape x is half the panel width plus the header height. y stays 0 in uiMode 2;
            // otherwise it is minus half the screen width, less the status offset.
            x = CommonDialog.getInstance().getPanelWidth() / 2 + headerHeight;
            if (uiMode != 2) {
                int carSubScreenCenterY = DeviceUtils.INSTANCE.getScreenWidth();
                y = -(carSubScreenCenterY / 2 - JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_map_status_y_offset));
            }
        }

        return new Pair<>(x, y);
    }


}
