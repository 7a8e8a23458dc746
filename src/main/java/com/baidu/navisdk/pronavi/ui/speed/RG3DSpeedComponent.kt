/*
 * Hosts an RG3DSpeedView in the guide stopwatch container and feeds it from three LiveData
 * sources. ACE state sets a green flag, ACE tips store lower and upper speed bounds, and the speed
 * model triggers each redraw. The flag and bounds are kept in fields and read only when a speed
 * value arrives. So a state or bounds change shows only with the next speed emission or
 * configuration change. Until createView runs, speedView is null and updates are dropped.
 */
package com.baidu.navisdk.pronavi.ui.speed

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.AcePanelModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.ace.AceSpeedInfo
import com.baidu.navisdk.ui.routeguide.ace.AceStatusModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 诱导规控限速
 */
class RG3DSpeedComponent<C>(context: C) : RGUiModuleGroup<C>(context) where C : RouteGuideUiContext {

    /**
     * The view is created once in createView. It stays null until then.
     */
    private var speedView: RG3DSpeedView? = null
    private var overSpeed = false
    /**
     * These bounds come from the last non-null ACE tip and start at 0. They are passed to the view
     * as its slow and fast speeds.
     */
    private var lowerBound = 0
    private var upperBound = 0

    override fun observeViewModels() {
        super.observeViewModels()

        uiContext.getLogicModel(AcePanelModel::class.java).aceStateLiveData.observe(this,
            object : Observer<AceStatusModel?> {
                override fun onChanged(status: AceStatusModel?) {
                    if (LogModule.ACE.isEnabled()) {
                        LogModule.ACE.e(tag, "status livedata apply $status")
                    }
                    // True only when a status exists, its view is not hidden and it is in green; a
                    // null status clears it. This value reaches the view as its isGreenLight
                    // argument.
                    overSpeed = status != null && (!status.isHideView && status.isInGreen)
                }
            })

        uiContext.getLogicModel(AcePanelModel::class.java).aceTipLiveData.observe(this,
            object : Observer<AceSpeedInfo?> {
                override fun onChanged(info: AceSpeedInfo?) {
                    if (LogModule.ACE.isEnabled()) {
                        LogModule.ACE.e(tag, "speed livedata apply ${info?.lowerBound} + ${info?.upperBound}")
                    }
                    // A null tip keeps the previously stored bounds.
                    if (info == null) {
                        return
                    }
                    lowerBound = info.lowerBound
                    upperBound = info.upperBound

                    uiContext.getLogicModel(AcePanelModel::class.java).aceStateLiveData.value?.apply {
                        if (isHideView) {
                            return
                        }
                    }
                }
            })

        // Each speed emission redraws the view with the currently cached flag and bounds.
        uiContext.getUiModel(SpeedViewModel::class.java).speedLiveData.observe(this) {
            onSpeedChanged(it)
        }
    }

    fun resetState() {
    }

    /**
     * speed变化回调
     */
    private fun onSpeedChanged(speed: SpeedViewModel.SpeedViewShowModel) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "onChangeSpeed: $speed")
        }

        updateCurCarSpeed(speed)
    }

    /**
     * 更新自车当前速度
     */
    private fun updateCurCarSpeed(speed: SpeedViewModel.SpeedViewShowModel?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "updateCurCarSpeed: $speed")
        }
        speed?.let {
            // Argument order matters: the ACE flag goes in as isGreenLight, lowerBound and
            // upperBound as slowSpeed and fastSpeed, and speedLimit as curSpeed. The text size is
            // resolved in pixels from dimens on each update.
            speedView?.updateSpeed(it.speedContent, it.overSpeed, it.superOverSpeed,
                overSpeed, JarUtils.getResources().getDimensionPixelSize(
                    R.dimen.nsdk_rg_3d_speed_text_size
                ), it.speedUnit, lowerBound, upperBound, it.speedLimit)
        }
    }

    override fun findContainerView(viewResId: Int, parent: View?): ViewGroup {
        mContainerView = parent?.findViewById(R.id.bn_rg_main_guide_stopwatch_container)
        return mContainerView
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Stopping first clears the view's animation flags. The replayed speed can then start
        // animations on the helper that rebuildViews creates for the re-inflated children.
        speedView?.run {
            stopAnimations()
            rebuildViews()
        }

        // Replays the last speed so the freshly inflated view gets its text and styling again.
        uiContext.getUiModel(SpeedViewModel::class.java).speedLiveData.value?.let {
            onSpeedChanged(it)
        }
    }

    override fun createView(viewResId: Int, parent: View?): View {
        if (speedView == null) {
            // Uses the application context, and the same instance is returned on later calls.
            speedView = RG3DSpeedView(this.uiContext.applicationContext)
        }
        return speedView as RG3DSpeedView
    }

    override fun onAnimatorEnabledChanged(enabled: Boolean) {
        super.onAnimatorEnabledChanged(enabled)
        // Disabling stops running animations in the view; enabling only allows later starts.
        speedView?.setSupportAnimator(enabled)
    }

    override fun onReset() {
        super.onReset()
        resetState()
    }

    override fun getViewName(): String = "SpeedView3D"  //三维限速

}
