/*
 * Shows the dashboard logo in a bucket with a fixed size of 66dp by 23dp and a vertical offset of
 * 18dp. Every size and offset comes from dimension resources through the UI adapter service.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket.item;

import android.util.Size;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig;
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem2;

/**
 * 仪表板模式 bucket item - Logo
 */
public final class DashboardLogoItem extends BucketItem2 {

    public DashboardLogoItem(final RouteGuideUiContext uiContext, final BucketItemConfig config, final LifecycleOwner lifecycleOwner) {
        // Passes the dashboard logo drawable; the lifecycleOwner argument is not forwarded.
        super(uiContext, config, R.drawable.nsdk_baidu_map_logo_dashboard, 0, null);
    }

    /**
     * Both the min and max sizes return this value whatever the bucket priority, so the logo keeps
     * one size.
     */
    private final Size calculateLogoSize() {
        final int width = uiContext.getUiAdapterService().getDimensionPixelSize(R.dimen.navi_dimens_66dp);
        final int height = uiContext.getUiAdapterService().getDimensionPixelSize(R.dimen.navi_dimens_23dp);
        return new Size(width, height);
    }

    @Override
    protected int getVerticalOffset(final int fixedWidth, final int fixedHeight) {
        // Ignores the fixed width and height and always returns the 18dp dimension.
        return uiContext.getUiAdapterService().getDimensionPixelSize(R.dimen.navi_dimens_18dp);
    }

    @Override
    protected Size getMinSize(final int bucketPriority) {
        return calculateLogoSize();
    }

    @Override
    protected Size getMaxSize(final int bucketPriority) {
        return calculateLogoSize();
    }
}
