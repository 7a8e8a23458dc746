/*
 * Extends the navigation bucket configuration so that, on highways, one more item is appended
 * after every item the base configuration adds.
 */
package com.baidu.navisdk.pronavi.newenergy.ui.bucket.config

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.config.NavBucketConfig
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

import java.util.ArrayList

class NewEnergyBucketConfig(uiContext : RouteGuideUiContext): NavBucketConfig(uiContext) {
    override fun addHighwayItems(bucketItemConfigList: ArrayList<BucketItemConfig>) {
        // The base items go in first, so the extra item lands at the end of the list, after all of
        // them.
        super.addHighwayItems(bucketItemConfigList)
        // The item is placed at the END location, carries an extra item and is tied to four
        // related items.
        val bucketItemConfig = BucketItemConfig(47, 12, 7, 2,
                BNViewPriorityBucket.ItemLocation.END, 0).withExtraItem(57, 19).
                withRelatedItems(46, 50, 55, 56);
        bucketItemConfigList.add(bucketItemConfig);
    }
}
