package com.baidu.navisdk.pronavi.ui.bucket.factory

import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem

/**
 * Makes the item a bucket config places, observing with [owner]'s lifecycle; null when no item
 * stands for the config's id.
 */
interface BucketItemFactory {
    fun createItem(context: RouteGuideUiContext, config: BucketItemConfig, owner: LifecycleOwner): BucketItem?
}
