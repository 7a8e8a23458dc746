/*
 * Holds the guide panel mode for the view and mirrors the mode stream of GuidePanelModel. On bind
 * it records the screen orientation and sends each model mode through updateGuidePanelMode. When
 * VM mapping is enabled in landscape, that method maps modes 2 and 3 to 1, and it writes only when
 * the value changes. An orientation change reapplies the model's current mode with a forced write,
 * so the mapping follows rotation.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide

import android.content.res.Configuration
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.GuidePanelModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.util.common.LogModule

/**
 * @Description: 引导面板模式
 */
class GuidePanelModeViewModel : ProNaviIndoorParkModel() {
    private val modeLiveDataLazy = lazy {
        ListenableMutableLiveData<Int>()
    }
    private var orientation = Configuration.ORIENTATION_UNDEFINED
    val modeLiveData by modeLiveDataLazy
    /**
     * Reads 1 until the first mode arrives.
     */
    val guidePanelMode get() = modeLiveData.value ?: 1

    override fun onBind() {
        super.onBind()
        (uiContext as? RouteGuideUiContext)?.let { uiContext ->
            orientation = uiContext.getOrientation()
            // The non-null assertion throws if the context has no GuidePanelModel.
            val guidePanelModel = uiContext.getLogicModel(GuidePanelModel::class.java)!!
            modeLiveData.addSource(guidePanelModel.modeLiveData) {
                updateGuidePanelMode(it, uiContext.isVmMappingEnabled)
            }
        }
    }

    fun onChangeOrientation(newOrientation: Int) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug("RGGuidePanelModeViewVM", "onChangeOrientation: $newOrientation")
        }
        // An unchanged orientation is ignored. A new one is stored before remapping because
        // updateGuidePanelMode reads this field, and a null model mode counts as 1.
        if (orientation != newOrientation) {
            orientation = newOrientation
            (uiContext as? RouteGuideUiContext)?.let { uiContext ->
                if (uiContext.isVmMappingEnabled) {
                    val model = uiContext.getLogicModel(GuidePanelModel::class.java)
                    updateGuidePanelMode(model?.getGuidePanelMode() ?: 1,
                        true, true)
                }
            }
        }
    }

    private fun updateGuidePanelMode(newMode: Int, vmMappingEnabled: Boolean,
                                     forceUpdate: Boolean = false) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug("RGGuidePanelModeViewVM", "updateGuidePanelMode: $newMode, $vmMappingEnabled, $orientation")
        }
        var finalMode = newMode
        // For example, landscape with mapping on turns 3 into 1, while portrait keeps 3.
        if (vmMappingEnabled && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (finalMode == 2 ||
                finalMode == 3
            ) {
                // 横屏状态下，模式2和3均映射为模式1
                finalMode = 1
            }
        }
        val oldMode = modeLiveData.value
        // forceUpdate writes even an unchanged value, so observers are notified again after
        // rotation.
        if (oldMode == null || oldMode != finalMode || forceUpdate) {
            modeLiveData.value = finalMode
        }
    }
}
