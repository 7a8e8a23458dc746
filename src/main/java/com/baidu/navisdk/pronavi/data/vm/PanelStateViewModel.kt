package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

/**
 * Whether the guide panel's own panel (the follow guide of the exit-main-road style) shows.
 */
class PanelStateViewModel : ProNaviIndoorParkModel() {

    val panelVisibleLiveData = MutableLiveData(false)

    fun setPanelVisible(visible: Boolean) {
        if (panelVisibleLiveData.value != visible) panelVisibleLiveData.value = visible
    }
}
