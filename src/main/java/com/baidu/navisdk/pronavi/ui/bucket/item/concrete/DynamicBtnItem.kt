/*
 * Hosts two sub buttons, collect and safety escort, inside one LinearLayout whose direction
 * follows the screen orientation. The sub items are built in init and stored by string key, and
 * each one gets this item as its callback. Lifecycle, style and visibility calls are passed on to
 * every sub item, and the area is shown when any child reports itself visible. The root layout is
 * created lazily and reused. When the orientation flips, the layout is turned around and the child
 * views are re-inserted at the positions the children compute.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.subdynamic.SubDynamicItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.subdynamic.item.DynamicBtnCollectItem
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.subdynamic.item.SafetyEscortItem
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 动态按钮区域，聚合采集、安全护航等子动态按钮。
 */
class DynamicBtnItem(
    uiContext: RouteGuideUiContext?,
    config: BucketItemConfig?,
    owner: LifecycleOwner
) : BucketItem(uiContext, config, owner), SubDynamicItem.ParentItemCallback {
    /**
     * Returns the base value cast to the nullable RouteGuideUiContext type, so a null from the
     * base class passes straight through.
     */
    override val uiContext: RouteGuideUiContext?
        get() = super.uiContext as RouteGuideUiContext?


    private val subItemMap: HashMap<String, SubDynamicItem> = HashMap()

    /**
     * Stays null until ensureRootLayout runs while uiContext is non-null.
     */
    private var rootLayout: LinearLayout? = null

    /**
     * Passing this as the callback lets each sub item call onItemChanged. The collect accessors
     * below depend on the key "dynamic_btn_collect".
     */
    init {
        subItemMap["dynamic_btn_collect"] =
            DynamicBtnCollectItem(uiContext, config, owner, this)
        subItemMap["safety_escort_item"] =
            SafetyEscortItem(uiContext, config, owner, this)
    }

    /**
     * 子按钮请求刷新显示时，刷新本区域的可见性。
     */
    override fun onItemChanged(subItemName: String) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.debug("RGDynamicBtnItem", "onParentItemRefreshVisible: $subItemName")
        }
        // Recomputes visibility for the whole area through the inherited refreshVisible, not just
        // for the sub item that changed.
        refreshVisible()
    }

    override fun updateStyle(isNightMode: Boolean) {
        super.updateStyle(isNightMode)
        // Applies night mode to this item first, then to each sub item.
        subItemMap.forEach { it.value.updateStyle(isNightMode) }
    }

    /**
     * These collect helpers cast with as?. If the entry is missing or has another type, they
     * return null or false, and triggerCollectClick and setCollectSubtitle do nothing.
     */
    fun getCollectBtnView(): View? =
        (subItemMap["dynamic_btn_collect"] as? DynamicBtnCollectItem)?.getCollectBtnView()

    fun isCollectChecked(): Boolean =
        (subItemMap["dynamic_btn_collect"] as? DynamicBtnCollectItem)?.isChecked() ?: false

    fun isCollectActive(): Boolean =
        (subItemMap["dynamic_btn_collect"] as? DynamicBtnCollectItem)?.isActive() ?: false

    fun triggerCollectClick() {
        (subItemMap["dynamic_btn_collect"] as? DynamicBtnCollectItem)?.triggerClick()
    }

    /**
     * 横屏时使用专用的底部间距。
     */
    override fun getBottomMargin(orientation: Int, defaultMarginBottom: Int): Int {
        // In landscape, a fixed dimension replaces defaultMarginBottom completely. Any other
        // orientation uses the base rule.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_btn_dynamic_btn_land_margin_bottom)
        }
        return super.getBottomMargin(orientation, defaultMarginBottom)
    }

    /**
     * 创建主 UI 根布局，按屏幕方向决定排列方式。
     */
    override fun createItemView(
        parentView: ViewGroup,
        orientation: Int,
        context: Context,
        bNightMode: Boolean
    ): View? {
        // An existing layout is returned as it is and the orientation argument is ignored, so a
        // reused layout keeps its old direction until changeRootLayoutParams runs. The result is
        // null if uiContext was null.
        ensureRootLayout(orientation)
        return rootLayout
    }

    /**
     * 满足特定条件时为根视图增加额外的右侧边距。
     */
    override fun getMarginWithExtra(orientation: Int, defaultMarginRight: Int): Int {
        val baseMargin = super.getMarginWithExtra(orientation, defaultMarginRight)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // uiContext must be non-null in landscape because of the non-null assertion. The 5dp
            // extra is added to the base margin only when VM mapping is enabled.
            if (uiContext!!.isVmMappingEnabled()) {
                return baseMargin + JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_5dp)
            }
        }
        return baseMargin
    }

    /**
     * 实例化或复用主布局容器。
     */
    private fun ensureRootLayout(orientation: Int) {
        if (rootLayout == null) {
            uiContext?.let {
                // Built on the application context. Landscape gives a HORIZONTAL layout with LEFT
                // gravity, and every other orientation value gives VERTICAL with BOTTOM gravity.
                rootLayout  = LinearLayout(it.activity.applicationContext).apply {
                    this.orientation = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        LinearLayout.HORIZONTAL
                    } else {
                        LinearLayout.VERTICAL
                    }
                    gravity = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Gravity.LEFT
                    } else {
                        Gravity.BOTTOM
                    }
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        }
    }

    fun setCollectSubtitle(text: String?) {
        (subItemMap["dynamic_btn_collect"] as? DynamicBtnCollectItem)
            ?.setCollectSubtitle(text)
    }

    /**
     * 根据当前导航状态更新各子动态按钮的显示，返回整体可见性。
     */
    override fun updateSubItemVisibility(orientation: Int): Int {
        // Visibility starts as GONE, and the first visible child turns it to VISIBLE. For example,
        // if collect is visible and escort is gone, the result is VISIBLE: collect is added and
        // escort is hidden. An empty state string is used when uiContext is null.
        var parentVisibility = View.GONE
        subItemMap.forEach {
            val childVisibility = it.value.getVisibility(orientation, uiContext?.getCurrentState() ?: "")
            if (childVisibility == View.VISIBLE) {
                parentVisibility = View.VISIBLE
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.debug("RGDynamicBtnItem", "visibility: ${it.value.itemKey} is visible ")
                }
                // Makes sure the root exists before a child attaches to it. It can still be null
                // here if uiContext is null.
                ensureRootLayout(orientation)
                it.value.addToLayout(rootLayout, orientation)
            } else {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.debug("RGDynamicBtnItem", "visibility: ${it.value.itemKey} is gone ")
                }
                it.value.hideItem(orientation)
            }
        }
        return parentVisibility
    }

    /**
     * 判断是否存在需要浮层展示的子动态按钮。
     */
    override fun hasActiveSubItem(): Boolean {
        // Only the children's overlay flags count here, because this container's own isOverlay
        // always returns false.
        return subItemMap.any { it.value.isOverlay }
    }

    override fun isOverlay(): Boolean {
        return false
    }

    /**
     * 检测是否存在可收拢的子动态按钮。
     */
    override fun hasPendingSubItem(): Boolean {
        return subItemMap.any { it.value.isCollapsible }
    }

    /**
     * 检测是否存在可滞留的子动态按钮。
     */
    override fun hasStickySubItem(): Boolean {
        return subItemMap.any { it.value.isSticky }
    }

    override fun onDestroy(isChangeOrientation: Boolean) {
        super.onDestroy(isChangeOrientation)
        // Destroy unbinds each child, show binds each child, and hide detaches each child, each
        // after the base handling.
        subItemMap.forEach { it.value.onUnbind() }
    }

    override fun onShow() {
        super.onShow()
        subItemMap.forEach { it.value.onBind() }
    }

    override fun onHide() {
        super.onHide()
        subItemMap.forEach { it.value.onDetach() }
    }

    /**
     * 针对屏幕方向变化重新挂载根布局，并同步子按钮模式。
     */
    override fun onRefreshViewStyle(orientation: Int) {
        super.onRefreshViewStyle(orientation)

        // Children are moved only when the layout direction actually changed. Each view is
        // detached from its current parent and inserted at the index computed by its sub item.
        // onModeChanged runs on every call, whether or not anything was moved.
        if (changeRootLayoutParams(orientation)) {
            rootLayout?.removeAllViews()
            subItemMap.forEach {
                it.value.getItemView(orientation)?.let { view ->
                    ViewUtils.removeFromParent(view)
                    val index = it.value.computeChildVisibility(orientation, rootLayout)
                    rootLayout?.addView(view, index)
                }
            }
        }
        subItemMap.forEach { it.value.onModeChanged(orientation) }
    }

    /**
     * 根据方向变化更新根布局方向和重心。
     *
     * @return 是否发生了方向调整
     */
    private fun changeRootLayoutParams(orientation: Int): Boolean {
        if (LogModule.PRO_NAV.isEnabled())
            LogModule.PRO_NAV.debug("RGDynamicBtnItem", "changeRootLayoutParams: $orientation, ${rootLayout?.orientation}")
        rootLayout?.let {
            // Compares the current direction with the target direction. For example, a vertical
            // root in landscape becomes HORIZONTAL with LEFT gravity and the method returns true.
            // It returns false when the root is null or already matches.
            if (it.orientation != if (orientation == Configuration.ORIENTATION_LANDSCAPE) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL) {

                rootLayout?.let {
                    it.orientation = if (orientation == Configuration.ORIENTATION_LANDSCAPE) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
                    it.gravity = if (orientation == Configuration.ORIENTATION_LANDSCAPE) Gravity.LEFT else Gravity.BOTTOM
                }
                return true
            }
        }
        return false
    }

    override fun hasInteractiveSubItem(): Boolean {
        // True when any sub item reports itself as interactive.
        return subItemMap.any { it.value.isInteractive}
    }
}
