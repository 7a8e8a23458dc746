/*
 * Answers a recognized voice command by forwarding it to the settings page component as command
 * 10012. The listener registered under "uni_c_key" is pulled out of the shared registry and, with
 * the ASR result, serves only the log line.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.util.common.LogModule

class CarManageAction : ActionHandler {

    private val uiContext : PageUiContext

    constructor(uiContext: PageUiContext) : super() {
        this.uiContext = uiContext
    }

    override fun handle(request: ApiRequest): ApiResult {
        val action = JumperListenerRegistry.instance
                .removeListener(request.getString("uni_c_key"))
        val asrResult = request.getParam<AsrResult>("asr_c_result_key")

        if (LogModule.ASR.enabled)
            LogModule.ASR.log("CarManageAction", "CarManageAction action listener:" + action + ", " + asrResult)

        // Goes through the page's logic frame, and the built ApiResult is handed straight back to
        // the caller.
        return uiContext.logicFrame.execApi("RGSettingPageComponent")
                .setId(10012)
                .build()
    }

}
