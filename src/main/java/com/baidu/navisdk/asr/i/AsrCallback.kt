package com.baidu.navisdk.asr.i

/**
 * Handed in with a recognition result by the voice assistant: told when the action the result
 * asked for has run (after a delay in ms) or was given up.
 */
interface AsrCallback {
    fun onActionSync(delay: Long)

    fun onActionCancel(delay: Long)
}
