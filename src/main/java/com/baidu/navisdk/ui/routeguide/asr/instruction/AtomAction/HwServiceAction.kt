/*
 * Routes a voice command to the highway panel service instead of a page component. It removes the
 * listener under "uni_c_key" from the shared registry and reads the ASR result for logging only,
 * then calls command 800011 through the logic context's API center and returns the result.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.util.common.LogModule

class HwServiceAction : ActionHandler {

    private val logicContext : BaseLogicContext

    constructor(logicContext: BaseLogicContext) : super() {
        this.logicContext = logicContext
    }

    override fun handle(request: ApiRequest): ApiResult {
        val action = JumperListenerRegistry.instance
                .removeListener(request.getString("uni_c_key"))
        val asrResult = request.getParam<AsrResult>("asr_c_result_key")

        if (LogModule.ASR.enabled)
            LogModule.ASR.log("HwServiceAction", "HwServiceAction action listener:" + action + ", " + asrResult)

        return logicContext.apiCenter.execApi("RGHighwayPanelService").setId(800011)
                .setParam(request.getParam("paramA"))
                .build()
    }
}
