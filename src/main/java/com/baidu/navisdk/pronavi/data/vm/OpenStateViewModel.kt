/*
 * Keeps an observable open flag for the high-speed panel. Once onInit has run, it mirrors
 * RecommendSwitchModel's highSpeedPanelSwitch, and it also accepts direct writes through setOpen.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel

class OpenStateViewModel : ProNaviIndoorParkModel() {

    private val openState: ListenableMutableLiveData<Boolean> by lazy {
        ListenableMutableLiveData()
    }

    override fun onInit() {
        super.onInit()

        uiContext
            ?.getLogicModel(RecommendSwitchModel::class.java)
            ?.let {
                openState.addSource(it.highSpeedPanelSwitch) { isOpen ->
                    setOpen(isOpen)
                }
            }
    }

    fun setOpen(open: Boolean) {
        // An unset value counts as false, so calling setOpen(false) before any write emits
        // nothing.
        if ((openState.value ?: false) != open) {
            openState.value = open
        }
    }

    val openData: ListenableMutableLiveData<Boolean> get() = openState

    fun isOpen(): Boolean {
        // A null value reads as closed.
        return openState.value == true
    }
}
