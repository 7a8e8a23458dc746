package com.baidu.navisdk.api.recommendservice.accident

import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData

/** Told the chat lines (barrage) of an accident. */
interface BarrageListener {

    fun onChatInfo(chatInfo: AccidentChatInfoData)
}
