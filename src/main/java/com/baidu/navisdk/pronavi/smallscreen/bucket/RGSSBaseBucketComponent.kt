/*
 * Base class for a navigation bucket component that owns one BNViewPriorityBucket and fills it
 * with items built from an RGSSBucketConfig. During init it records the parent view, attaches a
 * status listener and sets margins. It then picks the left or right config list by bucketType, has
 * a BucketFactory create each item, and keeps the items the bucket accepts in a SparseArray keyed
 * by item id. That array is the shared state behind getItem, getViews and visibility forwarding,
 * and it is trimmed when the bucket removes a view. On a configuration change the component either
 * only restyles or, if the parent view has been replaced, rebuilds the layout and re-adds every
 * item for the new orientation.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfig
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketItemFactory
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.smallscreen.utils.ScreenDimens
import com.baidu.navisdk.pronavi.util.BucketMarginUtil
import com.baidu.navisdk.ui.widget.bucket.BNBucketItem
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.LogModule

/**
 * @Description 桶层基类
 */
abstract class RGSSBaseBucketComponent<C : RouteGuideUiContext>(context: C, private val bucketType: Int) : RGUiComponent<C>(context) {

    //桶层内容view
    private var contentView: View? = null

    //桶
    private var priorityBucket: BNViewPriorityBucket? = null

    // 已经显示在桶上的item
    private var itemArray: SparseArray<BucketItem>? = null

    /**
     * Creates bucket items from configs in loadItems. It is assigned only by initFactories and is
     * dereferenced with !!, so it must stay non-null.
     */
    private var itemFactory: BucketItemFactory? = null

    /**
     * Supplies the left and right item config lists. Like the factory, it is assigned only by
     * initFactories.
     */
    private var itemConfig: BucketConfig? = null


    init {
        // Runs during construction, so both factories exist before onInit calls loadItems.
        initFactories()
    }

    /**
     * Each field is assigned only while it is null, so repeated calls keep the existing instances.
     */
    protected fun initFactories() {
        if (itemConfig == null) {
            itemConfig = RGSSBucketConfig(mContext)
        }
        if (itemFactory == null) {
            itemFactory = BucketFactory()
        }
    }

    /**
     * The component subscribes to the onCreate state and no other.
     */
    protected override fun getInterestedStates(): Array<String> {
        return arrayOf("onCreate")
    }

    override fun onStateChanged(orgState: String?, destState: String?, params: Bundle?) {
        super.onStateChanged(orgState, destState, params)
    }

    override fun refreshVisibility() {
        priorityBucket?.refreshAllViewVisibility()
    }

    /**
     * Forwards the new visibility to every item held in itemArray. Before loadItems has created
     * the array, nothing is forwarded.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        itemArray?.also { array ->
            for (i in 0 until array.size()) {
                array.valueAt(i)?.onVisibilityChanged(visible)
            }
        }
    }

    /**
     * Layout setup runs first, so the status listener is already attached when loadItems adds
     * items.
     */
    override fun onInit() {
        super.onInit()
        initLayout()
        loadItems()
    }

    /**
     * Destroys the bucket and empties itemArray. The array object itself remains, so later readers
     * see an empty array rather than null.
     */
    override fun onDestroy() {
        super.onDestroy()
        priorityBucket?.destroy()
        itemArray?.clear()
    }

    /**
     * Default bottom margin comes from the 10dp dimension resource. Subclasses may override it,
     * and initLayout applies it on every call.
     */
    protected open fun getBottomMargin(): Int {
        return ScreenDimens.getDimenPx(mContext, R.dimen.nsdk_rg_ss_navi_dimens_10dp)
    }

    protected open fun getTopMargin(): Int {
        return ScreenDimens.getDimenPx(mContext, R.dimen.nsdk_rg_ss_navi_dimens_5dp)
    }

    protected fun getItemArray(): SparseArray<BucketItem>? {
        return itemArray
    }

    protected fun getPriorityBucket(): BNViewPriorityBucket? {
        return priorityBucket
    }

    /**
     * Also called again from onConfigurationChanged. contentView records which parentView this
     * setup was done for, and that method compares against it.
     */
    protected fun initLayout() {
        contentView = parentView
        // Clears any layout change listener on the current bucket; this does nothing while
        // priorityBucket is null.
        removeLayoutListener()
        logInitBucket()
        setupStatusListener()
        setBottomMargin(getBottomMargin())
        setTopMargin(getTopMargin())
    }

    private fun removeLayoutListener() {
        priorityBucket?.removeBucketLayoutChangeListener()
    }

