/*
 * Fills the bucket item lists for each guidance set that BaseBucket requests through the add
 * overrides. Each entry is a BucketItemConfig built from positional numbers plus a START or END
 * location. Mutual exclusion is written on both sides: when one entry excludes another, that other
 * entry names it back in excludedBy. The numbers in those lists match the first argument of other
 * entries. Sets with nothing to add leave the list untouched, and because the class is open a
 * subclass can override any set.
 */
package com.baidu.navisdk.pronavi.ui.bucket.config

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.base.bucket.BaseBucket
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket.ItemLocation.END
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket.ItemLocation.START

/**
 * 架构拼装配置
 */
open class NavBucketConfig(uiContext: RouteGuideUiContext) : BaseBucket(uiContext) {
    /**
     * Adds three START entries. 48 and 49 are paired through excludes and excludedBy, while 111
     * names no exclusion.
     */
    override fun addInitialItems(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                111,
                111,
                0,
                START,
                2
            )
        )
        list.add(
            BucketItemConfig(
                48,
                4,
                1,
                START,
                2
            ).excludes(49)
        )
        list.add(
            BucketItemConfig(
                49,
                3,
                2,
                START,
                2
            ).excludedBy(48)
        )
    }

    /**
     * No preview items are configured here, so the list stays as it was passed in.
     */
    override fun addPreviewItems(list: ArrayList<BucketItemConfig>) {
    }

    override fun addSummaryItems(list: ArrayList<BucketItemConfig>) {
    }

    /**
     * Among the START entries, 3 and 48 each exclude 38 and 2, and 38 excludes 2, so 2 gives way
     * to all three of the others. 3 and 48 name no exclusion between themselves. 49 pairs only
     * with 48, and 28 at END has no exclusions.
     */
    override fun addRouteItems(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                2,
                3,
                5,
                START
            ).excludedBy(
                3,
                38,
                48,
            )
        )
        list.add(
            BucketItemConfig(
                38,
                3,
                7,
                START
            ).excludedBy(
                3,
                48,
            ).excludes(2)
        )
        list.add(
            BucketItemConfig(
                3,
                4,
                10,
                START
            ).excludes(
                38,
                2,
            )
        )
        // Unlike the initial set, where 48 passes 2 as its fifth argument, the route set passes 1.
        list.add(
            BucketItemConfig(
                48,
                4,
                14,
                START,
                1
            ).excludes(
                38,
                2,
                49
            )
        )
        list.add(
            BucketItemConfig(
                49,
                3,
                11,
                START,
                1
            ).excludedBy(48)
        )
        list.add(
            BucketItemConfig(
                28,
                10,
                0,
                END
            )
        )
    }

    /**
     * The ending and arrived sets hold the same END entries 40 and 41. The only difference is that
     * ending's 40 passes a fifth argument of 1, while arrived's 40 uses the four-argument form.
     */
    override fun addEndingItems(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                40,
                100,
                3,
                END,
                1
            )
        )

        list.add(
            BucketItemConfig(
                41,
                100,
                4,
                END
            )
        )
    }

    override fun addArrivedItems(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                40,
                100,
                3,
                END
            )
        )

        list.add(
            BucketItemConfig(
                41,
                100,
                4,
                END
            )
        )
    }

    /**
     * The six-argument END entries form a strict ranking: 57, 19, 47, 56, 55, 46, 50. Each entry
     * lists every higher one in excludedBy and every lower one in excludes; for example, 55 is
     * excluded by 57, 19, 47 and 56, and it excludes 46 and 50. Inserting a new entry into this
     * chain means updating its own lists and the matching lists of every entry above and below it.
     */
    override fun addHighwayItems(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                56,
                15,
                9,
                2,
                END,
                0
            ).excludedBy(
                57,
                19,
                47
            ).excludes(
                50,
                46,
                55
            )
        )
        list.add(
            BucketItemConfig(
                55,
                15,
                8,
                2,
                END,
                0
            ).excludedBy(
                57,
                19,
                47,
                56,
            ).excludes(
                50,
                46
            )
        )
        list.add(
            BucketItemConfig(
                46,
                15,
                6,
                2,
                END,
                0
            ).excludedBy(
                57,
                19,
                47,
                56,
                55
            ).excludes(
                50
            )
        )
        list.add(
            BucketItemConfig(
                50,
                15,
                5,
                2,
                END,
                0
            ).excludedBy(
                57,
                19,
                47,
                46,
                56,
                55
            )
        )
        list.add(
            BucketItemConfig(
                19,
                6,
                4,
                2,
                END,
                0
            ).excludedBy(
                57
            ).excludes(
                47,
                46,
                50,
                56,
                55
            )
        )
        list.add(
            BucketItemConfig(
                57,
                16,
                3,
                2,
                END,
                0
            ).excludes(
                19,
                47,
                46,
                50,
                56,
                55
            )
        )

        // 29, 24 and 23 use the four-argument form with no exclusions, so they take no part in the
        // ranking above.
        list.add(
            BucketItemConfig(
                29,
                10,
                0,
                END
            )
        )
        list.add(
            BucketItemConfig(
                24,
                1,
                2,
                END
            )
        )
        list.add(
            BucketItemConfig(
                23,
                1,
                15,
                END
            )
        )
    }

    /**
     * The extra and fallback sets add nothing here, so a subclass is free to fill them.
     */
    override fun addExtraItems(list: ArrayList<BucketItemConfig>) {
    }

    override fun addFallbackItems(list: ArrayList<BucketItemConfig>) {
    }
}
