/*
 * Answers a command that nothing else handles: it takes the waiting listener out of the registry
 * by the request's key, tells it the command is unsupported, and returns the same text and a 500
 * ms delay as result extras.
 */
package com.baidu.navisdk.jumper.impl

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.module.asr.instructions.AsrInstructions
import com.baidu.navisdk.util.common.LogModule

/**
 * 默认的可点击指令执行动作
 *
 */
class DefaultJumperAction : ActionHandler {
    override fun respond(api: ApiRequest): ApiResult {
        // Removing rather than just reading lets a listener be answered at most once; a missing or
        // empty key gives null and skips the callback.
        val listener = JumperListenerRegistry.instance.removeListener(api.getStringExtra("uni_c_key"))
        val result = api.getExtra("asr_c_result_key") as AsrResult?
        listener?.let {
            val response = AsrInstructions.createEndingResponse("暂不支持该指令")
            it.onResponse(response, 500L)
        }
        if (LogModule.ASR.isInfoEnabled()) {
            LogModule.ASR.info("DefaultAction", "default action listener:${listener}, ${result}")
        }
        return ApiResult.obtain().putExtra("asr_c_tts_key", "暂不支持该指令")
            .putExtra("asr_c_delay_time_ms_key", 500L)
    }
}
