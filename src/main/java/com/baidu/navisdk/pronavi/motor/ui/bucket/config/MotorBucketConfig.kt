/*
 * Supplies the highway items of the navigation bucket for this config. addHighwayItems appends
 * four BucketItemConfig entries, each placed at ItemLocation.END, and it does not call the base
 * implementation, so nothing the base class would add for highway is added here.
 */
package com.baidu.navisdk.pronavi.motor.ui.bucket.config

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.config.NavBucketConfig
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

class MotorBucketConfig(uiContext : RouteGuideUiContext) : NavBucketConfig(uiContext) {

    override fun addHighwayItems(list: ArrayList<BucketItemConfig>) {
        list.add(BucketItemConfig(
            19, 6, 3, 2, BNViewPriorityBucket.ItemLocation.END, 0
        ))
        list.add(BucketItemConfig(29, 10, 0, BNViewPriorityBucket.ItemLocation.END))
        list.add(BucketItemConfig(24, 1, 2, BNViewPriorityBucket.ItemLocation.END))
        list.add(BucketItemConfig(
            23, 1, 15, BNViewPriorityBucket.ItemLocation.END
        ))
    }

}
