package com.baidu.navisdk.pronavi.ui.bucket.config

import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

/**
 * The place of one item in a bucket: its id (what the item factory builds), its priority, its
 * index in the column and its side, with the items it excludes (hidden while it shows) and the
 * items it is excluded by. [flag] and [group] are kept as the configs give them.
 */
class BucketItemConfig @JvmOverloads constructor(
    val id: Int,
    val priority: Int,
    val index: Int,
    val location: BNViewPriorityBucket.ItemLocation,
    val flag: Int = 0
) {
    constructor(id: Int, priority: Int, index: Int, group: Int, location: BNViewPriorityBucket.ItemLocation, flag: Int) :
        this(id, priority, index, location, flag) {
        this.group = group
    }

    var group = 0
        private set

    /** The bucket (0 left, 1 right) the item was loaded into. */
    var bucketType = 0

    /** The config list (0 default, 1 secondary) the item was loaded from. */
    var itemSource = 0

    val excludeIds = LinkedHashSet<Int>()

    val excludedByIds = LinkedHashSet<Int>()

    /** The given items are hidden while this one shows. */
    fun excludes(vararg ids: Int): BucketItemConfig = apply { excludeIds.addAll(ids.toList()) }

    /** This item is hidden while one of the given items shows. */
    fun excludedBy(vararg ids: Int): BucketItemConfig = apply { excludedByIds.addAll(ids.toList()) }

    fun prevailOver(vararg ids: Int) = excludes(*ids)

    fun yieldTo(vararg ids: Int) = excludedBy(*ids)

    /** The items after this one in a chain, which it excludes. */
    fun addNextItems(vararg ids: Int) = excludes(*ids)

    /** The items before this one in a chain, which exclude it. */
    fun addPreviousItems(vararg ids: Int) = excludedBy(*ids)

    fun withRelatedItems(vararg ids: Int) = excludes(*ids)

    fun withExtraItem(vararg ids: Int) = excludedBy(*ids)

    /** True when the item of [other] keeps this one hidden while it shows. */
    fun isExcludedBy(other: BucketItemConfig): Boolean = other.id in excludedByIds || id in other.excludeIds

    override fun toString(): String = "BucketItemConfig(id=$id, priority=$priority, index=$index, $location)"
}
