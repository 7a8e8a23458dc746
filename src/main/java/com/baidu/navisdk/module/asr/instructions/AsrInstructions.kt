package com.baidu.navisdk.module.asr.instructions

import com.baidu.navisdk.framework.interfaces.asr.AsrResponse
import com.baidu.navisdk.ui.routeguide.asr.AsrManager

/**
 * 语音应答的构造
 */
object AsrInstructions {

    /** 结束本轮对话的应答：显示并播报提示语，不再继续收音 */
    @JvmStatic
    fun createEndingResponse(tips: String): AsrResponse =
        AsrResponse.Builder().setShowPanel(true).setAutoListen(false).setTips(tips).build()

    /** 显示并播报提示语的应答 */
    @JvmStatic
    fun create(tips: String?): AsrResponse = createEndingResponse(tips ?: "")

    @JvmStatic
    fun createResponse(tips: String?): AsrResponse = create(tips)

    /** 只播报、不显示面板：the assistant speaks [tips] at once */
    @JvmStatic
    fun playOnly(tips: String?) {
        AsrManager.getInstance().sendResponse(
            AsrResponse.Builder().setShowPanel(false).setAutoListen(false).setTips(tips ?: "").build()
        )
    }

    /** An answer that shows and speaks [tips] for the voice scene [sceneId]; [autoListen] keeps listening after it. */
    @JvmStatic
    fun create(tips: String?, sceneId: String?, autoListen: Boolean): AsrResponse =
        AsrResponse.Builder().setShowPanel(true).setAutoListen(autoListen).setTips(tips).setSessionId(sceneId).build()
}
