/*
 * Routes every API request that reaches this UI module to a command handler: a CommandFactory
 * built on first use picks an ActionHandler from the request, and onApi returns whatever that
 * handler produces.
 */
package com.baidu.navisdk.pronavi.ui.command

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.jumper.i.CommandProvider
import com.baidu.navisdk.pageframe.ui.BNUiModule
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.util.common.LogModule

class BNCommandComponent<C : PageUiContext>(private val bizContext: C) : BNUiModule<C>(bizContext) {

    // route guide工场命令路由器
    private val lazyCommandRouter by lazy {
        CommandFactory()
    }

    /**
     * The router is exposed only as a CommandProvider, so onApi depends on that interface and not
     * on CommandFactory itself.
     */
    private val commandRouter: CommandProvider<PageUiContext>
        get() = lazyCommandRouter

    override fun onApi(api: ApiRequest): ApiResult? {
        val command = commandRouter.execute(bizContext, api)
        if (LogModule.ASR.isEnabled()) {
            LogModule.ASR.log(tag, "api : $api," + " command: $command")
        }
        return command.handle(api)
    }

    override fun getName(): String {
        return "BNCommandComponent"
    }

}
