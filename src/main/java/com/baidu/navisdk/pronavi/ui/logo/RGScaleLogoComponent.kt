/*
 * Shows and refreshes the map scale and logo view during route guidance, driven by API calls,
 * guidance state events and lifecycle callbacks. The view is built lazily by initScaleLogoView
 * once a container exists. Every other step reaches it through a null-safe call, so before
 * creation or after release those steps only update the shared ScaleUiModel. The mode set by code
 * 10003 is kept in scaleMode so that a configuration change can apply it again after rebinding.
 */
package com.baidu.navisdk.pronavi.ui.logo

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.vm.view.ScaleUiModel
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.mapmode.subview.ScaleLogoView
import com.baidu.navisdk.ui.routeguide.model.RGGuideStateModel
import com.baidu.navisdk.util.common.LogModule

/**
 * 比例尺及logo显示组件
 */
class RGScaleLogoComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * 比例尺view
     */
    private var scaleView: ScaleLogoView? = null

    /**
     * 当前比例尺模式
     */
    private var scaleMode = 0

    private fun hideScaleLevelAndLogo() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "hideScaleLevelAndLogo ")
        }
        scaleView?.hide()
    }


    /**
     * Does nothing when the view already exists, so it can run on every entry and event. With no
     * container it logs and leaves scaleView null, which turns later calls on the view into
     * no-ops.
     */
    private fun initScaleLogoView() {
        val container = containerView
        if (container == null) {
            LogModule.PRO_NAV.e(tag, "initScaleLogoView: mContainerView == null")
            return
        }
        if (scaleView == null) {
            scaleView = ScaleLogoView(
                context.activity,
                context,
                container
            )
        }
    }

    /**
     * The view is redrawn first, and then ScaleUiModel is refreshed, which happens even when no
     * view has been created.
     */
    private fun updateScale() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "updateScale: ")
        }
        scaleView?.update()
        // 更新共享数据
        context.getUiModel(ScaleUiModel::class.java).refresh()
    }

    /**
     * True only for a BrowseMap event type whose bundle is absent, or carries neither the
     * orientation_change key nor a run_event equal to the voice-exit text. For example, a null
     * bundle gives true and a bundle with orientation_change gives false; onEvent ignores the
     * BrowseMap event when this is true.
     */
    private fun isBrowseMapState(eventType: String?, bundle: Bundle?): Boolean {
        return "BrowseMap" == eventType && (bundle == null ||
                !(bundle.containsKey("orientation_change") || "退出语音态" == bundle.getString(
                    "run_event", ""
                )))
    }


    private fun applyNearbySearchMode(mode: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "nearbySearchSwitchMode: $mode")
        }
        scaleView?.applyNearbySearchMode(mode)
        // 更新共享数据
        context.getUiModel(ScaleUiModel::class.java).setNearbyMode(mode)
    }


    private fun switchScaleViewMode(mode: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "switchScaleViewMode: $mode")
        }
        scaleView?.switchMode(mode)
        // 更新共享数据
        context.getUiModel(ScaleUiModel::class.java).setScaleMode(mode)
    }

    /**
     * The result of super is discarded and the parent itself becomes the container; a parent that
     * is not a ViewGroup yields null.
     */
    override fun createContainerView(viewId: Int, parent: View?): ViewGroup? {
        super.createContainerView(viewId, parent)
        return parent as? ViewGroup
    }


    override fun handleApiCall(apiRequest: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(tag, "execute: $apiRequest")
        }
        // Codes 1000001 and 1000002 build the view if needed and refresh it, and 10004 switches
        // the mode on both the view and the shared model. Code 10003 only stores the mode and
        // applies it with setMode, leaving ScaleUiModel untouched; 10002 sets nearby search mode
        // and 10001 refreshes.
        when (apiRequest.code) {
            1000001, 1000002 -> {
                initScaleLogoView()
                updateScale()
            }

            10004 -> {
                switchScaleViewMode(apiRequest.getInt("paramA"))
            }

            10003 -> {
                scaleMode = apiRequest.getInt("paramA")
                scaleView?.setMode(scaleMode)
            }

            10002 -> {
                applyNearbySearchMode(apiRequest.getInt("paramA"))
            }

            10001 -> {
                updateScale()
            }

            else -> {
                // Handled codes fall through to return null, so only this path can give a non-null
                // result.
                return super.handleApiCall(apiRequest)
            }
        }
        return null
    }


    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // After rebinding, the mode cached from code 10003 is applied again. In the BrowseMap
        // state the view is also switched to mode 2, as the BrowseMap event does.
        scaleView?.bind(containerView, viewParams)
        scaleView?.setMode(scaleMode)
        if (context.isCurrentState("BrowseMap")) {
            switchScaleViewMode(2)
        }
    }

    override fun onEvent(eventType: String?, eventName: String?, bundle: Bundle?) {
        super.onEvent(eventType, eventName, bundle)
        if (eventName == null) {
            return
        }
        // NaviReady, SimpleGuide and Voice create and refresh the view and use mode 1, and Highway
        // does the same without switching mode. Browsing states use mode 2, while IndoorPark and
        // ArriveDest only hide the view; unlisted events change nothing.
        when (eventName) {
            // 普通巡航
            "NaviReady" -> {
                initScaleLogoView()
                updateScale()
                switchScaleViewMode(1)
            }

            // 简单引导
            "SimpleGuide" -> {
                initScaleLogoView()
                updateScale()
                switchScaleViewMode(1)
            }

            // 语音进入
            "Voice" -> {
                initScaleLogoView()
                updateScale()
                switchScaleViewMode(1)
            }

            // 高速引导
            "Highway" -> {
                initScaleLogoView()
                updateScale()
            }

            // 路口放大图
            "EnlargeRoadmap" -> {
                // The scale is not refreshed while the guide state is NAV_STATE_OPERATE, but the
                // mode still switches to 1.
                if ("NAV_STATE_OPERATE" != RGGuideStateModel.getInstance().state) {
                    updateScale()
                }
                switchScaleViewMode(1)
            }

            "Colladamap" -> {
                if ("NAV_STATE_OPERATE" != RGGuideStateModel.getInstance().state) {
                    updateScale()
                }
            }

            // 进入动态图层
            "DynamicLayer" -> {
                switchScaleViewMode(2)
                hideScaleLevelAndLogo()
            }

            // 浏览地图
            "BrowseMap" -> {
                if (isBrowseMapState(eventType, bundle)) {
                    return
                }
                switchScaleViewMode(2)
                // The view is refreshed here only while AsrManager reports listening.
                if (AsrManager.getInstance().isListening) {
                    updateScale()
                }
            }

            // 周边搜
            "NearbySearch" -> {
                switchScaleViewMode(2)
                if (AsrManager.getInstance().isListening) {
                    updateScale()
                }
            }

            // 室内停车场
            "IndoorPark" -> {
                hideScaleLevelAndLogo()
            }

            // 到达目的地
            "ArriveDest" -> {
                hideScaleLevelAndLogo()
            }
        }
    }

    override fun onEnter() {
        super.onEnter()
        initScaleLogoView()
        updateScale()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        scaleView?.setVisible(visible)
    }

    override fun onRelease() {
        // Clearing the reference lets a later initScaleLogoView build a new view instead of
        // reusing the released one.
        super.onRelease()
        scaleView?.release()
        scaleView = null
    }

    override fun getComponentName(): String {
        return TAG
    }

    companion object {
        private const val TAG = "RGScaleLogoComponent"
    }
}
