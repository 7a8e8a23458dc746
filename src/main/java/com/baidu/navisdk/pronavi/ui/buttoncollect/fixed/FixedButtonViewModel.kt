package com.baidu.navisdk.pronavi.ui.buttoncollect.fixed

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

/**
 * The fixed buttons of the page: the multi-map view's visibility (View.VISIBLE or View.GONE),
 * which the multi-map switch toggles.
 */
class FixedButtonViewModel : ProNaviIndoorParkModel() {

    private val multiMapVisibility = MutableLiveData(8)

    fun getMultiMapVisibility(): MutableLiveData<Int> = multiMapVisibility
}
