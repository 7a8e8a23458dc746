package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.VoiceOrderEvent

/**
 * 语音订单事件: the events of the voice assistant taking an order on the page (it speaks, listens
 * again, ends).
 */
class VoiceOrderDataModel : DataModel<PageLogicContext>() {

    val orderEvents by lazy { SafeLiveData<VoiceOrderEvent>() }

    fun postEvent(event: VoiceOrderEvent) {
        orderEvents.postValue(event)
    }
}
