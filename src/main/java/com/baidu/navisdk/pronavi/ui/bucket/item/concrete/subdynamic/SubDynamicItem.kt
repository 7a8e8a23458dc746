/*
 * Defines the base for one child entry inside a bucket container. The parent asks getVisibility,
 * which returns GONE when the current state is listed in hiddenStates and otherwise defers to
 * computeVisibility. Subclasses supply the key, view creation and placement (addToLayout with
 * computeChildVisibility), hiding and view access, and may override the empty lifecycle, mode and
 * style hooks. An item reports its own changes through ParentItemCallback.onItemChanged with its
 * itemKey, so the parent can query visibility again.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.subdynamic

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig

/**
 * 主桶中的子动态内容
 */
abstract class SubDynamicItem(
    val page: RouteGuideUiContext?,
    config: BucketItemConfig?,
    val lifecycleOwner: LifecycleOwner,
    val parentCallback: ParentItemCallback
) {
    /**
     * 子布局唯一标识
     */
    abstract val itemKey: String

    /**
     * Subclasses may override these flags; all of them are false by default.
     */
    open val isOverlay: Boolean
        get() = false

    open val isCollapsible: Boolean
        get() = false

    open val isSticky: Boolean
        get() = false

    open val isInteractive: Boolean
        get() = false

    /**
     * Item子布局对应的业务状态，如果再指定的业务状态下，子布局应该设置为Gone
     */
    open val hiddenStates: Array<String>?
        get() = null

    open fun onBind() {

    }

    open fun onUnbind() {

    }

    open fun onDetach() {

    }

    open fun onModeChanged(destMode: Int) {

    }

    open fun onActiveChanged(active: Boolean) {

    }

    /** The page turned to night ([isNightMode]) or day: the item restyles its view. */
    open fun updateStyle(isNightMode: Boolean) {

    }

    /**
     * 计算item布局在父布局已添加的子View中的插入位置
     * @param bucket 父布局
     * @return 插入位置的索引
     */
    abstract fun computeChildVisibility(pos: Int, bucket: ViewGroup?): Int

    /**
     * Does a linear scan. A null or empty hiddenStates yields false, and a null fmsState never
     * matches because the entries are non-null.
     */
    private fun containsState(
        fmsState: String?,
    ): Boolean {
        // hiddenStates is read through its getter on every call, so a subclass getter that builds
        // a new array runs once per check.
        hiddenStates?.apply {
            if (isNotEmpty()) {
                for (state in this) {
                    if (state == fmsState) {
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * 处于hiddenStates中的状态时返回GONE，否则由computeVisibility决定
     */
    fun getVisibility(pos: Int, curFmsState: String): Int {
        // Hidden states take precedence over any subclass logic.
        if (containsState(curFmsState)) {
            return View.GONE
        }
        return computeVisibility(pos, curFmsState)
    }

    /**
     * 具体Item的隐藏/显示（Gone/Visible）的子类实现逻辑
     */
    protected open fun computeVisibility(pos: Int, curFmsState: String): Int {
        // By default the item stays hidden even outside hidden states, so a subclass must override
        // this to ever be shown.
        return View.GONE
    }

    /**
     * 添加Item的View到父布局中
     */
    abstract fun addToLayout(
        parentView: LinearLayout?,
        pos: Int,
    )

    /**
     * 隐藏具体Item的对应的真实View
     */
    abstract fun hideItem(pos: Int)

    abstract fun getItemView(pos: Int): View?

    /**
     * 父容器可以通过当前回调接口让item具有被管理的能力
     */
    interface ParentItemCallback {
        /**
         * 通知父容器当前item已变化
         * @param key 同{@link #getItemKey}
         */
        fun onItemChanged(key: String)
    }
}
