/*
 * Maps a voice command onto command 10011 of the settings page component and returns the resulting
 * ApiResult. The request's "uni_c_key" listener is removed from the shared registry and the ASR
 * result is read; both appear only in the log written when ASR logging is on.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.util.common.LogModule

class ReportUgcAction : ActionHandler {

    private val uiContext : PageUiContext

    constructor(uiContext: PageUiContext) : super() {
        this.uiContext = uiContext
    }

    override fun handle(request: ApiRequest): ApiResult {
        val action = JumperListenerRegistry.instance
                .removeListener(request.getString("uni_c_key"))
        val asrResult = request.getParam<AsrResult>("asr_c_result_key")

        if (LogModule.ASR.enabled)
            LogModule.ASR.log("ReportUgcAction", "ReportUgcAction action listener:" + action + ", " + asrResult)

        // No request parameters are forwarded; only the command id is set.
        return uiContext.logicFrame.execApi("RGSettingPageComponent")
                .setId(10011)
                .build()
    }


}
