/*
 * Keeps the current destination recommendation and publishes it through destDataLiveData only when
 * it is valid; clear drops it and emits null once.
 */
package com.baidu.navisdk.pronavi.data.model.recommend.dest

import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 目的地推荐数据
 */
class DestRecommendModel : DataModel<PageLogicContext>() {
    private var destData: AlongHotelItem? = null

    val destDataLiveData: SafeLiveData<AlongHotelItem?> by lazy {
        SafeLiveData<AlongHotelItem?>()
    }

    fun updateDestData(data: AlongHotelItem, isClickBtn: Boolean) {
        // The click flag is set on the incoming item before validation. An invalid item is dropped
        // without touching destDataLiveData, so observers keep the last value they received.
        this.destData = data
        this.destData?.setClickBtn(isClickBtn)
        if (destData != null && destData?.isValid() == true) {
            destDataLiveData.value = destData
        }else{
            if(LogModule.PRO_NAV.isEnabled()){
                LogModule.PRO_NAV.e(TAG, "parseDestRecPoisResponse:  无效的数据")
            }
            this.destData = null
        }
    }

    fun clear() {
        if(LogModule.PRO_NAV.isEnabled()){
            LogModule.PRO_NAV.e(TAG, "clear: $destData, ${destDataLiveData.value}")
        }
        // Null is emitted only when data was held, which avoids repeated null emissions on
        // repeated clears.
        if(destData != null){
            this.destData = null
            destDataLiveData.value = null
        }
    }

    companion object{
        private const val TAG: String = "RGDestRecommendModel"
    }
}
