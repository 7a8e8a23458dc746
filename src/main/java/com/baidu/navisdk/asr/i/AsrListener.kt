package com.baidu.navisdk.asr.i

import com.baidu.navisdk.framework.interfaces.asr.AsrResponse

/** Hears the voice assistant the page registered with: woken, recognizing, answering, stopped; each does nothing by default. */
abstract class AsrListener {

    open fun onWakeUp() {}

    /** The text the assistant recognized, before its instruction runs. */
    open fun onResult(text: String) {}

    open fun onResponse(response: AsrResponse) {}

    open fun onStop() {}
}
