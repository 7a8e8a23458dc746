/*
 * Implementers supply onResult; onResponse only forwards there, so either name delivers the same
 * call.
 */
package com.baidu.navisdk.jumper.i

import com.baidu.navisdk.framework.interfaces.asr.AsrResponse

/**
 * 可点击指令的执行结果回调；value 为应答的延时（毫秒）
 */
interface JumperListener {
    fun onResult(asrResponse: AsrResponse, value: Long)

    fun onResponse(asrResponse: AsrResponse, value: Long) = onResult(asrResponse, value)
}
