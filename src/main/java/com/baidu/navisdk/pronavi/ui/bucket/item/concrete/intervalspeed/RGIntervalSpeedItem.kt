/*
 * Shows the interval speed check as a bucket item, fed from two page view models. observeData
 * attaches three observers: one copies the section's state into a single IntervalSpeedHolder, one
 * passes the car's speed to it, and one tracks whether the car is in a section and asks for a
 * visibility refresh. Updates reach the view only after createView has made the holder.
 * removeDataObservers detaches the same observer instances that observeData attached.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.intervalspeed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.pronavi.data.vm.IntervalSpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.speed.speedview.IntervalSpeedHolder
import com.baidu.navisdk.speed.viewmodel.IntervalSpeedViewModel.IntervalSpeedState

/**
 * The interval speed check of a phone's guidance page (the left bucket's item 3): the section's
 * limit, the car's speed, the average speed so far and the distance left, in an
 * [IntervalSpeedHolder] that shows while the car is in a section.
 */
class RGIntervalSpeedItem(uiContext: RouteGuideUiContext, config: BucketItemConfig, owner: LifecycleOwner) :
    BucketItem(uiContext, config, owner) {

    /**
     * Narrows the base's context to the constructor's type, so getUiModel and isCurrentState need
     * no cast below.
     */
    override val uiContext: RouteGuideUiContext
        get() = super.uiContext as RouteGuideUiContext

    /**
     * Null until createView first runs, so any state or speed update that arrives earlier is
     * dropped.
     */
    private var holder: IntervalSpeedHolder? = null

    /**
     * Last value of the section visibility data, where null counts as outside a section.
     */
    private var inSection = false

    private val intervalObserver = Observer<IntervalSpeedViewModel.IntervalSpeedState?> { state ->
        state ?: return@Observer
        // Copies the page model's state into the speed package's own state type. Note that
        // limitSpeedColor lands in speedColor and remainDistColor lands in speedSecondColor.
        holder?.updateIntervalSpeed(IntervalSpeedState().apply {
            limitSpeed = state.limitSpeed
            averageSpeed = state.averageSpeed
            averageSpeedUnit = state.averageSpeedUnit
            averageSpeedColor = state.averageSpeedColor
            averageSpeedSecondColor = state.averageSpeedSecondColor
            remainDist = state.remainDist
            remainDistUnit = state.remainDistUnit
            speedColor = state.limitSpeedColor
            speedSecondColor = state.remainDistColor
        })
    }

    private val speedObserver = Observer<SpeedViewModel.SpeedViewShowModel?> {
        it ?: return@Observer
        holder?.setCurSpeed(it.speedContent, it.overSpeed, it.speedTextSize, it.speedUnit)
    }

    private val visibleObserver = Observer<Boolean?> {
        // Refreshes only on a real change. For example, null after false is no change, because
        // both read as outside a section.
        if (inSection != (it == true)) {
            inSection = it == true
            refreshVisible()
        }
    }

    override fun createView(parentView: ViewGroup, orientation: Int, context: Context, isBucket: Boolean): View {
        // Returns the existing holder if there is one, so a later createView call gets the same
        // view and its last data.
        return holder ?: IntervalSpeedHolder(false, context, null, 0).also {
            holder = it
            it.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.showWithoutAnimation()
        }
    }

    override fun observeData() {
        // Without a lifecycle owner, nothing is observed.
        val owner = lifecycleOwner ?: return
        uiContext.getUiModel(IntervalSpeedViewModel::class.java)?.run {
            getStateData()?.observe(owner, intervalObserver)
            getSpeedVisibleData().observe(owner, visibleObserver)
        }
        uiContext.getUiModel(SpeedViewModel::class.java)?.speedLiveData?.observe(owner, speedObserver)
    }

    override fun removeDataObservers() {
        uiContext.getUiModel(IntervalSpeedViewModel::class.java)?.run {
            getStateData()?.removeObserver(intervalObserver)
            getSpeedVisibleData().removeObserver(visibleObserver)
        }
        uiContext.getUiModel(SpeedViewModel::class.java)?.speedLiveData?.removeObserver(speedObserver)
    }

    /** Shows in a section while the page guides (the states the speed item shows in). */
    override fun getVisibility(orientation: Int): Int =
        if (inSection && uiContext.isCurrentState("SimpleGuide", "EnlargeRoadmap", "Voice")) View.VISIBLE else View.GONE

    override fun onDestroy(isOrientationChange: Boolean) {
        super.onDestroy(isOrientationChange)
        // On an orientation change the holder is not hidden, so the recreated view stays shown.
        if (!isOrientationChange) holder?.hide()
    }
}
