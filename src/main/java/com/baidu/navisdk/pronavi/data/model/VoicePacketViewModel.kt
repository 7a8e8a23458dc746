/*
 * Holds voice-packet state for the navigation page in two lazily created
 * ListenableMutableLiveData: the current VoicePanel and a VoicePacketMode. VoicePacketMode has
 * only val fields, so a change means posting a new instance. Only voiceId is required; the rest
 * default to NORMAL style, no digital id and type "4".
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.jmode.asr.VoiceBtnStyle
import com.baidu.navisdk.pronavi.jmode.panel.VoicePanel

/**
 * 语音包logic状态数据
 *
 */
class VoicePacketViewModel : DataModel<PageLogicContext>() {

    data class VoicePacketMode(
        val voiceId: String,
        val humanType: VoiceBtnStyle = VoiceBtnStyle.NORMAL,
        val digitalId: String? = null,
        val digitalType: String = "4"
    )

    val panelLiveData: ListenableMutableLiveData<VoicePanel> by lazy { ListenableMutableLiveData() }

    val voicePacketModeLiveData: ListenableMutableLiveData<VoicePacketMode> by lazy { ListenableMutableLiveData() }
}
