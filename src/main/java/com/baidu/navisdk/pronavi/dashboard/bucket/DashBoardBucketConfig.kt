/*
 * Supplies a fixed set of bucket item configurations for the dashboard, and only the default and
 * final hooks add anything; every other hook leaves the passed list as it came. The three START
 * items form a consistent precedence chain: 114 prevails over 113 and 112, 113 yields to 114 but
 * prevails over 112, and 112 yields to both. Item 115 is the only END entry in the default group,
 * and item 116 is the single entry in the final group. The class is open, so a subclass can
 * override any hook to add its own entries.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.base.bucket.BaseBucket
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import java.util.ArrayList

open class DashBoardBucketConfig(uiContext: RouteGuideUiContext) : BaseBucket(uiContext) {

    /**
     * No start items are configured, so this hook adds nothing to the list.
     */
    override fun addStartItems(list: ArrayList<BucketItemConfig>) {

    }

    override fun addEndItems(list: ArrayList<BucketItemConfig>) {

    }

    override fun addCenterItems(list: ArrayList<BucketItemConfig>) {

    }

    override fun addDefaultItems(list: ArrayList<BucketItemConfig>) {
        // 112 is the lowest link of the chain: it yields to both 114 and 113, which matches the
        // prevailOver lists declared on those two items below.
        list.add(
            BucketItemConfig(
                112,
                3,
                5,
                BNViewPriorityBucket.ItemLocation.START
            )
                .yieldTo(
                    114,
                    113
                )
        )

        // 114 claims precedence over both other START items, which puts it at the top of the
        // chain.
        list.add(
            BucketItemConfig(
                114,
                4,
                10,
                BNViewPriorityBucket.ItemLocation.START
            )
                .prevailOver(
                    113,
                    112
                )
        )

        // 113 is the middle link: it yields to 114 and prevails over 112.
        list.add(
            BucketItemConfig(
                113,
                3,
                7,
                BNViewPriorityBucket.ItemLocation.START
            )
                .yieldTo(
                    114
                )
                .prevailOver(
                    112
                )
        )

        // This default-group END item carries no yield or precedence relations.
        list.add(
            BucketItemConfig(
                115,
                10,
                0,
                BNViewPriorityBucket.ItemLocation.END
            )
        )


    }

    override fun addExtraItems(list: ArrayList<BucketItemConfig>) {

    }

    override fun addSpecialItems(list: ArrayList<BucketItemConfig>) {

    }

    /**
     * 116 is the only item added in the final group, and it is also placed at END.
     */
    override fun addFinalItems(list: ArrayList<BucketItemConfig>) {
        list.add(
            BucketItemConfig(
                116,
                1,
                15,
                BNViewPriorityBucket.ItemLocation.END
            )
        )
    }

    override fun addOptionalItems(list: ArrayList<BucketItemConfig>) {

    }

    override fun addHiddenItems(list: ArrayList<BucketItemConfig>) {

    }
}
