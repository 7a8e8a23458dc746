package com.baidu.navisdk.pronavi.ui.intervalspeed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed.SpeedStyleViewModel
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.util.jar.JarUtils

/**
 * The interval speed check's panel in a bucket: the car's speed beside the interval's value. The
 * speed shows in the view of [endAnimation], and in the one of [startOverSpeedAnim] while the car
 * is over the limit. A screen's variant gives the layout (with a container
 * `bnav_rg_interval_speed_container` and a text `bnav_rg_interval_speed_value`), the panel's
 * background ([setNormalState]) and height ([setOverSpeedState]).
 */
open class IntervalSpeedView(var uiContext: RouteGuideUiContext?) {

    /** The speed view shown now. */
    protected var curSpeedView: SpeedView? = null

    private var contentView: View? = null
    private var speedContainer: ViewGroup? = null
    private var valueView: TextView? = null
    private var intervalValue: String? = null
    private var overSpeed = false

    /** Whether the page maps to a car's screen. */
    var isMappingEnabled = false

    open fun getLayoutId(): Int = R.layout.bnav_rg_dash_board_interval_speed_layout

    /** The panel's background. */
    open fun setNormalState(): Int = 0

    /** The panel's height, 0 to keep the layout's. */
    open fun setOverSpeedState(): Int = 0

    open fun createContentView(uiContext: RouteGuideUiContext, parent: ViewGroup): View? =
        JarUtils.inflate(uiContext.activity, getLayoutId(), parent, false)

    /** The speed view while over the limit; null keeps the normal one. */
    open fun startOverSpeedAnim(): SpeedView? = null

    /** The speed view within the limit. */
    open fun endAnimation(): SpeedView? = null

    /** Shows the car's speed in the current speed view. */
    open fun updateCurSpeed(data: SpeedViewModel.SpeedViewShowModel?) {
        data ?: return
        curSpeedView?.setCurSpeed(data.speedContent, data.overSpeed, 0, data.speedUnit)
    }

    /** The car's speed changed: switches the speed view when the car goes over or back under the limit. */
    fun onSpeedChanged(data: SpeedViewModel.SpeedViewShowModel?) {
        val over = data?.overSpeed == true
        if (over != overSpeed || curSpeedView == null) {
            overSpeed = over
            showSpeedView(if (over) startOverSpeedAnim() ?: endAnimation() else endAnimation())
        }
        updateCurSpeed(data)
    }

    private fun showSpeedView(view: SpeedView?) {
        val container = speedContainer ?: return
        container.removeAllViews()
        curSpeedView = view
        view?.let { container.addView(it) }
    }

    /** The interval's value (its average speed) as the panel shows it. */
    fun setIntervalValue(value: Any?) {
        intervalValue = value?.toString()
        valueView?.text = intervalValue ?: ""
    }

    /** Builds (or returns) the panel's view in [parent]. */
    fun createView(uiContext: RouteGuideUiContext, parent: ViewGroup, slot: Int, style: SpeedStyleViewModel.SpeedStyle): View {
        this.uiContext = uiContext
        contentView?.let { return it }
        val view = createContentView(uiContext, parent) ?: android.widget.FrameLayout(parent.context)
        if (setNormalState() != 0) view.setBackgroundResource(setNormalState())
        if (setOverSpeedState() > 0) {
            view.layoutParams = (view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0))
                .apply { height = setOverSpeedState() }
        }
        speedContainer = view.findViewById(R.id.bnav_rg_interval_speed_container)
        valueView = view.findViewById(R.id.bnav_rg_interval_speed_value)
        valueView?.text = intervalValue ?: ""
        contentView = view
        overSpeed = false
        showSpeedView(endAnimation())
        return view
    }

    fun inflate(uiContext: RouteGuideUiContext, parent: ViewGroup, slot: Int, style: SpeedStyleViewModel.SpeedStyle): View =
        createView(uiContext, parent, slot, style)

    /** Back to the speed within the limit. */
    fun reset() {
        overSpeed = false
        showSpeedView(endAnimation())
    }

    fun release() {
        speedContainer?.removeAllViews()
        curSpeedView = null
        speedContainer = null
        valueView = null
        contentView = null
    }
}
