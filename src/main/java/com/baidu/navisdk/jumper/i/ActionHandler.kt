package com.baidu.navisdk.jumper.i

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult

/**
 * Carries out one command and answers it.
 */
interface ActionHandler {
    fun respond(api: ApiRequest): ApiResult?
}
