/*
 * Shows the dashboard ETA panel. It observes destination data from DestShowViewModel and passes
 * each value to an RGDashBoardEtaView placed in the ETA panel container.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.dashboard.bucket.view.RGDashBoardEtaView
import com.baidu.navisdk.pronavi.data.DestinationShowModel
import com.baidu.navisdk.pronavi.data.vm.DestShowViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.util.common.LogModule

/**
 * DashBoard 预计到达时间UI组件
 */
class RGDashBoardEtaComponent<C : RouteGuideUiContext>(context: C) :
    RGUiModuleGroup<C>(context) {

    /**
     * 预计到达时间View
     */
    private var etaView: RGDashBoardEtaView? = null

    /**
     * The observer is bound to this component as its lifecycle owner, and each emission, null
     * included, goes to updateDestShow.
     */
    override fun observeLiveData() {
        super.observeLiveData()
        mContext.getViewModel(DestShowViewModel::class.java).getDestShowLiveData().observe(this) {
            updateDestShow(it)
        }
    }

    override fun getComponentName(): String {
        return "RGDashBoardDistAndTimeCompenent"
    }

    /**
     * The result is null when root is null or has no ETA container.
     */
    override fun findContainer(id: Int, root: View?): ViewGroup? {
        mContainerView = root?.findViewById(R.id.bnav_rg_dash_board_eta_panel_container)
        return mContainerView
    }

    /**
     * The view is created once and reused on later calls.
     */
    override fun createContentView(id: Int, root: View?): View {
        if (etaView == null){
            etaView = RGDashBoardEtaView(context.getAndroidContext())
        }
        return etaView!!
    }

    /**
     * 更新目的地信息
     * @param info 目的地模型
     */
    private fun updateDestShow(info: DestinationShowModel?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(TAG, "initLiveData: getDestShowLiveData = $info")
        }
        // Does nothing until createContentView has built the view.
        etaView?.updateDestinationEtaInfo(info)
    }
}