    protected fun logInitBucket() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "onInitBucket: ")
        }
    }

    /**
     * The listener is registered only if priorityBucket is already set; with a null bucket the
     * call is skipped.
     */
    private fun setupStatusListener() {
        val statusChangeListener = object : BNViewPriorityBucket.OnStatueChangeListener() {
            override fun onVisibleChange(bucketItem: BNBucketItem?) {
                super.onVisibleChange(bucketItem)
                logItemVisibleChange()
            }

            // Drops the removed item's id from itemArray so that getItem and getViews no longer
            // return it. A null item or id leaves the array unchanged.
            override fun onRemoveView(bucketItem: BNBucketItem?, isUserExecute: Boolean) {
                if (itemArray != null) {
                    bucketItem?.id?.let { itemArray?.remove(it) }
                }
            }
        }
        priorityBucket?.setStatusChangeListener(statusChangeListener)
    }

    protected fun logItemVisibleChange() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "onItemVisibleChange: ")
        }
    }

    /**
     * Looks up an item by id and returns it only if it is an instance of clazz. Example:
     * getItem(52, SpeedItem::class.java) gives null when itemArray is null or empty, when no item
     * has id 52, or when the stored item is of another type.
     */
    public fun <T> getItem(id: Int, clazz: Class<T>): T? {
        var item: Any? = null
        if (itemArray != null && itemArray!!.size() > 0) {
            item = itemArray!![id]
        }
        if (clazz.isInstance(item)) {
            return clazz.cast(item)
        }
        return null
    }

    protected fun setPriorityBucket(bucket: BNViewPriorityBucket?) {
        priorityBucket = bucket
    }

    /**
     * Precondition: setPriorityBucket must already hold a non-null bucket, because the !! throws
     * otherwise. Returns whether the bucket accepted the item.
     */
    protected fun addItem(item: BucketItem?, orientation: Int): Boolean {
        return priorityBucket!!.addItem(item, orientation)
    }

    protected fun loadItems() {
        // 0: 左侧桶层, 1: 右侧桶层
        val itemConfigs = when (bucketType) {
            0 -> itemConfig!!.getLeftItemConfigs()
            1 -> itemConfig!!.getRightItemConfigs()
            else -> null
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tagName, "loadItems: $itemConfigs, $bucketType")
        }
        // Any bucketType other than 0 or 1 yields null, so nothing is loaded and itemArray stays
        // as it was.
        if (itemConfigs == null) {
            return
        }
        if (isLoadSkipped(skipFlag)) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(logTag, "loadItems: $skipFlag,$bucketType")
            }
            return
        }
        // A fresh array replaces any previous one, with the config count used as its initial
        // capacity.
        itemArray = SparseArray<BucketItem>(itemConfigs.size)
        val orientation = mContext.orientation
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "loadItems start: $orientation, $priorityBucket")
        }
        itemConfigs.forEach { bucketItemConfig ->
            bucketItemConfig.bucketType = bucketType
            // bucketType is written into each config before creation, so the factory sees which
            // side the item is for. A null result is only logged and skipped.
            val item = itemFactory!!.createItem(mContext, bucketItemConfig, this)
            if (item == null) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(logTag, "loadItems:  item is null")
                }
            } else {
                item.initView()
                // Only items the bucket accepted are stored, so itemArray can hold fewer entries
                // than there are configs.
                if (addItem(item, orientation)) {
                    itemArray?.put(item.id, item)
                }
            }
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "loadItems end: $priorityBucket")
        }
    }

    protected fun isLoadSkipped(skipFlag: Int): Boolean {
        return false
    }

    /**
     * Applies the margin to parentView through BucketMarginUtil. The method is open, so subclasses
     * can replace how the bottom margin is applied.
     */
    protected open fun setBottomMargin(margin: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "setBucketMarginBottom: $margin")
        }
        BucketMarginUtil.setMarginBottom(parentView, margin)
    }

    protected open fun setTopMargin(margin: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "setBucketMarginTop: $margin")
        }
        BucketMarginUtil.setMarginTop(parentView, margin)
    }

    override fun getViews(): Array<View?>? {
        // Returns null unless there are stored items and parentView exists and is VISIBLE.
        if (itemArray == null || itemArray!!.size() == 0 || parentView == null || parentView!!.visibility != View.VISIBLE) {
            return null
        }
        // The result keeps one slot per stored item, in itemArray order. Slots for unavailable,
        // hidden or viewless items stay null, so callers must handle null entries. Example: three
        // items with the second hidden give [v0, null, v2].
        val views = arrayOfNulls<View>(itemArray!!.size())
        for (i in views.indices) {
            val item = itemArray!!.valueAt(i)
            if (item == null || !item.isAvailable || !item.isShown) {
                continue
            }
            val view = item.view
            if (view != null) {
                views[i] = view
            }

        }
        return views
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(logTag, "onConfigurationChanged: " + newConfig.orientation)
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(
                logTag,
                "onConfigurationChanged: " + contentView + ", " + parentView
            )
        }
        // Matching hash codes of contentView and the current parentView mean the parent is still
        // the one initLayout ran for, so only the item styles need refreshing.
        if (contentView != null && parentView != null && contentView.hashCode() == parentView.hashCode()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(logTag, "onConfigurationChanged if:$parentView")
            }
            refreshBucketStyle()
        } else {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.log(
                    logTag,
                    "onConfigurationChanged else:$parentView"
                )
            }
            // The parent view differs, so layout setup is redone for it (contentView, listener,
            // margins) before the items are moved over.
            initLayout()
            itemArray?.also { array ->
                if (array.size() > 0) {
                    val size = array.size()
                    for (i in 0 until size) {
                        val item = array.valueAt(i)
                        if (item != null) {
                            // For each item: clear the priority-based gone state, announce the new
                            // orientation, detach it from its old parent, recreate its view only
                            // if one was already created, then re-add it for the new orientation.
                            // Items stay in itemArray whatever addItem returns.
                            item.setGoneByPriority(false)
                            item.onOrientationChangePre(newConfig.orientation)
                            item.removeFromParent()
                            if (item.isViewCreated) {
                                item.onDestroy(true)
                                item.initView()
                            }
                            addItem(item, newConfig.orientation)
                        }
                    }
                }
            }
            // The style refresh runs after all items are re-added, so it covers the rebuilt set.
            refreshBucketStyle()
        }
    }

    protected fun refreshBucketStyle() {
        priorityBucket?.refreshAllViewStyle()
    }
}
