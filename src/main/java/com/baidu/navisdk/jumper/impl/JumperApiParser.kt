/*
 * Turns an ASR command JSON into BNJumperApiParams, then into an ApiRequest from either the UI
 * context or its logic context. parse checks the required fields and accepts both camelCase and
 * snake_case keys. canHandle checks that the chosen context has the target. createApi makes the
 * same choice and copies the fields into a new request. Each returns null rather than throwing
 * when input is missing or unusable.
 */
package com.baidu.navisdk.jumper.impl

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.jumper.data.BNJumperApiParams
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

/**
 * Null or zero-length strings count as blank; strings of only whitespace do not.
 */
private fun anyBlank(vararg sequence: String?): Boolean {
    sequence.forEach {
        if (it == null || it.isEmpty()) {
            return true
        }
    }
    return false
}

/**
 * 默认api调用参数解析
 * 即asr组件中，手顺下发的接口命令，解析出可执行的api
 *
 */
fun parse(params: JSONObject?): BNJumperApiParams? {
    if (params == null) {
        return null
    }
    try {
        val receiver = params.optString("receiver")
        val target = params.optString("target")
        // optString gives an empty string for a missing key, so JSON without receiver or target is
        // rejected here.
        if (anyBlank(receiver, target)) {
            if (LogModule.ASR.isDebugEnabled()) {
                LogModule.ASR.debug("ApiCenterParser", "invalid params: $params")
            }
            return null
        }
        val what = params.optInt("what", -1)
        // opt gives null only when the camelCase key is absent, and then the snake_case key is
        // read with optString, which gives an empty string if that key is absent too.
        val paramsA = params.opt("paramsA") ?: params.optString("param_a")
        val paramsB = params.opt("paramsB") ?: params.optString("param_b")
        val paramsC = params.opt("paramsC") ?: params.optString("param_c")
        val paramsD = params.opt("paramsD") ?: params.optString("param_d")
        val paramsMore = params.opt("paramsMore") ?: params.optString("param_more")
        // An empty otherParams falls back to other_params, so {"other_params":"x"} gives "x".
        val otherParams = params.optString("otherParams").let {
            if (it.isNullOrEmpty().not()) it else null
        } ?: params.optString("other_params")
        // The key is picked by presence, so isAsync wins when both keys exist, and false is the
        // default when neither does.
        val isAsync = params.optBoolean(if (params.has("isAsync")) "isAsync" else "is_async", false)
        return BNJumperApiParams(receiver, target, what, paramsA, paramsB, paramsC, paramsD, paramsMore, otherParams, isAsync)
    } catch (e: Exception) {
        if (LogModule.ASR.isDebugEnabled()) {
            LogModule.ASR.debug("ApiCenterParser", params.toString())
            LogModule.ASR.printException("", e)
        }
        return null
    }
}

/**
 * 是否可处理给定的apiCenter的target
 */
fun canHandle(uiContext: PageUiContext, apiParams: BNJumperApiParams): Boolean {
    // Any receiver other than exactly "ui" goes to the logic context.
    val apiCenter = if ("ui" != apiParams.receiver) uiContext.logicFrame.getLogicContext() else uiContext
    return apiCenter.hasApi(apiParams.target)
}

/**
 * 生成ApiRequest命令
 */
fun createApi(uiContext: PageUiContext?, apiParams: BNJumperApiParams?): ApiRequest? {
    if (uiContext == null || apiParams == null) {
        return null
    }
    if (!canHandle(uiContext, apiParams)) {
        if (LogModule.ASR.isInfoEnabled()) {
            LogModule.ASR.info("ApiCenterParser", "invalid apiCenter target: $apiParams")
        }
        return null
    }
    // This is the same choice canHandle made, so the request comes from the context that was
    // checked for the target.
    val apiCenter = if ("ui" != apiParams.receiver) uiContext.logicFrame.getLogicContext() else uiContext
    return apiCenter.obtainApi().also { api ->
        api.setTarget(apiParams.target)
            .setWhat(apiParams.what)
            .setParamsA(apiParams.paramsA)
            .setParamsB(apiParams.paramsB)
            .setParamsC(apiParams.paramsC)
            .setParamsD(apiParams.paramsD)
        apiParams.paramsMore?.let {
            api.putExtra("paramsMore", it)
        }
        apiParams.otherParams?.let {
            api.putExtra("otherParams", it)
        }
    }
}
