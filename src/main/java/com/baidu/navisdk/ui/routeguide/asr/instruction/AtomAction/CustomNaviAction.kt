/*
 * Turns a voice command into command 10016 on the settings page component and returns that call's
 * result. Before doing so it clears the request's "uni_c_key" entry from the shared listener
 * registry and reads the ASR result, logging both when ASR logging is enabled.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.util.common.LogModule

class CustomNaviAction : ActionHandler{
    /**
     * Page context whose logic frame dispatches the command.
     */
    private val uiContext : PageUiContext

    constructor(uiContext: PageUiContext) : super() {
        this.uiContext = uiContext
    }

    override fun handle(request: ApiRequest): ApiResult {
        val action = JumperListenerRegistry.instance
                .removeListener(request.getString("uni_c_key"))
        val asrResult = request.getParam<AsrResult>("asr_c_result_key")

        if (LogModule.ASR.enabled)
            LogModule.ASR.log("CustomNaviAction", "CustomNaviAction action listener:" + action + ", " + asrResult)

        return uiContext.logicFrame.execApi("RGSettingPageComponent")
                .setId(10016)
                .build()
    }
}
