package com.baidu.navisdk.jumper.i

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult

/**
 * Carries out one command and answers it. An action writes one of the two names; the other
 * hands on to it.
 */
interface ActionHandler {
    fun respond(api: ApiRequest): ApiResult? = handle(api)

    fun handle(request: ApiRequest): ApiResult? = respond(request)
}
