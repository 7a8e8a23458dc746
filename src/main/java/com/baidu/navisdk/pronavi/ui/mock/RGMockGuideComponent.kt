/*
 * Shows a mock guidance view in the route guide UI when the mock guide feature switch is on.
 * onEnter sets the shared MockGuideViewModel to middle speed and a 140 by 80 view size. It then
 * creates or releases the view according to the switch. Arriving at the destination or entering an
 * indoor park stops the mock guide through the same model.
 */
package com.baidu.navisdk.pronavi.ui.mock

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.api.routeguide.mockguide.interfaces.SpeedLevel as MockGuideSpeed
import com.baidu.navisdk.pronavi.data.vm.MockGuideViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MockGuideView
import com.baidu.navisdk.FeatureSwitch

class RGMockGuideComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * 模拟导航view
     */
    private var mockGuideView: MockGuideView? = null

    /**
     * The view is created once and shown on every call. When the switch is off, the view is
     * released and the reference dropped, and a later call with the switch on builds a new view.
     */
    private fun updateMockGuide() {
        if (FeatureSwitch.isMockGuideEnabled()) {
            if (mockGuideView == null) {
                mockGuideView = MockGuideView(context, containerView, false)
            }
            mockGuideView?.show()
        } else {
            mockGuideView?.release()
            mockGuideView = null
        }
    }

    override fun getComponentName(): String {
        return TAG
    }

    override fun getSubscribedEvents(): Array<String>? {
        return arrayOf("onCreate")
    }

    override fun createContainerView(viewId: Int, parent: View?): ViewGroup? {
        // The container is set from the parent before super runs, so a null or non-ViewGroup
        // parent leaves it null, and a view built later receives that null container.
        containerView = parent?.let { it as? ViewGroup }
        return super.createContainerView(viewId, parent)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration is treated as portrait.
        mockGuideView?.bind(containerView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
    }

    override fun onEvent(eventType: String?, eventName: String?, bundle: Bundle?) {
        super.onEvent(eventType, eventName, bundle)
        // Any other event name, including null, is ignored here.
        when (eventName) {
            "ArriveDest", "IndoorPark" -> // 到达目的地或进入室内停车场时停止
                context.getUiModel(MockGuideViewModel::class.java).stop()
        }
    }

    override fun onEnter() {
        super.onEnter()
        context.getUiModel(MockGuideViewModel::class.java).speed = MockGuideSpeed.SPEED_MIDDLE.value
        context.getUiModel(MockGuideViewModel::class.java).setViewSize(140, 80)
        updateMockGuide()
    }


    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        mockGuideView?.setVisible(visible)
    }

    override fun onRelease() {
        super.onRelease()
        // Dropping the reference means the next updateMockGuide builds a new view.
        mockGuideView?.release()
        mockGuideView = null
    }

    companion object {
        private const val TAG = "RGMockGuideComponent"
    }
}
