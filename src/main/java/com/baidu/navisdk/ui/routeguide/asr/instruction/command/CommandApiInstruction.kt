/*
 * Registers two voice-instruction handlers for a page and turns recognized speech into actions.
 * The api_command handler builds jumper params from the ASR result, checked against a whitelist of
 * target names. It then runs the jumper api in one of two ways. A synchronous run reads speech
 * text, panel flag and delay from the returned action. An asynchronous run parks a
 * CommandResultCallback, keyed by the result's uniKey, until the listener fires. The
 * engine_api_command handler passes the engine command string to the native guidance control
 * instead. Except in the async branches, each path ends the ASR callback with syncAction or
 * cancelAction.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction.command

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.asr.AsrComponent
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.asr.AsrOptions
import com.baidu.navisdk.asr.i.AsrCallback
import com.baidu.navisdk.framework.interfaces.asr.AsrResponse
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.jumper.data.BNJumperApiParams
import com.baidu.navisdk.jumper.data.BNJumperParams
import com.baidu.navisdk.jumper.i.JumperComponentValidator
import com.baidu.navisdk.jumper.i.JumperListener
import com.baidu.navisdk.jumper.impl.JumperListenerRegistry
import com.baidu.navisdk.jumper.impl.JumperParamsBuilder
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.module.asr.instructions.AsrInstructions
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.ui.routeguide.asr.instruction.BaseAsrInstruction
import com.baidu.navisdk.util.common.LogModule

object CommandApiInstruction {

    /**
     * Whitelist of jumper target names, built once on first use and read by componentValidator on
     * each check.
     */
    val validComponents by lazy {
        setOf("BNCommandService", "BNCommandComponent")
    }

    /**
     * A null api returns false, and so does a target found in validComponents; only a non-null api
     * with any other target logs a warning and returns true. For example, target
     * "BNCommandService" gives false.
     */
    val componentValidator by lazy {
        object : JumperComponentValidator {
            // 返回 true 表示目标组件不在白名单内
            override fun validate(api: BNJumperApiParams?): Boolean {
                if (api == null) {
                    return false
                }

                if (validComponents.contains(api.target)) {
                    return false
                } else {
                    if (LogModule.ASR.isWarnEnabled) {
                        LogModule.ASR.warn("CommandApiInstruction", "invalid component: $api")
                    }
                    return true
                }
            }

        }
    }

    @JvmStatic
    fun register(uiContext: PageUiContext) {
        // Handler for jumper-style api commands, built with default options and passed to execute
        // with the key "api_command".
        object : BaseAsrInstruction(
            uiContext,
            AsrOptions.createDefault()
        ) {

            override fun handleResult(result: AsrResult?): AsrResponse? {
                val params = JumperParamsBuilder(result, componentValidator).build(this.getUiContext())
                // If either the result or the built params is null, the command is abandoned. The
                // callback, if any, is cancelled with 0, and the response uses the result's
                // instruction, or an empty string when the result is null.
                if (params == null || result == null) {
                    if (LogModule.ASR.isWarnEnabled) {
                        LogModule.ASR.warn("CommandApiInstruction", "params is null")
                    }
                    AsrComponent.cancelAction(result?.callback, 0)
                    return AsrInstructions.create(result?.instruction ?: "")
                }
                // Only reached with both values non-null, which handleCommand requires.
                return handleCommand(params, result)
            }
        }.execute("api_command", 3)

        object : BaseAsrInstruction(
            uiContext,
            AsrOptions.createDefault()
        ) {

            override fun handleResult(result: AsrResult?): AsrResponse? {
                // A missing result or engine command becomes the empty string, which skips the
                // native call and falls through to the cancel path.
                val command = result?.engineCommand?.toString() ?: ""
                if (LogModule.ASR.isDebugEnabled) {
                    LogModule.ASR.debug("CommandApiInstruction", "engine api command $command")
                }
                if (!TextUtils.isEmpty(command) && result != null) {
                    // Empty bundle that the native call may fill; only its is_async flag is read
                    // back.
                    val params = Bundle()
                    // A false return from the native side is handled like an empty command:
                    // cancel, then fall back to the instruction text.
                    if (JNIGuidanceControl.getInstance().setVoiceAPICommon(command, params)) {
                        if (params.getBoolean("is_async")) {
                            if (LogModule.ASR.isDebugEnabled) {
                                LogModule.ASR.debug("CommandApiInstruction", "engine api command async $command but support")
                            }
                            // Async engine commands return no response and neither sync nor cancel
                            // the callback here.
                            return null
                        } else {
                            // Sync engine commands complete at once with zero delay and answer
                            // with the result's own TTS text.
                            AsrComponent.syncAction(result.callback, 0)
                            return AsrInstructions.create(result.ttsText)
                        }
                    }
                }
                AsrComponent.cancelAction(result?.callback, 0)
                return AsrInstructions.create(result?.instruction ?: "")
            }
        }.execute("engine_api_command", 3)
    }

    private fun handleCommand(params: BNJumperParams, voiceResult: AsrResult): AsrResponse? {
        // The ASR result is attached under asr_c_result_key before execution in both branches, so
        // the executed target can read it.
        params.api.put("asr_c_result_key", voiceResult)
        var response: AsrResponse? = null
        if (params.apiParams.isAsync) {
            // 异步指令：结果由 CommandResultCallback 回调返回
            params.api.put("uni_c_key", voiceResult.uniKey)
            // The listener is keyed by uniKey, the same value stored under uni_c_key. The value
            // returned by execute is ignored here, so this branch returns null.
            JumperListenerRegistry.instance
                .addListener(
                    voiceResult.uniKey,
                    CommandResultCallback(voiceResult.callback)
                )
            params.api.execute()
        } else {
            val action = params.api.execute()
            if (LogModule.ASR.isDebugEnabled) {
                LogModule.ASR.debug(
                    "CommandApiInstruction",
                    " command params = ${params.apiParams} action result = $action"
                )
            }
            // Each value has a fallback for when the action is null or lacks the key: speech falls
            // back to the result's TTS text, showPanel to true and delay to 0. The casts expect a
            // String, a Boolean and a Long under these keys.
            val speech = action?.get("asr_c_tts_key", voiceResult.ttsText) as String? ?: voiceResult.ttsText
            val showPanel = action?.get("asr_c_show_panel_key", true) as Boolean? ?: true
            val delay =
                (action?.get("asr_c_delay_time_ms_key", 0L) as Long? ?: 0L).coerceAtLeast(0L)
            if (LogModule.ASR.isDebugEnabled) {
                LogModule.ASR.debug(
                    "CommandApiInstruction",
                    "action sync ${voiceResult.callback}, $delay"
                )
            }
            AsrComponent.syncAction(
                voiceResult.callback,
                delay
            )
            // With the panel shown, a response is returned for display; otherwise the speech is
            // only played and the method returns null.
            if (showPanel) {
                response = AsrInstructions.create(speech)
            } else {
                AsrInstructions.playOnly(speech)
            }
        }
        return response
    }


    /**
     * Completes an async jumper command by holding the original ASR callback until the jumper
     * listener reports back.
     */
    class CommandResultCallback(private val callback: AsrCallback) : JumperListener {
        override fun onResult(
            asrResponse: AsrResponse,
            value: Long
        ) {
            // The response is added to AsrManager before the callback is synced with the reported
            // value.
            AsrManager.getInstance().addResponse(asrResponse)
            AsrComponent.syncAction(callback, value)
        }

    }

}
