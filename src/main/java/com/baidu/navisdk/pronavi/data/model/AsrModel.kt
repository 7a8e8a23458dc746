/*
 * Holds three live data fields for the page's speech recognition, each created lazily on its first
 * access; nothing in this class writes to them.
 */
package com.baidu.navisdk.pronavi.data.model

import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.ListenableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.AsrState

/** 语音数据：the last recognition, the voice panel's state and its recommendations. */
class AsrModel : DataModel<PageLogicContext>() {

    val asrResultLiveData by lazy { SafeLiveData<AsrResult?>() }

    val asrStateLiveData by lazy { ListenableLiveData<AsrState?>() }

    /**
     * A MediatorLiveData, so other live data can be added to it as sources.
     */
    val recommendPanelLiveData by lazy { MediatorLiveData<String?>() }
}
