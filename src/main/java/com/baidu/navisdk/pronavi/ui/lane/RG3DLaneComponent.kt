/*
 * Shows a 3D lane-line view inside the guide car container and keeps it in step with lane data
 * from the view model. The lane list observer caches each list in laneItems and passes it to
 * updateLaneLine, which hands it to the view. Configuration changes and view size changes re-apply
 * that cached list so the view redraws without new data. A second observer on the guide panel mode
 * requests or resets the map mode. The view is created lazily in onCreateView and released in
 * onDestroy.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.res.Configuration
import android.view.View
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelModeViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer
import com.baidu.navisdk.ui.routeguide.model.RGGuideStateModel
import com.baidu.navisdk.util.common.LogModule

open class RG3DLaneComponent<C : RouteGuideUiContext>(context: C) : RGUiModuleGroup<C>(context),
    RG3DLaneLineView.OnSizeChangeCallback {
    protected val laneViewModel: LaneLineViewModel = context.getUiModel(LaneLineViewModel::class.java)
    /**
     * Last list delivered by laneObserver, reused by later redraws; stays null until the first
     * delivery.
     */
    private var laneItems: ArrayList<Int>? = null
    protected var laneLineView: RG3DLaneLineView? = null

    override fun getModuleName(): String {
        return "LaneView3D"
    }

    override fun initObservers() {
        // Bound to this component's lifecycle, so deliveries stop when it is no longer active.
        laneViewModel.getLaneSecondList().observe(this, laneObserver)
        context.getUiModel(GuidePanelModeViewModel::class.java).modeLiveData.observe(this) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.printLog(tag, "getCurrentTypeState: state = $it")
            }
            // Any mode other than 2 re-requests map mode 7 while the lane line is shown
            if (it != 2) {
                laneViewModel.let { viewModel ->
                    if (viewModel.isLaneLineShow()) {
                        if (RGGuideStateModel.getInstance().isActive()) {
                            MapModeContainer.getInstance().requestMode(7, true, 2)
                        }
                    }
                }
            } else {
                // In mode 2 the map mode is reset instead, whether or not the lane line is shown.
                MapModeContainer.getInstance().resetMode(false)
            }
        }
    }

    protected val laneObserver = Observer<ArrayList<Int>?> { lineItems ->
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "onLaneDataChange===${lineItems}")
        }
        // Cached before drawing so onConfigurationChanged and onSizeChange redraw with the same
        // list.
        laneItems = lineItems
        updateLaneLine(lineItems)
    }

    override fun onCreateView(type: Int, view: View?): View {
        // Repeated calls return the same view; registering this component as its size callback
        // routes size changes to onSizeChange.
        if (laneLineView == null) {
            laneLineView = RG3DLaneLineView(context.activity).apply {
                mOnSizeChangeCallback = this@RG3DLaneComponent
            }
        }
        return laneLineView as RG3DLaneLineView
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "onConfigurationChanged ===")
        }
        updateLaneLine(laneItems)
    }

    protected open fun updateLaneLine(lineItems: ArrayList<Int>?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(
                tag,
                "updateLaneLine: lineItems size: ${lineItems?.size}, isLaneShow:" + laneViewModel.isLaneLineEnabled()
            )
        }
        // A null or empty list changes nothing on the view. A non-empty list is drawn only while
        // the lane line is enabled, together with the current value of getLaneLineData, which may
        // be null.
        if (lineItems != null && lineItems.size > 0) {
            if (laneViewModel.isLaneLineEnabled()) {
                val laneLineData = laneViewModel.getLaneLineData().value
                laneLineView?.setLaneData(lineItems, laneLineData)
            }
            return
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "updateLaneLine: lineItems size is 0")
        }
    }

    override fun getParentId(): Int {
        return R.id.bn_rg_main_guide_car_container
    }

    override fun onDestroy() {
        super.onDestroy()
        laneViewModel.getLaneSpeedList().removeObserver(laneObserver)
        laneLineView?.release()
        // Dropping the reference makes a later onCreateView build a fresh view.
        laneLineView = null
    }

    override fun onSizeChange(width: Int, height: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "onSizeChange===")
        }
        // Redraws the cached list so the view fits its new size.
        updateLaneLine(laneItems)
    }
}
