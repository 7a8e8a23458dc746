/*
 * Maps API request types to AsrResultModel updates: pre-action, volume, end result, preset result
 * and initial result. Each update takes its payload from paramA. The model is created lazily on
 * the first request. Every request, handled or not, then goes to the base class, and that result
 * is returned.
 */
package com.baidu.navisdk.b4nav.service.instruction

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.b4nav.NavContext as B4NavContext
import com.baidu.navisdk.b4nav.framework.service.CoreService
import com.baidu.navisdk.b4nav.model.AsrResultModel
import com.baidu.navisdk.model.asr.AsrResult

class ResultInstructionService<C : B4NavContext>(context: C) : CoreService<C>(context) {

    private val lazyModel = lazy(LazyThreadSafetyMode.NONE) { getModel<AsrResultModel>() }

    val instructionModel: AsrResultModel get() = lazyModel.value

    override fun handleApi(api: ApiRequest): ApiResult? {
        // Type 5 has no case here, so like any unknown type it only reaches the base class.
        when (api.getType()) {
            1 -> {
                instructionModel.onPreAction()
            }
            2 -> {
                instructionModel.updateVolume(api.get<Int>("paramA"))
            }
            3 -> {
                instructionModel.updateEndResult(api.get<AsrResult>("paramA"))
            }
            4 -> {
                instructionModel.presetResult(api.get<AsrResult>("paramA"))
            }
            6 -> {
                instructionModel.updateInitResult(api.get<AsrResult>("paramA"))
            }
        }
        return super.handleApi(api)
    }

    override fun getName(): String {
        return "InstructionService"
    }


}
