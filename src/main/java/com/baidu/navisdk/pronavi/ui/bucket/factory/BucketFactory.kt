package com.baidu.navisdk.pronavi.ui.bucket.factory

import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.pronavi.dashboard.bucket.item.DashBoardIntervalSpeedItem
import com.baidu.navisdk.pronavi.dashboard.bucket.item.DashBoardSpeedBucketItem
import com.baidu.navisdk.pronavi.dashboard.bucket.item.DashboardLogoItem
import com.baidu.navisdk.pronavi.dashboard.bucket.item.RGDashBoardSpeedItem
import com.baidu.navisdk.pronavi.newenergy.ui.bucket.ChargePanelItem
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.AceSpeedItem
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.IntervalSpeedItem
import com.baidu.navisdk.pronavi.smallscreen.bucket.item.SpeedItem
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.DynamicBtnItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.LaneLineItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.ace.SpeedViewBucketItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.intervalspeed.RGIntervalSpeedItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.parktip.ParkTipPanelItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.parktip.ParkTipPanelItem2
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.RGSpeedItem
import com.baidu.navisdk.pronavi.ui.recommend.accident.AccidentRecommendPanelItem
import com.baidu.navisdk.pronavi.ui.recommend.along.panel.AlongRecommendPanelItem
import com.baidu.navisdk.pronavi.ui.recommend.dest.DestRecommendPanelItem

/**
 * Makes the bucket items the pages' configs place, by the config's id: the car page's items
 * (NavBucketConfig and the vehicles' configs that extend it), the small screen's (51-54) and the
 * dashboard's (112-116). An id no item stands for gives null and the bucket leaves it out.
 */
open class BucketFactory : BucketItemFactory {

    override fun createItem(context: RouteGuideUiContext, config: BucketItemConfig, owner: LifecycleOwner): BucketItem? =
        when (config.id) {
            // car page: speed, interval speed, ACE speed, lane line and dynamic buttons on the left
            2 -> RGSpeedItem(context, config, owner)
            3 -> RGIntervalSpeedItem(context, config, owner)
            38 -> SpeedViewBucketItem(context, config, owner)
            48 -> LaneLineItem(context, config, owner)
            111 -> DynamicBtnItem(context, config, owner)
            // panels on the right: recommendations, the charge stations, the parking tips
            57 -> AccidentRecommendPanelItem(context, config, owner)
            19 -> AlongRecommendPanelItem(context, config, owner)
            47 -> ChargePanelItem(context, config, owner)
            56 -> DestRecommendPanelItem(context, config, owner)
            40 -> ParkTipPanelItem(context, config, owner)
            41 -> ParkTipPanelItem2(context, config, owner)
            // small screen
            52 -> SpeedItem(context, config, owner)
            53 -> AceSpeedItem(context, config, owner)
            54 -> IntervalSpeedItem(context, config, owner)
            // dashboard
            112 -> RGDashBoardSpeedItem(context, config, owner)
            113 -> DashBoardSpeedBucketItem(context, config, owner)
            114 -> DashBoardIntervalSpeedItem(context, config, owner)
            115 -> DashboardLogoItem(context, config, owner)
            else -> null
        }
}
