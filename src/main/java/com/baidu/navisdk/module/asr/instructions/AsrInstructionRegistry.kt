package com.baidu.navisdk.module.asr.instructions

import com.baidu.navisdk.framework.interfaces.asr.AsrResponse

/**
 * The last answers of the voice instructions, by instruction id, until the instructions are
 * cleaned.
 */
object AsrInstructionRegistry {
    private val answers = HashMap<String, AsrResponse>()

    @JvmStatic
    @Synchronized
    fun put(id: String, response: AsrResponse) {
        answers[id] = response
    }

    @JvmStatic
    @Synchronized
    fun clear() {
        answers.clear()
    }
}
