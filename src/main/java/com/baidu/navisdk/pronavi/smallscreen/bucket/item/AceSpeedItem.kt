/*
 * Supplies a speed bucket item in a compact style, giving the base SpeedViewBucketItem its
 * concrete speed views and the sizes, text size and spacing it asks for. Both views are built
 * lazily on first request and then reused, so repeated getter calls return the same instance. At
 * construction it subscribes to the speed LiveData of SpeedViewModel and refreshes the display on
 * each emission while the lifecycle owner is active.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket.item

import androidx.lifecycle.LifecycleOwner

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.smallscreen.speed.AceSpeedView
import com.baidu.navisdk.pronavi.smallscreen.speed.SmallScreenSpeedView
import com.baidu.navisdk.pronavi.smallscreen.utils.ScreenDimens
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.ace.SpeedViewBucketItem
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubView

/**
 * 绿色岛极简风格
 *
 */
class AceSpeedItem(
    uiContext: RouteGuideUiContext,
    data: BucketItemConfig,
    owner: LifecycleOwner,
) : SpeedViewBucketItem(uiContext, data, owner) {

    private val speedViewLazy by lazy {
        SmallScreenSpeedView(uiContext)
    }

    private val speedSubViewLazy by lazy {
        AceSpeedView(uiContext)
    }

    /**
     * When getUiModel returns null, no observer is registered here, so speed changes do not
     * trigger refreshSpeedDisplay from this item.
     */
    init {
        uiContext.getUiModel(SpeedViewModel::class.java)?.speedLiveData?.observe(owner) {
            refreshSpeedDisplay()
        }
    }

    /**
     * Height and width share the "ace_speed" key and differ only in resource id, while the view
     * size and text size below use the "speed" key.
     */
    override fun getSpeedViewHeight(): Int {
        return uiContext.uiAdapterService.queryDimen("ace_speed", R.dimen.nsdk_rg_ss_green_speed_height)
    }

    override fun getSpeedViewWidth(): Int {
        return uiContext.uiAdapterService.queryDimen("ace_speed", R.dimen.nsdk_rg_ss_green_speed_width)
    }

    override fun getSpeedSubView(): MapModeSubView {
        return speedSubViewLazy
    }

    override fun getSpeedView(): RG2DSpeedView {
        return speedViewLazy
    }

    override fun getSpeedViewSize(): Int {
        return uiContext.uiAdapterService.queryDimen("speed", R.dimen.nsdk_rg_ss_2d_speed_view_size)
    }

    /**
     * The view model argument is ignored, so the text size does not depend on the speed being
     * shown.
     */
    override fun computeSpeedTextSize(speedViewModel: SpeedViewModel?): Int {
        return uiContext.uiAdapterService.queryDimen("speed", R.dimen.nsdk_rg_ss_green_speed_speed_text_size)
    }

    /**
     * Spacing is the same dimen for every type and position.
     */
    override fun getSpacing(type: Int, position: Int): Int {
        return ScreenDimens.dimenPx(uiContext, R.dimen.nsdk_rg_ss_navi_dimens_5dp)
    }
}
