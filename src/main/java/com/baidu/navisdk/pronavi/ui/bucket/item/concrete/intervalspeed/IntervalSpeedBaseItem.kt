package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.intervalspeed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.pronavi.data.vm.IntervalSpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.intervalspeed.IntervalSpeedView

/**
 * The bucket item of the interval speed check: a screen's [IntervalSpeedView] made in
 * createItemView or createView, fed the car's speed and the interval's average speed while the
 * item's view exists. [dispose] runs when the item goes.
 */
abstract class IntervalSpeedBaseItem(
    uiContext: RouteGuideUiContext?,
    config: BucketItemConfig?,
    owner: LifecycleOwner?
) : BucketItem(uiContext, config, owner) {

    override val uiContext: RouteGuideUiContext
        get() = super.uiContext as RouteGuideUiContext

    protected var intervalSpeedView: IntervalSpeedView? = null

    private val speedObserver = Observer<SpeedViewModel.SpeedViewShowModel> { intervalSpeedView?.onSpeedChanged(it) }

    private val intervalObserver = Observer<IntervalSpeedViewModel.IntervalSpeedState> {
        intervalSpeedView?.setIntervalValue(it?.averageSpeed)
    }

    override fun observeData() {
        val owner = lifecycleOwner ?: return
        uiContext.getUiModel(SpeedViewModel::class.java)?.speedLiveData?.observe(owner, speedObserver)
        uiContext.getUiModel(IntervalSpeedViewModel::class.java)?.getStateData()?.observe(owner, intervalObserver)
    }

    override fun removeDataObservers() {
        uiContext.getUiModel(SpeedViewModel::class.java)?.speedLiveData?.removeObserver(speedObserver)
        uiContext.getUiModel(IntervalSpeedViewModel::class.java)?.getStateData()?.removeObserver(intervalObserver)
    }

    /** The bucket's group is told to refresh the items beside this one. */
    open fun notifyGroupRefresh() {}

    open fun isCollapsible(): Boolean = true

    open fun getItemPadding(position: Int, count: Int): Int = 0

    /** The space below the item. */
    override fun getSpacing(orientation: Int, defaultSpacing: Int): Int = defaultSpacing

    override fun getBottomMargin(orientation: Int, defaultMarginBottom: Int): Int = getSpacing(orientation, defaultMarginBottom)

    /** Drops the item's view. */
    open fun dispose() {
        intervalSpeedView?.release()
    }

    override fun onDestroy(isOrientationChange: Boolean) {
        super.onDestroy(isOrientationChange)
        if (!isOrientationChange) dispose()
    }
}
