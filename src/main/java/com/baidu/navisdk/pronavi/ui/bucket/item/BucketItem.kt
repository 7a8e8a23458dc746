package com.baidu.navisdk.pronavi.ui.bucket.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.ui.widget.bucket.BNBucketItem
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket

/**
 * An item of a navigation page's bucket, placed by its [BucketItemConfig]: it builds its view in
 * the page's context, observes its data with the owner's lifecycle from the time its view is built
 * until it is destroyed, and hides while an item its config names as excluding it shows.
 */
abstract class BucketItem(
    open val uiContext: PageUiContext?,
    val config: BucketItemConfig?,
    val owner: LifecycleOwner?
) : BNBucketItem(
    config?.id ?: 0, config?.priority ?: 0, config?.index ?: 0,
    config?.location ?: BNViewPriorityBucket.ItemLocation.START
) {
    val lifecycleOwner: LifecycleOwner?
        get() = owner

    private var observing = false

    open fun getLogTag(): String = javaClass.simpleName

    override fun getItemContext(): Context? = uiContext?.activity

    override fun isExcludedBy(other: BNBucketItem): Boolean {
        val otherConfig = (other as? BucketItem)?.config ?: return false
        return config?.isExcludedBy(otherConfig) == true
    }

    //region view: each spelling hands on to the next
    override fun createView(parentView: ViewGroup, orientation: Int, context: Context, isBucket: Boolean): View? =
        createItemView(parentView, orientation, context, isBucket)

    open fun createItemView(parentView: ViewGroup, orientation: Int, context: Context, bNightMode: Boolean): View? =
        onCreateView(parentView, orientation, context, bNightMode)

    open fun onCreateView(parentView: ViewGroup, request: Int, context: Context, isInit: Boolean): View? =
        createPanelView(parentView, request, context, isInit)

    protected open fun createPanelView(parentView: ViewGroup, orientation: Int, context: Context, isInit: Boolean): View? = null

    /** The bottom margin of the item's view; [defaultMarginBottom] unless the item says otherwise. */
    open fun getBottomMargin(orientation: Int, defaultMarginBottom: Int): Int = getSpacing(orientation, defaultMarginBottom)

    /** The space under the item in [orientation]; each spelling hands on to the next, the last gives [defaultSpacing]. */
    protected open fun getSpacing(orientation: Int, defaultSpacing: Int): Int = getVerticalMargin(orientation, defaultSpacing)

    protected open fun getVerticalMargin(orientation: Int, defaultSpacing: Int): Int = defaultSpacing

    /** The side margin of the item's view; [defaultMarginRight] unless the item says otherwise. */
    open fun getMarginWithExtra(orientation: Int, defaultMarginRight: Int): Int = getPanelMargin(orientation, defaultMarginRight)

    //region panel items (the recommendation panels): each spelling hands on to the next
    protected open fun getPanelMargin(orientation: Int, defaultMargin: Int): Int = getHorizontalOffset(orientation, defaultMargin)

    protected open fun getHorizontalOffset(orientation: Int, defaultMargin: Int): Int = getOffsetX(orientation, defaultMargin)

    protected open fun getOffsetX(orientation: Int, defaultMargin: Int): Int = defaultMargin

    /** The top offset of the panel; [defaultOffset] unless the item says otherwise. */
    protected open fun getPanelOffset(orientation: Int, defaultOffset: Int): Int = getOffsetY(orientation, defaultOffset)

    protected open fun getOffsetY(orientation: Int, defaultOffset: Int): Int = getShadowOffset(orientation, defaultOffset)

    protected open fun getShadowOffset(orientation: Int, defaultOffset: Int): Int = defaultOffset

    /** The width of the panel; [defaultWidth] unless the item says otherwise. */
    protected open fun getPanelWidth(orientation: Int, defaultWidth: Int): Int = defaultWidth

    protected open fun getPanelTag(): String = getLogTag()

    /** Whether the panel shows whatever the other items do. */
    open fun isAlwaysShown(): Boolean = false

    /** The page states and events that bring the panel up; none by default. */
    open fun getTriggerStates(): Array<String> = emptyArray()

    open fun getTriggerEvents(): Array<String> = emptyArray()

    open fun isPanelEnabled(): Boolean = true

    /** Whether the user may close the panel. */
    open fun canDismiss(): Boolean = true

    /** Drops the map bubble the panel shows. */
    open fun clearBubble() {}

    protected open fun getPanelVisibility(orientation: Int): Int = View.VISIBLE
    //endregion

    override fun initView() {
        val created = isViewCreated
        super.initView()
        val view = view ?: return
        if (!created) {
            // A view that brings its own layout keeps its width; the panel width is the
            // placeholder for one that has none.
            val own = view.layoutParams as? ViewGroup.MarginLayoutParams
            val params = own
                ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = getBottomMargin(orientation, params.bottomMargin)
            params.rightMargin = getMarginWithExtra(orientation, params.rightMargin)
            params.topMargin = getPanelOffset(orientation, params.topMargin)
            if (own == null) params.width = getPanelWidth(orientation, params.width)
            view.layoutParams = params
        }
        if (!observing) {
            observing = true
            startObserving()
            onStart()
        }
    }
    //endregion

    //region visibility: each spelling hands on to the next
    /** True while the item's view shows. */
    open fun isVisible(): Boolean = view?.visibility == View.VISIBLE

    /** Shows or hides the item's view at once. */
    open fun setVisible(visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Whether the item may show while the enlarged junction shows. */
    protected open fun shouldShowInRoadmap(): Boolean = false

    /** The page states the item needs to stay up in; none by default. */
    open fun getRequiredStates(): Array<String>? = null

    /** The page states in which the item hides; none by default. */
    open fun getConflictItems(): Array<String>? = null

    /** Whether the item's view takes clicks (and long clicks). */
    open fun isClickable(): Boolean = false

    /** Whether the bucket refreshes the item's visibility on every bucket refresh. */
    open fun isAutoRefresh(): Boolean = false

    override fun computeVisibility(priorityLevel: Int): Int = getVisibility(orientation)

    open fun getVisibility(orientation: Int): Int = updateSubItemVisibility(orientation)

    open fun updateSubItemVisibility(orientation: Int): Int =
        if (isPanelEnabled()) getPanelVisibility(orientation) else View.GONE
    //endregion

    /** Runs when the item starts observing its data (its view is built), and when it stops. */
    open fun onStart() {}

    open fun onStop() {}

    /** The item's inner padding in a panel of [pageType] at [uiMode]. */
    open fun getPanelPadding(uiMode: Int, pageType: Int): Int = 0

    //region items made of sub-items (the dynamic button area): none by default
    /** Whether a sub-item wants to show over the map (as an overlay). */
    open fun hasActiveSubItem(): Boolean = false

    /** Whether a sub-item may be folded away. */
    open fun hasPendingSubItem(): Boolean = false

    /** Whether a sub-item stays up whatever the others do. */
    open fun hasStickySubItem(): Boolean = false

    /** Whether a sub-item takes the user's input. */
    open fun hasInteractiveSubItem(): Boolean = false

    /** Whether the item itself shows over the map. */
    open fun isOverlay(): Boolean = false
    //endregion

    /** Whether the item may float over the map. */
    open fun supportFloatAction(): Boolean = false

    /** The page states in which the item hides. */
    open fun getHideOnStates(): Array<String>? = null

    /** The page's display state (day or night…) changed. */
    open fun onDisplayStateChanged(state: Int) {}

    //region data: observed while the view exists
    open fun startObserving() = onStartObserving()

    open fun onStartObserving() = observeData()

    open fun observeData() {}

    open fun stopObserving() = onStopObserving()

    open fun onStopObserving() = unobserveData()

    open fun unobserveData() = removeObservers()

    open fun removeObservers() = removeDataObservers()

    open fun removeDataObservers() {}
    //endregion

    override fun onDestroy(isOrientationChange: Boolean) {
        if (observing) {
            observing = false
            stopObserving()
            onStop()
        }
        super.onDestroy(isOrientationChange)
    }
}
