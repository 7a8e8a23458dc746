package com.baidu.navisdk.model.asr

/**
 * 一次语音识别的结果，随指令（ApiRequest 的 "asr_c_result_key"）传给执行动作
 */
class AsrResult
