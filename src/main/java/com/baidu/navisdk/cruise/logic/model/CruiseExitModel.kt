package com.baidu.navisdk.cruise.logic.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 巡航自动退出: set to true when guidance tells the cruise page to exit by itself.
 */
class CruiseExitModel : DataModel<PageLogicContext>() {

    val liveData = MutableLiveData<Boolean>()

    fun getAutoExitData(): LiveData<Boolean> = liveData
}
