package com.baidu.navisdk.jumper.impl

import com.baidu.navisdk.jumper.data.BNJumperParams
import com.baidu.navisdk.jumper.i.JumperComponentValidator
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.ui.PageUiContext

/**
 * Turns the api command of a recognition result into the request to run on the page, when its
 * target passes the validator and the page has it.
 */
class JumperParamsBuilder(
    private val result: AsrResult?,
    private val validator: JumperComponentValidator
) {
    /** The command to run on [uiContext]'s page; null for none, a rejected or an unknown target. */
    fun build(uiContext: PageUiContext?): BNJumperParams? {
        val apiParams = parse(result?.apiParams) ?: return null
        if (validator.validate(apiParams)) {
            return null
        }
        val api = createApi(uiContext, apiParams) ?: return null
        return BNJumperParams(api, apiParams)
    }
}
