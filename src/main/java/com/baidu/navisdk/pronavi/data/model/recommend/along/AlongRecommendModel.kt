/*
 * Holds the latest along-route recommendation result and publishes it through two lazily created
 * LiveData fields. updateRecommendData keeps both the parsed result and its raw JSON only when the
 * result has data, then pushes the stored value, possibly null, to recommendDataLiveData. Lookups
 * by uid and hasValidData read that stored state, and clear resets it.
 */
package com.baidu.navisdk.pronavi.data.model.recommend.along

import android.text.TextUtils
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 沿途推荐数据
 */
class AlongRecommendModel : DataModel<PageLogicContext>() {
    private var recommendData: AlongRecommendData? = null
    private var dataString: String? = null

    val recommendDataLiveData: SafeLiveData<AlongRecommendData?> by lazy {
        SafeLiveData<AlongRecommendData?>()
    }

    val indexLiveData: SafeLiveData<Int> by lazy {
        SafeLiveData<Int>()
    }

    fun updateRecommendData(responseData: AlongRecommendData?, responseJson: String, carAddDist: Int) {
        // Returns early only when both inputs are empty; a null result with non-empty JSON still
        // continues and ends up publishing null.
        if (responseData == null && TextUtils.isEmpty(responseJson)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "along recommend service data is null")
            }
            return
        }

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(TAG, "along recommend service data update: $responseJson")
        }

        if (responseData != null && responseData.hasData()) {
            this.dataString = responseJson
            this.recommendData = responseData
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(TAG, "update alongRecommendData is not valid")
            }
            // On invalid data only the parsed result is dropped and dataString keeps the previous
            // JSON, so hasValidData then fails on its second check.
            this.recommendData = null
        }
        // carAddDist is written onto the stored object before publishing, so observers receive it
        // already set; with null data the write is skipped.
        recommendData?.carAddDist = carAddDist
        recommendDataLiveData.value = this.recommendData
    }

    fun setCurrentIndex(index: Int) {
        recommendData?.carAddDist = index
        indexLiveData.value = index
    }

    fun findItemByUid(uid: String): AlongRecommendData.Poi? {
        return recommendData?.findPoi(uid)
    }

    fun getRecommendItem(uid: String): AlongRecommendData.Poi? = findItemByUid(uid)

    fun getDataString(): String? {
        return dataString
    }

    fun clear() {
        dataString = null
        // Null is emitted only when data was held, so clearing an empty model sends observers
        // nothing.
        if (recommendData != null) {
            this.recommendData = null
            recommendDataLiveData.value = null
        }
    }

    fun hasValidData(): Boolean {
        return !dataString.isNullOrEmpty() && recommendData?.hasData() == true
    }

    companion object {
        private const val TAG = "RGAlongRecommendModel"
    }
}
