package com.baidu.navisdk.trafficlightcruise.model

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 常用地址模型: hands the bundle a page returns with (for example "from" = "home") on to the
 * common address component.
 */
class TLCruiseAddrViewModel : DataModel<PageLogicContext>() {

    private val backPageLiveData = MutableLiveData<Bundle>()

    fun onBackFromOtherPage(data: Bundle) {
        notifyDataChange(backPageLiveData, data)
    }

    fun backPageData(): LiveData<Bundle> = backPageLiveData
}
