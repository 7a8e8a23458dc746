/*
 * Computes the car-logo shift for the J layout. uiMode 2 goes to getNaviPageOffset and every other
 * mode to getMapModeOffset; any orientation other than landscape counts as navi. In that case a
 * bottom height is resolved from metadata "height", then from OffsetViewModel, then from the 87dp
 * default, and y is the gap between the screen centre and the spot left for the car. In landscape,
 * x moves by half the CommonDialog panel width.
 */
package com.baidu.navisdk.pronavi.carlogooffset.strategy;

import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.jmode.vm.OffsetViewModel;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.control.CommonDialog;
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;

import kotlin.Pair;

public final class JModelOffsetStrategy extends BaseCarLogoOffsetStrategy {
    /**
     * Dimensions are read once when the strategy is constructed. bottomMargin stays a float, so
     * carY is computed in float before the int cast.
     */
    private final int bottomBarHeight = JarUtils.getResources().getDimensionPixelOffset(R.dimen.bnav_j_bottom_bar_height);
    private final int defaultOffset = JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_87dp);
    private final int guidePanelHeight = JarUtils.getResources().getDimensionPixelOffset(R.dimen.bnav_j_guide_panel_height);
    private final float bottomMargin = JarUtils.getResources().getDimension(R.dimen.navi_dimens_65dp);
    private final int enlargedOffset = JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_40dp);

    @Override
    public String getName() {
        return "RGJModelOffsetStrategy";
    }

    @Override
    public Pair<Integer, Integer> getOffset(int orientation, int uiMode, RouteGuideUiContext context, Bundle metaData) {
        boolean isNavi = orientation != Configuration.ORIENTATION_LANDSCAPE;
        Pair<Integer, Integer> offset;
        if (uiMode == 2) {
            offset = getNaviPageOffset(isNavi, context, metaData);
        } else {
            offset = getMapModeOffset(isNavi, context, metaData);
        }
        return offset;
    }

    private final Pair<Integer, Integer> getMapModeOffset(boolean isNavi, RouteGuideUiContext context, Bundle metaData) {
        // Landscape map mode sets x to half the panel width and y to minus half the screen width
        // in pixels, less nsdk_map_status_y_offset.
        return isNavi ? getNaviMapOffset(metaData, context) : new Pair<>(CommonDialog.getInstance().getPanelWidth() / 2, -(ScreenUtil.getInstance().getWidthPixels() / 2 - JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_map_status_y_offset)));
    }

    private final Pair<Integer, Integer> getNaviMapOffset(Bundle metaData, RouteGuideUiContext context) {
        int height;
        // The same height precedence as getNaviPageOffset: metadata key, then
        // OffsetViewModel.resolveOffset, then defaultOffset when there is no view model or no
        // context.
        if (metaData != null && metaData.containsKey("height")) {
            height = metaData.getInt("height");
        } else if (context != null) {
            OffsetViewModel apVm = context.getUiModel(OffsetViewModel.class);
            height = (apVm != null) ?  OffsetViewModel.resolveOffset(apVm, 0, 1, null) : this.defaultOffset;
        } else {
            height = this.defaultOffset;
        }
        // carY is the car's target y from the top. Example: screen 2000, height 300, bottom bar
        // 150 and margin 195 give carY 1355, so the result is (0, 1000 - 1355) = (0, -355).
        float carY = ScreenUtil.getInstance().getHeightPixels() - height - this.bottomBarHeight - this.bottomMargin;
        return new Pair<>(0, (int) (ScreenUtil.getInstance().getHeightPixels() / 2 - carY));
    }

    private final Pair<Integer, Integer> getNaviPageOffset(boolean isNavi,RouteGuideUiContext context, Bundle metaData) {
        int y = 0;
        int offsetX = 0;
        boolean isEnlargeShow = false;
        if(metaData != null) {
            // isEnlargeShow stays false when the metadata is null or lacks the key.
            isEnlargeShow = metaData.getBoolean("isEnlargeShow", false);
        }

        if (isNavi) {
            int height;
            if (metaData != null && metaData.containsKey("height")) {
                height = metaData.getInt("height");
            } else if (context != null) {
                OffsetViewModel apVm = context.getUiModel(OffsetViewModel.class);
                height = (apVm != null) ?  OffsetViewModel.resolveOffset(apVm, 0, 1, null) : defaultOffset;
            } else {
                height = defaultOffset;
            }

            int screenHeight = ScreenUtil.getInstance().getHeightPixels();
            int screenCenterY = screenHeight / 2;

            int addedOffset = 0;
            int enlargedHeight = 0;
            // With the enlarged view shown, its height is reserved above the car area and no extra
            // shift applies; otherwise the 40dp enlargedOffset is subtracted instead.
            if (isEnlargeShow) {
                enlargedHeight = CommonDialog.getInstance().getEnlargeViewHeight();
                addedOffset = 0;
            } else {
                addedOffset = enlargedOffset;
            }

            int bottomButtonHeight = RouteGuideUtils.getButtonBarHeight();
            // Example: screen 2000, button bar 100, guide panel 300, enlarged 0, height 300 and
            // bottom bar 150 give a view height of 1150 and a centre of 400 + 575 = 975. With
            // enlargedOffset at 120, the offset is 1000 - 975 - 120 = -95.
            int proNaviViewHeight = screenHeight - bottomButtonHeight - guidePanelHeight - enlargedHeight - height - bottomBarHeight;
            int carSubScreenCenterY = bottomButtonHeight + guidePanelHeight + enlargedHeight + proNaviViewHeight / 2;
            int offset = screenCenterY - carSubScreenCenterY - addedOffset;

            y = offset;
        } else {
            // Landscape only moves x, by half the panel width; y stays 0.
            int carSubScreenCenterX = CommonDialog.getInstance().getPanelWidth() / 2;
            offsetX = carSubScreenCenterX;
        }
        return new Pair<>(offsetX, y);
    }


}
