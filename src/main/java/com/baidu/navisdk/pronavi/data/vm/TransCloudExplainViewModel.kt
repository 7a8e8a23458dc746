/*
 * Relays explanation info and a status value from ExplainInfoViewModel into two lazily created
 * mediator LiveData fields. onCreate wires both sources, and each explanation is converted through
 * ProNavData before it is set.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.MediatorLiveData
import com.baidu.entity.pb.TransCloudExplainInfo
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.ProNavData
import com.baidu.navisdk.pronavi.data.model.ExplainInfoViewModel

class TransCloudExplainViewModel : ProNaviIndoorParkModel() {
    /**
     *  解释信息数据
     */
    val explainData by lazy {
        MediatorLiveData<ProNavData.ExplainInfoState>()
    }
    val statusData by lazy {
        MediatorLiveData<Int>()
    }

    override fun onCreate() {
        super.onCreate()
        val uiContext = uiContext ?: return
        // If the context or the model is missing, neither LiveData gets a source and both stay
        // empty.
        val explainInfoViewModel = uiContext.getLogicModel(ExplainInfoViewModel::class.java) ?: return
        // 观察解释信息与状态
        explainData.addSource(explainInfoViewModel.explainInfoLiveData) {
            onExplainInfoChanged(it)
        }
        statusData.addSource(explainInfoViewModel.statusLiveData) {
            onStatusChanged(it)
        }
    }

    private fun onExplainInfoChanged(explainInfo: TransCloudExplainInfo?) {
        // Null explanations are skipped, so explainData keeps its last value. A null status, in
        // contrast, is forwarded.
        explainInfo?.let { postExplainInfo(it) }
    }

    private fun onStatusChanged(status: Int?) {
        statusData.value = status
    }

    private fun postExplainInfo(explainInfo: TransCloudExplainInfo) {
        explainData.value = ProNavData.convert(explainInfo)
    }
}
