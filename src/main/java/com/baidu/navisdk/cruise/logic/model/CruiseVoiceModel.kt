package com.baidu.navisdk.cruise.logic.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 巡航语音模式: 0 plays the cruise voice, 2 is quiet. Each change is published to the voice button.
 */
class CruiseVoiceModel : DataModel<PageLogicContext>() {

    private val voiceModeLiveData = MutableLiveData(0)

    var voiceMode: Int = 0
        set(value) {
            field = value
            notifyDataChange(voiceModeLiveData, value)
        }

    fun voiceMode(): Int = voiceMode

    fun voiceModeData(): LiveData<Int> = voiceModeLiveData
}
