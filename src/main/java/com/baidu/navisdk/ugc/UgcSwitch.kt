package com.baidu.navisdk.ugc

import com.baidu.navisdk.function.FunctionSwitch

/** Whether road event reporting (UGC) runs in guidance: the UGC details function's switch. */
object UgcSwitch {

    @JvmStatic
    fun isUgcEnabled(): Boolean = FunctionSwitch.FUNC_UGC_DETAILS.isEnabled()
}
