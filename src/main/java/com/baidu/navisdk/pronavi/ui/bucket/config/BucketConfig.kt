package com.baidu.navisdk.pronavi.ui.bucket.config

import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

/**
 * The items of a page's buckets: START items go in the left bucket, END items in the right one.
 */
abstract class BucketConfig {

    /** Every item of the page, in the order the config adds them. */
    abstract fun getItemConfigs(): ArrayList<BucketItemConfig>

    fun getLeftItemConfigs(): ArrayList<BucketItemConfig> =
        getItemConfigs().filterTo(ArrayList()) { it.location == BNViewPriorityBucket.ItemLocation.START }

    fun getRightItemConfigs(): ArrayList<BucketItemConfig> =
        getItemConfigs().filterTo(ArrayList()) { it.location == BNViewPriorityBucket.ItemLocation.END }

    fun getDefaultItemConfigs(): ArrayList<BucketItemConfig> = getLeftItemConfigs()

    fun getSecondaryItemConfigs(): ArrayList<BucketItemConfig> = getRightItemConfigs()
}
