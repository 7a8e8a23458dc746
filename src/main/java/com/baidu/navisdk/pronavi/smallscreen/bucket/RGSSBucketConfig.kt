/*
 * Supplies the small-screen bucket item configs by filling the group lists that BaseBucket
 * requests. Only the start and end groups receive entries; every other hook leaves its list
 * unchanged.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.base.bucket.BaseBucket
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

/**
 * @Description 桶上显示的item的配置
 */
open class RGSSBucketConfig(uiContext: RouteGuideUiContext) : BaseBucket(uiContext) {

    override fun addPreItems(itemConfigs: ArrayList<BucketItemConfig>) {
    }

    override fun addFirstItems(itemConfigs: ArrayList<BucketItemConfig>) {
    }

    override fun addMiddleItems(itemConfigs: ArrayList<BucketItemConfig>) {
    }

    /**
     * 展示在item的前面
     */
    override fun addStartItems(itemConfigs: ArrayList<BucketItemConfig>) {
        itemConfigs?.also { list ->
            val location = BNViewPriorityBucket.ItemLocation.START
            // The three start items name each other as next and previous items. 52 lists 54 and 53
            // as next, 53 lists 54 as next and 52 as previous, and 54 lists 53 and 52 as previous,
            // so the links agree in both directions.
            list.add(BucketItemConfig(52, 3, 5, location).addNextItems(54, 53))
            list.add(
                BucketItemConfig(53, 3, 7, location)
                    .addNextItems(54)
                    .addPreviousItems(52)
            )
            list.add(
                BucketItemConfig(54, 4, 10, location)
                    .addPreviousItems(53, 52)
            )
        }
    }

    override fun addSecondaryItems(itemConfigs: ArrayList<BucketItemConfig>) {
    }

    override fun addOptionalItems(itemConfigs: ArrayList<BucketItemConfig>) {
    }

    /**
     * 展示在item后面
     */
    override fun addEndItems(itemConfigs: ArrayList<BucketItemConfig>) {
        // Adds a single item, id 51, placed at ItemLocation.END.
        itemConfigs?.also { list ->
            list.add(BucketItemConfig(51, 10, 0, BNViewPriorityBucket.ItemLocation.END))

        }
    }

    override fun addTailItems(itemConfigs: ArrayList<BucketItemConfig>) {
    }

    override fun addFinalItems(itemConfigs: ArrayList<BucketItemConfig>) {
    }

}
