/*
 * Groups two lazily created live data for a page-logic data model: one carries a
 * TransCloudExplainInfo message, the other an integer status held in a plain MutableLiveData
 * rather than SafeLiveData.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.MutableLiveData
import com.baidu.entity.pb.TransCloudExplainInfo
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class ExplainInfoViewModel : DataModel<PageLogicContext>() {
    val explainInfoLiveData: SafeLiveData<TransCloudExplainInfo>  by lazy {
        SafeLiveData<TransCloudExplainInfo>()
    }

    val statusLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
}
