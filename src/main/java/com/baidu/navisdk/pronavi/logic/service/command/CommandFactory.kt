/*
 * Picks the action that will handle an API request, using only its apiId.
 */
package com.baidu.navisdk.pronavi.logic.service.command

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.impl.BaseJumperHandler
import com.baidu.navisdk.jumper.impl.DefaultJumperAction
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.ui.routeguide.asr.instruction.AtomAction.AsrInstructionAction

class CommandFactory: BaseJumperHandler<BaseLogicContext>()
{
    override fun doJump(context: BaseLogicContext, api: ApiRequest): ActionHandler
    {
        // Id 10001 gets an AsrInstructionAction bound to the logic context; any other id falls
        // back to DefaultJumperAction, so a handler is always returned.
        return when (api.apiId)
        {
            10001 -> // 语音指令
                AsrInstructionAction(context)

            else -> DefaultJumperAction()
        }
    }
}
