/*
 * Decides whether the follow information after the current turn is shown during route guidance,
 * and supplies its data. onInit finds the classic route-guide view model and subscribes to its
 * guide live data, so each update passes through handleFollowData. handleFollowData requires a
 * turn icon for the panel style, enables the follow state, and recomputes visibility through
 * shouldShowNextTurn. That check consults several logic and UI models from the UI context, and the
 * result is published on visibleLiveData only when it changes. Guide data goes to
 * followDataLiveData only after that recomputation reports visible.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide

import android.graphics.drawable.Drawable
import android.os.Bundle
import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.ProNaviVdrViewModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.data.model.ServiceAreaModel
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.data.vm.EnlargeMapViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import com.baidu.navisdk.pronavi.logic.service.vdr.VdrService
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.subview.util.SubviewUtil
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.jar.JarUtils

class FollowGuideViewModel : ProNaviIndoorParkModel() {

    private val tag = "RGFollowGuideVM"

    /**
     * This is set in onInit and stays null without a UI context or model. In that case
     * shouldShowNextTurn ends false at its last check.
     */
    private var classicViewModel: RouteGuideViewModel? = null

    /**
     * Written by updateFollowState and read through isFollowEnabled. The visibility decision does
     * not read it.
     */
    private var followEnabled = false
    /**
     * isFollowVisible treats a null value here as not visible.
     */
    val visibleLiveData = SafeLiveData<Boolean>()

    val followDataLiveData = ListenableMutableLiveData<CrossGuideData>()

    override fun onInit() {
        super.onInit()

        val uiContext = getUiContext() ?: return
        classicViewModel = uiContext.getUiModel(
            RouteGuideViewModel::class.java
        )?.also {
            // Routes every value of the classic model's guide live data to onFollowDataChanged,
            // with followDataLiveData as the source owner.
            followDataLiveData.addSource(it.getGuideLiveData(), ::onFollowDataChanged)
        }
    }

    private fun onFollowDataChanged(data: GuidePanelShowModel) {
        handleFollowData(data)
    }

    private fun handleFollowData(guideData: GuidePanelShowModel) {
        // When the panel is hidden, the follow state and data are left unchanged.
        if (!guideData.showGuidePanel) {
            //未显示引导面板
            LogUtil.e(tag, "随后-handleFollowData")
            return
        }

        // Style 1 needs a resolvable turn icon and style 2 takes its icon from VDR data. Any other
        // style skips the icon check.
        when (guideData.guidePanelStyle) {
            1 -> {
                // getFuzzyNextTurn also writes the icon and road name into guideInfo. For example,
                // a resource id of 0 gives a null drawable, so the update is dropped.
                if (getFuzzyNextTurn(guideData.guideInfo) == null) {
                    //无法获取转向icon，不显示随后信息
                    return
                }
            }

            2 -> {
                //VDR样式下，需要显示转向icon
                val uiContext = getUiContext() ?: return
                // A missing context, VDR model, start data or drawable ends the update without
                // enabling follow.
                val vdrViewModel = uiContext.getLogicModel(
                    ProNaviVdrViewModel::class.java
                ) ?: return
                val vdrLowGuideInfo = vdrViewModel.vdrStartMiddleLowData ?: return
                val nextTurnIcon = vdrLowGuideInfo.nextTurnDrawable ?: return

                // Replaces only the icon on the shared guide info. The road name is left as it
                // was.
                guideData.guideInfo?.setFuzzyIcon(nextTurnIcon)
            }
        }

        //随后信息可用
        updateFollowState(true)

        // This reads the visibility just recomputed inside updateFollowState, so data is pushed
        // only after every shouldShowNextTurn check passed.
        if (isFollowVisible) {
            setLiveValue(followDataLiveData, guideData.guideInfo)
        }
    }

    /**
     * Checks run in order, and the first blocking condition returns false. Only when none applies
     * does a guide value with guideInfo and loadingShown give true.
     */
    private fun shouldShowNextTurn(): Boolean {
        if (GuideHolderHelper.getInstance().isNaviReady) {
            LogUtil.e(tag, "随后-disposeNextTurnVisible, isNaviReady return!")
            return false
        }

        val indoorParkModel = getUiContext()?.getLogicModel(
            IndoorParkModel::class.java
        )
        if (indoorParkModel?.getParkState()?.isIParkState() == true) {
            LogUtil.e(tag, "随后-disposeNextTurnVisible, isIParkState return!")
            return false
        }

        val serviceAreaModel = getUiContext()?.getLogicModel(
            ServiceAreaModel::class.java
        )
        if (serviceAreaModel?.getServiceAreaLive()?.value?.isShowing() == true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("isEnterServer")
            }

            return false
        }

        val routeGuideModel = getUiContext()?.getLogicModel(
            RouteGuideModel::class.java
        )
        if (routeGuideModel?.guideState?.isYawing == true) {
            LogUtil.e(tag, "随后-disposeNextTurnVisible, isYawing return!")
            return false
        }

        val enlargeMapViewModel = getUiContext()?.getUiModel(
            EnlargeMapViewModel::class.java
        )
        if (enlargeMapViewModel?.currentData?.isAuxiliaryStraight == true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(tag, "随后-disposeNextTurnVisible, 辅助直行 return!")
            }

            return false
        }

        if (VdrService.isVdrActive(getUiContext()) || VdrService.isVdrStateEnabled(
                getUiContext()
            )
        ) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("isShowFollowInfo: is vdr")
            }

            return false
        }

        // A null UI context makes this check pass through.
        if (getUiContext()?.isCurrentState(
                "ArriveDest",
                "IndoorPark",
                "NaviReady"
            ) == true
        ) {
            return false
        }

        // Reads the latest guide value directly rather than the one handed to handleFollowData.
        val data = classicViewModel?.getGuideLiveData()?.value
        if (data?.guideInfo != null && data.loadingShown) {
            return true
        }

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "disposeNextTurnVisible: followGuideModel == null")
        }
        return false
    }

    /**
     * Fills a fresh Bundle from native guidance and maps its icon name to a resource through
     * RouteGuideModel. It then loads the drawable from jar or app resources.
     */
    fun getFuzzyNextTurn(guideData: CrossGuideData?): Drawable? {
        val bundle = Bundle()
        JNIGuidanceControl.getInstance().getFirstRouteGuideInfo(bundle)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "getFuzzyNextTurn - bundle : $bundle")
        }

        // If the key is absent, the icon name falls back to turn_back.png.
        val iconName = bundle.getString("icon_name", "turn_back.png")
        val res = getUiContext()?.getLogicModel(RouteGuideModel::class.java)
            ?.getTurnIconRes(iconName)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "getFuzzyNextTurn: $res")
        }

        var drawable: Drawable? = null
        if (res != null) {
            // A null, -1 or 0 resource means there is no icon, so the drawable stays null.
            if (res != -1 && res != 0) {
                if (SubviewUtil.useJarResources()) {
                    drawable = JarUtils.getResources().getDrawable(res)
                } else {
                    drawable = SubviewUtil.getDrawable(res)
                }
            }
        }

        val nextRoadName: String? = bundle.getString("next_next_road_name")

        // The icon and next-next road name are written even when the drawable is null.
        guideData?.setFuzzyIconAndRoad(drawable, nextRoadName)

        return drawable
    }

    fun updateFollowState(enabled: Boolean) {
        followEnabled = enabled
        // Visibility is recomputed from the current model state whatever the enabled flag is.
        val visible = shouldShowNextTurn()
        // only publish when the visibility actually changes
        if (visible != visibleLiveData.value) {
            setLiveValue(visibleLiveData, visible)
        }
    }

    val isFollowEnabled: Boolean get() = followEnabled

    val isFollowVisible: Boolean get() = visibleLiveData.value == true

}
