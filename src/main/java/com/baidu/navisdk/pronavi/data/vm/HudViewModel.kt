package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.NavUiModel

/**
 * The HUD of the guidance page as its components see it: whether the HUD shows and mirrored, the
 * indoor park state it follows, and the tips shown beside it (bluetooth, yellow tip).
 */
class HudViewModel : ProNaviIndoorParkModel() {

    /** The bluetooth tip: shown with its text, or dismissed. */
    data class BluetoothTipData(val isVisible: Boolean, val text: String? = null)

    private val showLive = MutableLiveData(false)
    private val mirrorLive = MutableLiveData(false)
    private val indoorStateLive = MutableLiveData(0)
    private val bluetoothTipLive = MutableLiveData<BluetoothTipData?>()

    fun showLiveData(): MutableLiveData<Boolean> = showLive

    fun mirrorLiveData(): MutableLiveData<Boolean> = mirrorLive

    fun indoorStateLiveData(): MutableLiveData<Int> = indoorStateLive

    fun getBluetoothTipLiveData(): MutableLiveData<BluetoothTipData?> = bluetoothTipLive

    /** The yellow tip the page's common service opened: the one kept in the page's [NavUiModel]. */
    fun getYellowTipLiveData(): MutableLiveData<YellowTip?> = uiContext.getLogicModel(NavUiModel::class.java).yellowTip

    /** Tells the HUD's observers its state again, after a tip beside it changed the screen. */
    fun refresh() {
        showLive.value = showLive.value
        mirrorLive.value = mirrorLive.value
    }
}
