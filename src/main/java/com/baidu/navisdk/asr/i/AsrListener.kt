package com.baidu.navisdk.asr.i

/** Hears the voice assistant's recognitions the page registered for; each does nothing by default. */
abstract class AsrListener {

    /** A recognition ended with the given text (empty when nothing was recognised). */
    open fun onResult(text: String) {}
}
