/*
 * Shows the guidance lane lines inside a bucket slot by hosting a MapSubView in a centred wrapper
 * layout, and decides its own visibility. Three LiveData sources drive it: the guide panel mode,
 * the lane info and the lane-visible flag. Each observer updates the sub view or the cached mode
 * and then calls refreshVisible. computeVisibility combines the cached mode with a query to
 * RGNormalLaneLineComponent, and onVisibleChange tells that same component when the bucket copy is
 * shown or hidden. startObserving registers the observers only when a lifecycle owner exists, and
 * stopObserving removes them.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelModeViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapSubView
import com.baidu.navisdk.util.common.LogModule

/**
 * 车道线bucket
 */
class LaneLineItem(
    uiContext: RouteGuideUiContext,
    config: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, config, owner) {
    /**
     * The cast throws ClassCastException if the base class holds a different context type.
     */
    override val uiContext: RouteGuideUiContext
        get() = super.uiContext as RouteGuideUiContext


    /**
     * Set by createView and read by the observers and computeVisibility. It is null until
     * createView runs, so the safe calls on it do nothing before then.
     */
    private var subView: MapSubView? = null
    private val modeObserver = Observer<Int> { mode ->
        updateGuidePanelMode(mode)
    }

    // 引导面板模式，仅在 1、4 时可显示车道线
    private var guidePanelMode: Int = 1

    private fun isLaneLineEnabled(): Boolean {
        // A null at any step of the chain (no api center, no target, no result) yields false. The
        // lane line therefore counts as enabled only when the component answers resultA with true.
        return uiContext?.apiCenter?.target("RGNormalLaneLineComponent")?.command(10001)?.call()
            ?.getBoolean("resultA") == true
    }

    private fun updateGuidePanelMode(mode: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("LaneLineItem", "updateGuidePanelMode: $mode")
        }
        // Refreshes only on a real change. Because the field starts at 1, a first emission of 1
        // triggers no refresh.
        if (guidePanelMode != mode) {
            guidePanelMode = mode
            refreshVisible()
        }
    }

    /**
     * 获取subView
     */
    fun getSubView(): MapSubView? {
        return subView
    }

    override fun createView(
        parentView: ViewGroup,
        orientation: Int,
        context: Context,
        isBucket: Boolean
    ): View {
        val parentLayout = RelativeLayout(context)

        // Every call to createView builds a fresh MapSubView and replaces the reference held in
        // subView.
        val view = MapSubView(uiContext.activity, null, uiContext.getSubview(), 102)
        subView = view

        // A View can have only one parent, so the content view is detached from any earlier
        // parent, which is also hidden, before addView below. Without this step, addView would
        // throw IllegalStateException.
        if (view.getContentView().parent != null) {
            (view.getContentView().parent as View).visibility = View.GONE
            (view.getContentView().parent as ViewGroup).removeView(view.getContentView())
        }
        view.show()
        view.refreshView()

        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)

        parentLayout.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        parentLayout.addView(view.getContentView(), layoutParams)

        return parentLayout
    }

    override fun computeVisibility(itemPriorityLevel: Int): Int {
        // The extra view is hidden on every visibility pass, whatever the result turns out to be.
        subView?.getExtraView()?.visibility = View.GONE
        // Only modes 1 and 4 can show the item, and only when the component reports lanes as
        // enabled. For example, mode 2 returns GONE without querying the component.
        return when (guidePanelMode) {
            1 -> {
                if (isLaneLineEnabled()) View.VISIBLE else View.GONE
            }

            4 -> {
                if (isLaneLineEnabled()) View.VISIBLE else View.GONE
            }

            else -> {
                View.GONE
            }
        }
    }

    override fun isAutoRefresh(): Boolean {
        return true
    }

    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        // The normal lane line gives way while the bucket shows the lanes.
        uiContext?.apiCenter?.target("RGNormalLaneLineComponent")?.command(if (visibility == View.VISIBLE) 10008 else 10009)?.call()
    }

    override fun onDestroy(isOrientationChange: Boolean) {
        super.onDestroy(isOrientationChange)
        subView?.dispose()
    }

    override fun startObserving() {
        super.startObserving()
        // Without a lifecycle owner nothing is registered, so the item will not react to mode or
        // lane changes.
        if (this.lifecycleOwner != null) {
            val viewModel = uiContext.getViewModel(GuidePanelModeViewModel::class.java)
            viewModel?.modeLiveData?.observe(this.lifecycleOwner!!, modeObserver)
            uiContext.getUiModel(LaneLineViewModel::class.java).getLaneLineData().observe(this.lifecycleOwner!!, laneObserver)
            uiContext.getUiModel(LaneLineViewModel::class.java).getLaneLineVisibleData().observe(this.lifecycleOwner!!, laneVisibleObserver)
        }
    }

    /** The bucket's lanes follow the guidance's lane info. */
    private val laneObserver = Observer<LaneInfo?> { info ->
        subView?.showLanes(info)
        // Passes the lane info on even when it is null, then re-evaluates visibility so the slot
        // follows the new content.
        refreshVisible()
    }

    /** The guide point passed (the shown state turning false): the bucket's lanes go. */
    private val laneVisibleObserver = Observer<Boolean?> { visible ->
        if (visible == false) {
            subView?.showLanes(null)
            refreshVisible()
        }
    }

    override fun stopObserving() {
        super.stopObserving()
        // Removal runs whether or not registration took place, since LiveData ignores removal of
        // an observer it does not hold.
        val viewModel = uiContext.getViewModel(GuidePanelModeViewModel::class.java)
        viewModel?.modeLiveData?.removeObserver(modeObserver)
        uiContext.getUiModel(LaneLineViewModel::class.java).getLaneLineData().removeObserver(laneObserver)
        uiContext.getUiModel(LaneLineViewModel::class.java).getLaneLineVisibleData().removeObserver(laneVisibleObserver)
    }
}
