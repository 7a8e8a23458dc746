package com.baidu.navisdk.api.recommendservice.accident

import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData

/** Told the chat lines (barrage) of an accident. */
interface BarrageListener {

    fun onChatDataUpdate(chatData: AccidentChatInfoData)

    /** The spelling the accident module calls. */
    fun onChatInfo(chatInfo: AccidentChatInfoData) = onChatDataUpdate(chatInfo)
}

/** The chat listener under the name the accident service uses. */
typealias AccidentChatDataListener = BarrageListener
