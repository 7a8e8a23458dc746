/*
 * Car-logo offset strategy for AR navigation. In uiMode 2 the logo stays at (0, 0). In any other
 * mode it is moved up by half a height minus a 70dp margin, with the height taken from the
 * metadata, the landscape device height or the header height.
 */
package com.baidu.navisdk.pronavi.carlogooffset.strategy;

import android.content.res.Configuration;
import android.os.Bundle;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.pronavi.util.DeviceUtils;
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils;
import com.baidu.navisdk.util.jar.JarUtils;

import kotlin.Pair;

public final class ArNaviOffsetStrategy extends BaseCarLogoOffsetStrategy {
    /**
     * The 70dp margin in pixels, read from resources once per instance.
     */
    private final int naviMargin = JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_70dp);

    @Override
    public String getName() {
        return "RGARNaviOffsetStrategy";
    }

    @Override
    public Pair<Integer, Integer> getOffset(int orientation, int uiMode, RouteGuideUiContext context, Bundle metaData) {
        Pair<Integer, Integer> offset;
        boolean isNavi = orientation != Configuration.ORIENTATION_LANDSCAPE;

        if (uiMode == 2) {
            offset = getDefaultOffset(isNavi);
        } else {
            // Height precedence: the metadata "height" key first, then the device landscape height
            // when in landscape, else the route-guide header height.
            int height = (metaData != null && metaData.containsKey("height")) ? metaData.getInt("height") :
                    orientation == Configuration.ORIENTATION_LANDSCAPE ? DeviceUtils.INSTANCE.getLandscapeHeight() : RouteGuideUtils.getHeaderHeight(true);
            offset = getOffsetForHeight(isNavi, height);
        }
        return offset;
    }

    private final Pair<Integer, Integer> getOffsetForHeight(boolean isNavi, int height) {
        // Example: height 800 with a margin of 210 px gives (0, -190); a height below twice the
        // margin makes y positive.
        return new Pair<>(0, -(height / 2 - naviMargin));
    }

    private final Pair<Integer, Integer> getDefaultOffset(boolean isNavi) {
         return new Pair<>(0, 0);
    }
}
