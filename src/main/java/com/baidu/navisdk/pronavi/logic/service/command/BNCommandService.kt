/*
 * Routes an API request to a command: the context and request go to a lazily built CommandFactory,
 * and the command it returns handles the request and supplies the result.
 */
package com.baidu.navisdk.pronavi.logic.service.command

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.CommandProvider
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule

class BNCommandService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    private val commandLazy = lazy { CommandFactory() }

    private fun getCommandProvider(): CommandProvider<BaseLogicContext> {
        return commandLazy.value
    }

    override fun handleApi(api: ApiRequest): ApiResult?
    {
        // The factory is created on the first request and reused after that; a null command makes
        // handleApi return null.
        val command = getCommandProvider().execute(context, api)
        if (LogModule.ASR.isLoggable()) {
            LogModule.ASR.e(tag, "api : $api, command: $command")
        }
        return command?.handle(api)
    }

    override fun getServiceName(): String {
        return "BNCommandService"
    }
}
