package com.baidu.navisdk.asr.i

import com.baidu.navisdk.framework.interfaces.asr.AsrResponse

/** Hears the voice assistant the page registered with: woken, answering, stopped; each does nothing by default. */
abstract class AsrListener {

    open fun onWakeUp() {}

    open fun onResponse(response: AsrResponse) {}

    open fun onStop() {}
}
