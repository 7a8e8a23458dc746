package com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.util.common.LogModule

/**
 * The voice instruction (command 10001) the page's logic carries out: the recognition result it
 * came with goes to the page's ASR service (api 3), which keeps it in the ASR model.
 */
class AsrInstructionAction(private val logicContext: BaseLogicContext) : ActionHandler {

    override fun handle(request: ApiRequest): ApiResult? {
        val listener = JumperListenerRegistry.instance.removeListener(request.getString("uni_c_key"))
        val asrResult = request.getParam<AsrResult>("asr_c_result_key")
        if (LogModule.ASR.isLoggable()) {
            LogModule.ASR.e("AsrInstructionAction", "action listener:$listener, $asrResult")
        }
        return logicContext.sendApi("RGAsrService", 3, asrResult)
    }
}
