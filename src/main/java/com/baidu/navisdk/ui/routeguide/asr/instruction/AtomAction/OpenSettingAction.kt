/*
 * Handles a voice command by running command 10005 with the fixed parameter 2 on the settings page
 * component and returning the result. The listener under the request's "uni_c_key" is taken out of
 * the shared registry and logged with the ASR result; neither affects the call.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.util.common.LogModule

class OpenSettingAction : ActionHandler {

    private val uiContext : PageUiContext

    constructor(uiContext: PageUiContext) : super() {
        this.uiContext = uiContext
    }

    override fun handle(request: ApiRequest): ApiResult {
        val action = JumperListenerRegistry.instance
                .removeListener(request.getString("uni_c_key"))
        val asrResult = request.getParam<AsrResult>("asr_c_result_key")

        if (LogModule.ASR.enabled)
            LogModule.ASR.log("OpenSettingAction", "OpenSettingAction action listener:" + action + ", " + asrResult)

        return uiContext.logicFrame.execApi("RGSettingPageComponent")
                .setId(10005)
                .setParam(2)
                .build()
    }

}
