/*
 * Extends the base guide panel view model with height and visibility state for the i-car layout
 * and removes the loading progress icon. The total height starts as the landscape panel height
 * plus its shadow top offset. Both setters write only when the value changes, so observers are not
 * sent a repeated value.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide

import androidx.lifecycle.LiveData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 描述：i车机引导面板数据
 */
class GuidePanelICarViewModel : GuidePanelBaseViewModel() {
    private val visibleLiveData by lazy { ListenableMutableLiveData<Boolean>() }

    private val offsetHeight = lazy {
        ListenableMutableLiveData<Boolean>()
    }

    private val heightLiveData by lazy {
        // Created on first access, so the resources are read then; the initial value is the sum of
        // the two dimensions.
        SafeLiveData(
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_land_height) +
                    JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_l_shadow_top)
        )
    }

    private val bottomHeight = JarUtils.getResources()
        .getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_icar_bottom_container_height)

    val totalHeightLiveData: LiveData<Int>
        get() = heightLiveData

    // 更新引导面板的高度
    fun setGuidePanelTotalHeight(height: Int) {
        // A null old value also counts as a change.
        val oldHeight = heightLiveData.value
        if (oldHeight == null || height != oldHeight) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.debug("RGGuidePanelICarViewVM",
                    "updateGuidePanelTotalHeight: $height")
            }
            heightLiveData.value = height
        }
    }

    // 更新引导面板是否可视
    fun setGuidePanelVisible(visible: Boolean) {
        if (visibleLiveData.value != visible) {
            visibleLiveData.value = visible
        }
    }

    /**
     * Returns 0 instead of the base progress drawable, so the loading layout receives resource id
     * 0 as its icon.
     */
    override fun getProgressDrawable(): Int = 0
}
