/*
 * Exposes ShowFlagModel's flag LiveData lazily; it stays null if the UI context or model is
 * missing at first access.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.ShowFlagModel

class GuideSwitchViewModel: ProNaviIndoorParkModel() {

    val guideSwitchLiveData: SafeLiveData<Boolean>? by lazy {
        getUiContext()?.getLogicModel(ShowFlagModel::class.java)?.getFlagLive()
    }
}
