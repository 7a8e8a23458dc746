/*
 * Builds a dashboard bucket of prioritised items. onInitialize records the root view, hooks a
 * status listener and applies margins, then loadItems picks a config list by itemSource, creates
 * each item through the factory, adds it to the BNViewPriorityBucket and keeps the accepted ones
 * in a SparseArray keyed by item id. The listener drops an entry from that array whenever the
 * bucket removes its view. On a configuration change, the same root view only gets restyled; a new
 * root view gets initBucket again and every tracked item re-added for the new orientation. A
 * subclass must call setPriorityBucket before loadItems runs, since adding items dereferences the
 * bucket with !!.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket

import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.smallscreen.utils.ScreenDimens
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfig
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketItemFactory
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.util.BucketMarginUtil
import com.baidu.navisdk.ui.widget.bucket.BNBucketItem
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.LogModule

/**
 * 仪表盘Bucket基类
 */
abstract class RGDashBoardBaseBucketComponent<C : RouteGuideUiContext>(context: C, itemSource: Int) :
    RGUiComponent<C>(context) {

    /**
     * Config and factory are created in initFactories from init, and loadItems uses both with !!.
     */
    private var bucketConfig: BucketConfig? = null
    private var bucketItemFactory: BucketItemFactory? = null

    /**
     * Bucket展示容器
     */
    private var priorityBucket: BNViewPriorityBucket? = null

    /**
     * 所有展示的item
     */
    private var itemArray: SparseArray<BucketItem>? = null

    /**
     * Root view recorded by initBucket; onConfigurationChanged compares it with the current
     * mRootView to decide between a restyle and a full re-initialisation.
     */
    private var bucketView: View? = null

    /**
     * item数据来源
     */
    private val itemSource = itemSource

    /**
     * Runs at construction, so the config and factory exist before onInitialize calls loadItems.
     */
    init {
        initFactories()
    }

    override fun getWatchedStates(): Array<String> {
        return arrayOf("onCreate")
    }

    /**
     * Keeps itemArray in step with the bucket: a view the bucket removes is dropped by its id, so
     * later orientation changes do not re-add it.
     */
    private fun registerStatusListener() {
        val listener = object : BNViewPriorityBucket.OnStatueChangeListener() {
            override fun onRemoveView(removeView: BNBucketItem?, disposable: Boolean) {
                if (itemArray != null && removeView != null) {
                    itemArray!!.remove(removeView.getId())
                }
            }

            override fun onVisibleChange(firstView: BNBucketItem?) {
                super.onVisibleChange(firstView)
                logItemVisibleChange()

            }
        }
        priorityBucket?.setStatusChangeListener(listener)
    }

    private fun removeLayoutChangeListener() {
        priorityBucket?.removeBucketLayoutChangeListener()
    }

    override fun refreshViewVisibility() {
        priorityBucket?.refreshAllViewVisibility()
    }

    /**
     * Applies the value to mRootView through BucketMarginUtil; subclasses may override it to
     * change the placement.
     */
    protected open fun setMarginBottom(marginBottom: Int) {

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                TAG,
                "setBucketMarginBottom: " + marginBottom
            )
        }

        BucketMarginUtil.setMarginBottom(
            mRootView,
            newMarginBottom = marginBottom
        )

    }

    /**
     * Default bottom margin read from a dimension resource; initBucket passes the result straight
     * to setMarginBottom.
     */
    protected open fun getMarginBottom(): Int {
        return ScreenDimens.getDimension(
            context = mContext,
            resId = R.dimen.nsdk_rg_ss_navi_dimens_10dp
        )
    }

    protected open fun setMarginTop(marginTop: Int) {

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                TAG,
                "setBucketMarginTop: " + marginTop
            )
        }

        BucketMarginUtil.setMarginTop(
            mRootView,
            newMarginTop = marginTop
        )

    }

    protected open fun getMarginTop(): Int {
        return ScreenDimens.getDimension(
            context = mContext,
            resId = R.dimen.nsdk_rg_ss_navi_dimens_5dp
        )
    }

    protected fun getItemArray(): SparseArray<BucketItem>? {
        return itemArray
    }

    protected fun getPriorityBucket(): BNViewPriorityBucket? {
        return priorityBucket
    }

    /**
     * Runs from onInitialize and from onConfigurationChanged when the root view changed. It clears
     * the old layout-change listener before registering the status listener, then applies the
     * bottom margin and then the top margin.
     */
    protected fun initBucket() {
        bucketView = mRootView
        removeLayoutChangeListener()
        logInitBucket()
        registerStatusListener()
        setMarginBottom(getMarginBottom())
        setMarginTop(getMarginTop())
    }

    /**
     * Returns null when the array is missing or empty, when no item has this id, or when the
     * stored item is not an instance of cls. For example, asking for id 5 with a class that item 5
     * does not extend yields null.
     */
    fun <T> getItem(id: Int, cls: Class<T>): T? {
        var item: Any? = null
        if (itemArray != null && itemArray!!.size() > 0) {
            val baseItem = itemArray!!.get(id)
            if (cls.isInstance(baseItem)) {
                item = cls.cast(baseItem)
            }
        }
        return item as? T
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "onConfigurationChanged: ${newConfig.orientation}")
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "onConfigurationChanged: $bucketView, $mRootView")
        }

        // The same root view means the bucket is still laid out in it, so only styles are
        // refreshed and the item re-add loop below is skipped by the return.
        if (bucketView != null
            && mRootView != null
            && bucketView?.hashCode() == mRootView.hashCode()
        ) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "onConfigurationChanged if:$mRootView")
            }
            refreshViewStyle()
            return
        } else {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(TAG, "onConfigurationChanged else:$mRootView")
            }
            // The root view changed, so the bucket is re-initialised, and control falls through to
            // re-add every tracked item.
            initBucket()

        }

        itemArray?.let { array ->
            for (i in 0 until array.size()) {
                val item = array.valueAt(i)
                item?.let {

                    // Clears any priority-based hiding, so the bucket can judge the item again
                    // under the new orientation.
                    item.setGoneByPriority(false)

                    item.onOrientationChangePre(newConfig.orientation)
                    // Detaches the item's view so it can be added to the bucket again below.
                    it.removeFromParent()
                    // Items that ask for a rebuild get their view destroyed and created anew
                    // before they are re-added.
                    if (item.needRebuildOnOrientationChange()) {
                        item.onDestroy(true)
                        item.createView()
                    }

                    addItemToBucket(item, newConfig.orientation)
                }
            }
        }

        refreshViewStyle()
    }

    protected fun setPriorityBucket(bucket: BNViewPriorityBucket?) {
        priorityBucket = bucket
    }

    /**
     * 添加Item
     *
     * @return 添加item是否成功
     */
    protected fun addItemToBucket(item: BucketItem, orientation: Int): Boolean {
        // Throws if setPriorityBucket has not supplied a bucket; the return value tells whether
        // the bucket accepted the item.
        return priorityBucket!!.addItem(item, orientation)
    }

    /**
     * Creates each object only when it is null, so repeated calls keep the existing instances.
     */
    protected fun initFactories() {
        if (bucketConfig == null) {
            bucketConfig = DashBoardBucketConfig(mContext)
        }
        if (bucketItemFactory == null) {
            bucketItemFactory = BucketFactory()
        }
    }

    protected fun loadItems() {

        // itemSource 0 selects the default configs and 1 the secondary ones. Any other value
        // yields null, and loadItems then returns before creating itemArray.
        val bucketConfigItemList = when (itemSource) {
            0 -> bucketConfig!!.getDefaultItemConfigs()
            1 -> bucketConfig!!.getSecondaryItemConfigs()
            else -> null
        }

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                logTag,
                "loadItems: $bucketConfigItemList, $itemSource"
            )
        }

        bucketConfigItemList ?: return

        // shouldSkipLoad always returns false here, so this branch never stops loading.
        if (shouldSkipLoad(mLoadMode)) {

            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(
                    TAG,
                    "loadItems: $mLoadMode,$itemSource"
                )
            }
            return
        }
        // Replaces any earlier array with a new one sized to the number of configs.
        itemArray = SparseArray<BucketItem>(bucketConfigItemList.size)
        val curOrientation = mContext.orientation

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                TAG,
                "loadItems start: $curOrientation, $priorityBucket"
            )
        }

        for (i in bucketConfigItemList.indices) {
            val bucketItemConfig = bucketConfigItemList[i]!!
            // Stamps the component's source onto the config before the factory builds the item
            // from it.
            bucketItemConfig.itemSource = itemSource
            val item = bucketItemFactory!!.createItem(mContext, bucketItemConfig, this)
            if (item == null) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(
                        TAG,
                        "loadItems:  item is null"
                    )
                }
                continue
            }
            // The view is created before the add. Only items the bucket accepts are tracked, so a
            // rejected item is not kept in itemArray.
            item.createView()
            val isAdded = addItemToBucket(item, curOrientation)
            if (isAdded) {
                itemArray!!.put(item.getId(), item)
            }
        }

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                TAG,
                "loadItems end: $priorityBucket"
            )
        }
    }

    /**
     * 是否跳过加载资源
     */
    protected fun shouldSkipLoad(source: Int): Boolean {
        // Always false. The function is protected but not open, so subclasses cannot override it.
        return false
    }

    override fun onStateTransition(orgState: String, destState: String, params: Bundle) {
        super.onStateTransition(orgState, destState, params)
    }

    /**
     * initBucket runs before loadItems, so the listener and margins are in place before items are
     * added.
     */
    override fun onInitialize() {
        super.onInitialize()
        initBucket()
        loadItems()
    }

    /**
     * Returns null when there are no items or the root view is not VISIBLE. Otherwise the result
     * has one slot per tracked item, null where the item is hidden or not showing: three items
     * with a hidden middle one give [view0, null, view2].
     */
    override fun getItemViews(): Array<View?>? {
        val itemArray = getItemArray()
        itemArray ?: return null

        if (itemArray.size() == 0 || mRootView?.getVisibility() != View.VISIBLE) {
            return null
        }

        return Array(itemArray.size()) { index ->
            val item = itemArray.valueAt(index)
            if (item != null && item.isItemVisible() && item.isShowing()) {
                item.getItemView()
            } else {
                null
            }
        }
    }

    /**
     * Forwards the parent's visibility change to every tracked item.
     */
    override fun onVisibilityChanged(changedToVisible: Boolean) {
        super.onVisibilityChanged(changedToVisible)
        val itemArray = getItemArray()

        itemArray?.let { array ->
            for (i in 0 until array.size()) {
                array.valueAt(i)?.let {
                    it.onParentVisibilityChanged(changedToVisible)
                }
            }
        }
    }

    /**
     * Destroys the bucket and empties itemArray; the array object itself stays.
     */
    override fun onRelease() {
        super.onRelease()

        priorityBucket?.destroy()
        itemArray?.clear()
    }

    protected fun logInitBucket() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                TAG,
                "onInitBucket: "
            )
        }
    }

    protected fun logItemVisibleChange() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                TAG,
                "onItemVisibleChange: "
            )
        }
    }

    /**
     * Used after configuration changes to restyle every view in the bucket.
     */
    protected fun refreshViewStyle() {
        priorityBucket?.refreshAllViewStyle()
    }

}
