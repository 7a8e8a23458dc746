/*
 * Handles a voice-command jump request by calling the settings page component. It takes the
 * listener stored under the request's "uni_c_key" out of the shared registry and reads the ASR
 * result, using both only for the debug log. The returned result comes from running command 10015
 * on the settings component.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.util.common.LogModule

class CarLogoAction(uiContext: PageUiContext) : ActionHandler {

    private val uiContext = uiContext

    override fun handle(request: ApiRequest): ApiResult {
        val action = JumperListenerRegistry.instance
                .removeListener(request.getString("uni_c_key"))
        val asrResult = request.getParam<AsrResult>("asr_c_result_key")

        if (LogModule.ASR.enabled)
            LogModule.ASR.log("CarLogoAction", "CarLogoAction action listener:" + action + ", " +
                    asrResult)
        return uiContext.logicFrame.execApi("RGSettingPageComponent")
                .setId(10015)
                .build()
    }
}
