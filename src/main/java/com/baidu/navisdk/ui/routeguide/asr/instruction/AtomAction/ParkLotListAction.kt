/*
 * Sends a voice command to the parking lot list component as command 12, forwarding the request's
 * "paramA" value, and returns that call's result. Before the call it removes the "uni_c_key"
 * listener from the shared registry and reads the ASR result, both used only in the log.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.util.common.LogModule

class ParkLotListAction : ActionHandler {

    private val uiContext : PageUiContext

    constructor(uiContext: PageUiContext) : super() {
        this.uiContext = uiContext
    }

    override fun handle(request: ApiRequest): ApiResult {
        val action = JumperListenerRegistry.instance
                .removeListener(request.getString("uni_c_key"))
        val asrResult = request.getParam<AsrResult>("asr_c_result_key")

        if (LogModule.ASR.enabled)
            LogModule.ASR.log("ParkLotListAction", "ParkLotListAction action listener:$action, $asrResult")

        // Uses the page's logic frame, but not the settings component that most sibling actions
        // target.
        return uiContext.logicFrame.execApi("RGParkingLotListComponent")
                .setId(12)
                .setParam(request.getParam("paramA"))
                .build()
    }

}
