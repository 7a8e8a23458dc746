/*
 * Picks dimension resource ids for the guide panel based on device state. Callers get ids, not
 * pixel sizes, and must resolve them through resources. The single shared instance is INSTANCE.
 */
package com.baidu.navisdk.pronavi.util;

import com.baidu.navisdk.embed.R;

public final class PanelDimens {

    private PanelDimens() {}

    public static final PanelDimens INSTANCE = new PanelDimens();

    public final int getDefaultWidth() {
        return R.dimen.navi_dimens_96dp;
    }

    /**
     * Large screens get the large variants for both the land view width and its shadow width.
     */
    public final int getLandViewWidth() {
        if (DeviceUtils.INSTANCE.isLargeScreen()) {
            return R.dimen.nsdk_rg_guide_panel_icar_land_view_width_large;
        }
        return R.dimen.nsdk_rg_guide_panel_icar_land_view_width;
    }

    public final int getLandViewShadowWidth() {
        if (DeviceUtils.INSTANCE.isLargeScreen()) {
            return R.dimen.nsdk_rg_guide_panel_icar_land_view_width_shadow_large;
        }
        return R.dimen.nsdk_rg_guide_panel_icar_land_view_width_shadow;
    }

    public final int getPanelWidth() {
        if (DeviceUtils.INSTANCE.isLandscapeMode()) {
            return R.dimen.navi_dimens_102dp;
        }
        return R.dimen.navi_dimens_98dp;
    }
}
