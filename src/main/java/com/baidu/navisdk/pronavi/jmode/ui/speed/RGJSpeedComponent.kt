/*
 * Shows the J-mode vehicle speed by feeding the speed live data of RGJSpeedViewVM into a
 * BNLottieSpeedView. onBindViews takes the root view as the speed view, looks up the UI model from
 * the UI context and registers updateSpeedInfo as the observer. Each emitted model is then passed
 * to the view, and onReleaseView releases the view when the component is torn down.
 */
package com.baidu.navisdk.pronavi.jmode.ui.speed

import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.jmode.vm.RGJSpeedViewVM
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.widget.BNLottieSpeedView
import com.baidu.navisdk.util.common.LogModule

/**
 * J专用车速组件
 */
class RGJSpeedComponent protected constructor() : RGUiComponent<RouteGuideUiContext>(null) {

    /** 车速视图 */
    private var speedView: BNLottieSpeedView? = null

    override fun getLifecycleEvents(): Array<String?> {
        return arrayOf("onCreate")
    }

    override fun onBindViews() {
        super.onBindViews()
        // The root view must be a BNLottieSpeedView, or this cast throws when the views are bound.
        speedView = getRootView() as BNLottieSpeedView
        val uiContext = getUiContext()
        // The safe call leaves speedLiveData null when the UI context holds no RGJSpeedViewVM.
        val speedLiveData = uiContext.getUiModel(RGJSpeedViewVM::class.java)?.speedLiveData
        observeData(speedLiveData) { updateSpeedInfo(it) }
    }

    override fun onReleaseView() {
        super.onReleaseView()
        speedView?.release()
    }

    override fun getComponentName(): String {
        return "RGSpeedComponent"
    }

    override fun findLayoutView(viewId: Int, parent: View?): View? {
        // viewId is not used; the view is always looked up by the fixed speed layout id, and a
        // null parent gives null.
        return parent?.findViewById<View>(R.id.bnav_rg_speed_layout)
    }

    override fun isFullscreenOnly(): Boolean {
        return false
    }

    /**
     * 更新车速信息
     */
    private fun updateSpeedInfo(speedInfo: SpeedViewModel.SpeedViewShowModel) {
        if (LogModule.PRO_NAV.isDebug) {
            LogModule.PRO_NAV.e(tag, "updateSpeedInfo: $speedInfo")
        }
        // Before onBindViews runs, speedView is null and the update is skipped; afterwards it gets
        // the text, the over-speed flag and the unit from the model.
        speedView?.updateSpeed(speedInfo.speedContent,
            speedInfo.overSpeed,
            speedInfo.speedUnit)
    }
}
