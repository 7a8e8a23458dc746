/*
 * Collects a page's bucket item configs by calling twenty-two overridable hooks, each empty here,
 * in a fixed order into one new list. A subclass appends its configs in the hooks it needs.
 * BucketConfig's left and right lists both filter this list by location, so each of those calls
 * runs every hook again.
 */
package com.baidu.navisdk.pronavi.ui.base.bucket

import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfig
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig

/**
 * A page's bucket config built from groups: each page's config fills the groups it has, and the
 * items are read group by group in the order below. An id may stand in several groups; the bucket
 * then keeps the last one.
 */
abstract class BaseBucket(uiContext: PageUiContext) : BucketConfig() {

    /**
     * Each call gets only what the hooks add during that call, and with no overrides the result is
     * empty. Both buckets then load nothing. When an id repeats, the bucket loads the config from
     * the later hook. Because associateBy keeps a key's first insertion position, the bucket
     * places that config where the id first appeared.
     */
    override fun getItemConfigs(): ArrayList<BucketItemConfig> {
        val list = ArrayList<BucketItemConfig>()
        addPreItems(list)
        addFirstItems(list)
        addInitialItems(list)
        addPreviewItems(list)
        addSummaryItems(list)
        addStartItems(list)
        addMiddleItems(list)
        addCenterItems(list)
        addDefaultItems(list)
        addRouteItems(list)
        addHighwayItems(list)
        addSecondaryItems(list)
        addOptionalItems(list)
        addSpecialItems(list)
        addEndItems(list)
        addEndingItems(list)
        addArrivedItems(list)
        addTailItems(list)
        addExtraItems(list)
        addHiddenItems(list)
        addFinalItems(list)
        addFallbackItems(list)
        return list
    }

    /**
     * The hooks share one list, so an override may also change or remove what earlier hooks added.
     * The call order in getItemConfigs decides where an override's items fall, not the order of
     * these declarations.
     */
    open fun addPreItems(list: ArrayList<BucketItemConfig>) {}
    open fun addFirstItems(list: ArrayList<BucketItemConfig>) {}
    open fun addInitialItems(list: ArrayList<BucketItemConfig>) {}
    open fun addPreviewItems(list: ArrayList<BucketItemConfig>) {}
    open fun addSummaryItems(list: ArrayList<BucketItemConfig>) {}
    open fun addStartItems(list: ArrayList<BucketItemConfig>) {}
    open fun addMiddleItems(list: ArrayList<BucketItemConfig>) {}
    open fun addCenterItems(list: ArrayList<BucketItemConfig>) {}
    open fun addDefaultItems(list: ArrayList<BucketItemConfig>) {}
    open fun addRouteItems(list: ArrayList<BucketItemConfig>) {}
    open fun addHighwayItems(list: ArrayList<BucketItemConfig>) {}
    open fun addSecondaryItems(list: ArrayList<BucketItemConfig>) {}
    open fun addOptionalItems(list: ArrayList<BucketItemConfig>) {}
    open fun addSpecialItems(list: ArrayList<BucketItemConfig>) {}
    open fun addEndItems(list: ArrayList<BucketItemConfig>) {}
    open fun addEndingItems(list: ArrayList<BucketItemConfig>) {}
    open fun addArrivedItems(list: ArrayList<BucketItemConfig>) {}
    open fun addTailItems(list: ArrayList<BucketItemConfig>) {}
    open fun addExtraItems(list: ArrayList<BucketItemConfig>) {}
    open fun addHiddenItems(list: ArrayList<BucketItemConfig>) {}
    open fun addFinalItems(list: ArrayList<BucketItemConfig>) {}
    open fun addFallbackItems(list: ArrayList<BucketItemConfig>) {}
}
