package com.baidu.navisdk.pronavi.ui.bucket

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfig
import com.baidu.navisdk.pronavi.ui.bucket.config.NavBucketConfig
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketItemFactory
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.util.BucketMarginUtil
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

/**
 * The guidance page's left bucket: the START items of the page's bucket config (speed, lanes,
 * dynamic buttons…), made by the bucket factory and stacked by priority in its container. A
 * vehicle's bucket sets its own config in [initBucket] or [initBucketDefaults]; the car's is
 * [NavBucketConfig]. Found by the frame under the name "RGLeftBucketComponent".
 */
open class RGLeftBucketComponent<C : RouteGuideUiContext> @JvmOverloads constructor(
    context: C,
    /** 0 left (START items), 1 right (END items). */
    private val bucketType: Int = 0
) : RGUiComponent<C>(context) {

    var bucketConfig: BucketConfig? = null
    var bucketFactory: BucketItemFactory? = null

    protected var priorityBucket: BNViewPriorityBucket? = null

    private val items = SparseArray<BucketItem>()

    override fun getComponentName(): String = "RGLeftBucketComponent"

    override fun getContainerViewId(): Int = R.id.bnav_rg_left_bucket_container

    /** Sets the config and factory the bucket loads its items with. */
    open fun initBucket() = initBucketDefaults()

    open fun initBucketDefaults() {
        if (bucketConfig == null) bucketConfig = NavBucketConfig(context)
        if (bucketFactory == null) bucketFactory = BucketFactory()
    }

    override fun initView(type: Int, root: View?): View? {
        val bucket = BNViewPriorityBucket(context.activity)
        bucket.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        priorityBucket = bucket
        root?.findViewById<View>(R.id.bnav_rg_top_panel)?.let { followTopPanel(it, bucket) }
        return bucket
    }

    /** The column starts under the top panel (the guide panel and the explain bar under it), or lower, at its layout's room. */
    private fun followTopPanel(panel: View, bucket: View) {
        val room = context.activity.resources.getDimensionPixelSize(R.dimen.nsdk_rg_page_top_panel_room)
        panel.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
            BucketMarginUtil.setMarginTop(bucket.parent as? View, maxOf(room, bottom))
        }
    }

    override fun onInitialize() {
        super.onInitialize()
        initBucket()
        loadItems()
    }

    /** Makes the items of this side's configs and adds those the bucket accepts. */
    protected fun loadItems() {
        val bucket = priorityBucket ?: return
        val config = bucketConfig ?: return
        val factory = bucketFactory ?: return
        val configs = if (bucketType == 0) config.getLeftItemConfigs() else config.getRightItemConfigs()
        items.clear()
        // An id that stands in several groups is loaded once, from its last group.
        configs.associateBy { it.id }.values.forEach { itemConfig ->
            itemConfig.bucketType = bucketType
            val item = factory.createItem(context, itemConfig, this) ?: return@forEach
            item.initView()
            if (bucket.addItem(item, orientation())) items.put(item.id, item)
        }
    }

    private fun orientation(): Int = context.activity.resources.configuration.orientation

    /** The item of [id] now in the bucket, if it is a [clazz]. */
    fun <T> getItem(id: Int, clazz: Class<T>): T? = items[id]?.takeIf { clazz.isInstance(it) }?.let { clazz.cast(it) }

    fun getItemCount(): Int = items.size()

    override fun getViews(): Array<View?>? {
        if (items.size() == 0) return null
        return Array(items.size()) { i -> items.valueAt(i)?.takeIf { it.isShown }?.view }
    }

    override fun onRelease() {
        super.onRelease()
        priorityBucket?.destroy()
        items.clear()
    }
}
