/*
 * Keeps the current destination and mirrors every assignment into a live data.
 */
package com.baidu.navisdk.cruise.logic.model

import com.baidu.navisdk.api.common.data.destrec.DestRecInfo3
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class CruiseDestinationModel : DataModel<PageLogicContext>() {

    /**
     * The live data is created lazily, on the first assignment to destination.
     */
    private val destinationLiveDataLazy = lazy {
        SafeLiveData<DestRecInfo3?>()
    }

    private val destinationLiveData by destinationLiveDataLazy

    var destination: DestRecInfo3? = null
        set(value) {
            field = value
            // The field is updated first, so the getter shows the new value right away, even
            // before the posted value is delivered.
            destinationLiveData.postValue(value)
        }
}
