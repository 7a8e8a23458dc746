/*
 * Shows lane lines on the dashboard. The LaneLineViewModel is fetched in init, and its cityIds
 * LiveData drives updates. On each change, the container is shown and the DashBoardLaneLineView is
 * redrawn with the city ids and the current laneInfo while isLaneLineShown holds; otherwise the
 * container is hidden. visibleEnabled forces GONE when false; it is set to true in init and never
 * changed here. Configuration changes redraw the view when lane lines are shown.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.laneline.viewmodel.LaneLineViewModel
import com.baidu.navisdk.pronavi.dashboard.bucket.view.DashBoardLaneLineView
import com.baidu.navisdk.pronavi.dashboard.uiframe.RGDashBoardContext
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.util.common.LogModule

class RGDashBoardLaneLineComponent(context: RGDashBoardContext) :
    RGUiModuleGroup<RGDashBoardContext>(context) {
    /**
     * 车道线视图
     */
    private var laneLineView: DashBoardLaneLineView? = null

    /**
     * 车道线数据
     */
    private var laneLineViewModel: LaneLineViewModel? = null

    /**
     * 动态隐藏
     */
    private var visibleEnabled = false

    /**
     * The view model must be fetched here, before observeLiveData subscribes to it.
     */
    init {
        laneLineViewModel = context.getViewModel(LaneLineViewModel::class.java)
        visibleEnabled = true
    }

    override fun getComponentName(): String {
        return "RGDashBoardLaneLineCompenent"
    }

    override fun getContainerId(): Int {
        return R.id.bnav_rg_dash_board_lane_line_panel_container
    }

    override fun observeLiveData() {
        super.observeLiveData()
        laneLineViewModel?.let{ vm ->
            vm.cityIds.observe(this){ cityIds ->
                updateLaneLines(vm, cityIds)
            }
        }
    }

    /**
     * laneInfo is read at call time, not observed, so a change to laneInfo alone does not redraw
     * the view through this path.
     */
    private fun updateLaneLines(vm: LaneLineViewModel, cityIds: ArrayList<Int>?) {
        if (vm.isLaneLineShown()) {
            setContainerVisibility(View.VISIBLE)
            if (LogModule.CRUISE.isLoggable()) {
                LogModule.CRUISE.e(TAG,"mLaneLineData update: $cityIds")
            }
            laneLineView?.updateLaneLine(cityIds, vm.laneInfo.value)
        } else {
            setContainerVisibility(View.GONE)
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        api.getAction()
        return super.handleApi(api)
    }

    /**
     * Redraws from the view model's current values only when lane lines are shown; otherwise
     * visibility is left unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        laneLineViewModel?.let { vm ->
            if (vm.isLaneLineShown()) {
                mContainerView.visibility = if (visibleEnabled) View.VISIBLE else View.GONE
                laneLineView?.updateLaneLine(vm.cityIds.value, vm.laneInfo.value)
            }
        }
    }

    /**
     * Skips the work when the container already has the requested visibility. The check compares
     * against the requested value, not the value after visibleEnabled is applied.
     */
    private fun setContainerVisibility(visibility: Int) {
        mContainerView?.let { container ->
            if (container.visibility == visibility) {
                return
            }
            container.visibility = if (visibleEnabled) visibility else View.GONE
        }
    }

    /**
     * Builds a new view on each call and replaces the stored reference; the compact flag comes
     * from the context.
     */
    override fun createContentView(id: Int, parent: View?): View {
        laneLineView = DashBoardLaneLineView(context, context.isCompactStyle(), context.getAndroidContext())
        return laneLineView!!
    }

}
