/*
 * Exposes road-condition text and visibility as LiveData, created on first access with the start
 * values "" and false. Both setters pass through the inherited updateValue helper.
 */
package com.baidu.navisdk.pronavi.data.model.roadcondition

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 路况条 Model
 */
class RoadConditionModel : DataModel<PageLogicContext>() {
    val visibleLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }
    val conditionLiveData: SafeLiveData<String> by lazy {
        SafeLiveData("")
    }

    fun setCondition(condition: String?) {
        updateValue(conditionLiveData, condition)
    }

    fun setVisible(visible: Boolean) {
        updateValue(visibleLiveData, visible)
    }
}
