/*
 * Puts three BucketItems into a BNViewPriorityBucket, with configs that form an exclusion chain,
 * and adds them out of order. Each item's visibility comes from its mutable wanted flag through
 * getVisibility. refreshVisible makes the bucket act on a changed flag. A remove listener collects
 * reported ids, and a shared list records when each item starts and stops observing data.
 */
package com.baidu.navisdk.pronavi.ui.bucket

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.pageframe.logic.BNLogicFrame
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.ui.widget.bucket.BNBucketItem
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket.ItemLocation.END
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Bucket items placed by their configs: the column keeps the config order, an item hides while an
 * item that its config chain puts before it shows (whatever their priorities), and shows again
 * when that one no longer wants to be seen; a removed item is destroyed and reported to the
 * listener.
 */
@RunWith(RobolectricTestRunner::class)
class BucketItemTest {

    /**
     * Shared by all items; records observe and stop calls in order, so it also shows the order in
     * which the bucket handles items.
     */
    private val observed = ArrayList<String>()

    /**
     * wanted is mutable so the test can change what getVisibility returns; the change counts only
     * after refreshVisible is called.
     */
    inner class Item(context: PageUiContext, config: BucketItemConfig, var wanted: Boolean = true) :
        BucketItem(context, config, null) {
        override fun createView(parentView: ViewGroup, orientation: Int, context: Context, isBucket: Boolean): View =
            TextView(context).apply { text = "${config!!.id}" }
        override fun getVisibility(orientation: Int) = if (wanted) View.VISIBLE else View.GONE
        override fun observeData() { observed.add("observe ${config!!.id}") }
        override fun removeDataObservers() { observed.add("stop ${config!!.id}") }
    }

    @Test
    fun configChainDecidesWhichItemsShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val context = PageUiContext(activity, "RGUiContext", DataCenter.create(),
            object : BNLogicFrame<PageLogicContext>(PageLogicContext(activity, "rg", DataCenter.create())) {})
        val bucket = BNViewPriorityBucket(activity)
        val removed = ArrayList<Int>()
        bucket.setStatusChangeListener(object : BNViewPriorityBucket.OnStatueChangeListener() {
            override fun onRemoveView(item: BNBucketItem?, isUserExecute: Boolean) {
                removed.add(item!!.id)
            }
        })
        // A chain as the highway configs write it: 57, 19, 56, each excluding the later ones.
        val first = Item(context, BucketItemConfig(57, 16, 3, 2, END, 0).excludes(19, 56))
        val middle = Item(context, BucketItemConfig(19, 6, 4, 2, END, 0).excludedBy(57).addNextItems(56), wanted = false)
        val last = Item(context, BucketItemConfig(56, 15, 9, 2, END, 0).addPreviousItems(57, 19))
        listOf(last, first, middle).forEach { bucket.addItem(it, 1) }

        assertEquals(listOf("57", "19", "56"), (0 until bucket.childCount).map { (bucket.getChildAt(it) as TextView).text })
        // 57 shows; 19 is unwanted; 56 wants to show but is hidden because 57 before it shows.
        assertEquals(listOf(true, false, false), listOf(first, middle, last).map { it.isShown })

        first.wanted = false
        middle.wanted = true
        middle.refreshVisible()
        // 57 now hides, 19 shows, and 56 stays hidden because 19 before it shows.
        assertEquals(listOf(false, true, false), listOf(first, middle, last).map { it.isShown })

        middle.wanted = false
        middle.refreshVisible()
        // Once neither earlier item wants to show, 56 finally shows.
        assertEquals(listOf(false, false, true), listOf(first, middle, last).map { it.isShown })

        bucket.removeItem(last, true)
        bucket.destroy()
        assertEquals(listOf(56), removed)
        assertEquals(listOf("observe 56", "observe 57", "observe 19", "stop 56", "stop 57", "stop 19"), observed)
    }
}
