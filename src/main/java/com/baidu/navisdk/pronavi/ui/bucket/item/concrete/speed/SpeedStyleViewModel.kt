/*
 * Derives a speed view style from the enter/exit state: ENTER maps to I_HIGH_SPEED and any other
 * state maps to COMMON. bindNaviState adds the enter/exit LiveData as a source of the style
 * LiveData. Callers either read the style with getSpeedStyle, which gives COMMON before any value
 * exists, or observe it.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.EnterExitViewModel

class SpeedStyleViewModel : ProNaviIndoorParkModel() {
    enum class SpeedStyle {
        COMMON,
        I_HIGH_SPEED
    }

    private val styleLiveData by lazy {
        ListenableMutableLiveData<SpeedStyle>()
    }

    private fun getStyleData() = styleLiveData

    private fun updateSpeedStyle(naviState: EnterExitViewModel.EnterExitState) {
        val style = if (naviState == EnterExitViewModel.EnterExitState.ENTER) {
            SpeedStyle.I_HIGH_SPEED
        } else {
            SpeedStyle.COMMON
        }
        // Writes only when the style is unset or different, so observers are not notified again
        // for the same style.
        if (getStyleData().value == null || getStyleData().value != style) {
            getStyleData().value = style
        }
    }

    override fun bindNaviState() {
        super.bindNaviState()
        // If no EnterExitViewModel is available, no source is added and the style stays unset, so
        // getSpeedStyle keeps returning COMMON.
        uiContext?.getLogicModel(EnterExitViewModel::class.java)
            ?.let {
                getStyleData().addSource(it.stateLiveData, ::updateSpeedStyle)
            }
    }

    fun getSpeedStyle() = styleLiveData.value ?: SpeedStyle.COMMON

    fun getSpeedStyleLiveData(): LiveData<SpeedStyle> {
        return styleLiveData
    }
}
