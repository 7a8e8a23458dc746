/*
 * Hosts a FollowGuideView and keeps it in step with FollowGuideViewModel and with the map mode
 * held in HdEngineDataModel. The view is built once in onCreateView against the container passed
 * in. Every later step reaches it through a null-safe call, so LiveData updates that arrive before
 * creation or after onDestroy are dropped. Visibility changes and switches to MapMode.D2 follow
 * one rule: when the view model reports visible, the view is dismissed and then given the latest
 * data; otherwise the enabled flag decides between show and hide.
 */
package com.baidu.navisdk.pronavi.ui.ugc

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData
import com.baidu.navisdk.module.newguide.interfaces.FollowGuideView
import com.baidu.navisdk.module.newguide.subviews.guides.FollowGuideViewImpl
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.FollowGuideViewModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.util.common.LogModule

class RGGuideFollowComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    override val isSingleInstance: Boolean
        get() = false

    private var followView: FollowGuideView? = null


    /**
     * Returns the container itself when it is a ViewGroup and null otherwise; the base result is
     * discarded.
     */
    override fun toViewGroup(type: Int, container: View?): ViewGroup? {
        super.toViewGroup(type,container)
        return container as? ViewGroup
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Runs after the base handling, so the resize uses the container and orientation fields as
        // they stand at that point.
        followView?.setViewSize(mContainerView, mOrientation)
    }

    override fun onBindViewModels() {
        super.onBindViewModels()
        observeRouteGuideVm()
        context.getLogicModel(HdEngineDataModel::class.java).mapTypeLiveData.observe(this) {
            val log = LogModule.PRO_NAV
            if (log.isEnabled) {
                log.log(mTag, "mapCurrentTypeState it.state: ${it.state}  it.laststate: ${it.lastState}")
            }
            // Only a switch into MapMode.D2 reapplies the follow-view rule; any other state is
            // only logged. The visible check reads the view model's current value, so a null value
            // counts as not visible.
            if (it.state == MapMode.D2) {
                val vm = context.getUiModel(FollowGuideViewModel::class.java)
                if (vm.visibleLiveData.value == true) {
                    if (log.isEnabled) {
                        log.log(mTag, "mapCurrentTypeState getIsShowFollowView(): true")
                    }
                    hideFollowGuide()
                    updateFollowGuideData(vm.followDataLiveData.value)
                } else {
                    if (log.isEnabled) {
                        log.log(mTag, "mapCurrentTypeState getIsShowFollowView(): false")
                    }
                    applyFollowPanelState(vm.isFollowEnabled)
                }
            }
        }
    }

    private fun observeRouteGuideVm() {
        val vm = context.getUiModel(FollowGuideViewModel::class.java)
        vm.followDataLiveData.observe(this) {//更新数据
            val log = LogModule.PRO_NAV
            if (log.isEnabled) {
                log.log(mTag, "updateFollowGuideData: $it")
            }
            updateFollowGuideData(it)
        }
        vm.visibleLiveData.observe(this) {
            val log = LogModule.PRO_NAV
            if (log.isEnabled) {
                log.log(mTag, "IsShowFollowView: $it")
            }
            if (it) {//显示转向面板
                // The data pushed here is the view model's current value, which is null if nothing
                // has been posted yet.
                hideFollowGuide()
                updateFollowGuideData(vm.followDataLiveData.value)
            } else {
                applyFollowPanelState(vm.isFollowEnabled)
            }
        }
    }

    private fun hideFollowGuide() {
        followView?.dismiss(null)
    }

    private fun updateFollowGuideData(data: CrossGuideData?) {
        val log = LogModule.PRO_NAV
        if (log.isEnabled) {
            log.log(mTag, "updateFollowGuideData: $data")
        }
        followView?.updateData(data)
    }

    private fun applyFollowPanelState(isFollowEnabled: Boolean) {
        val view = followView
        // Nothing happens unless the view exists and is already showing; only then does
        // isFollowEnabled choose between show and hide.
        if (view != null && view.isShowing()) {
            val log = LogModule.PRO_NAV
            if (log.isEnabled) {
                log.log(mTag, "隐藏经典诱导面板随后信息")
            }
            if (isFollowEnabled) {
                followView?.show()
            } else {
                followView?.hide()
            }
        }
    }

    override fun onCreateView(type: Int, view: View?): View? {
        super.onCreateView(type, view)
        // The view is created only once, and later calls keep the existing view even if a
        // different container is passed. Returning null means this component adds no view of its
        // own.
        if (followView == null) {
            val ctx = mContext
            followView = FollowGuideViewImpl(ctx, ctx.containerRef, view as? ViewGroup, mContext.subview)
        }
        return null
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        followView?.setVisible(visible)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field after destroy turns every later call on followView into a no-op.
        followView?.destroy()
        followView = null
    }

    override fun getComponentName(): String = "RGGuideFollowComponent"

}
