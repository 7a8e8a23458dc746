package com.baidu.navisdk.asr.handler

/** A request the voice assistant sends about a voice result. */
class AsrRequest {

    /** Told how a request ended: the answer's text, or a failure. */
    interface Callback {
        fun onSuccess(response: String?) {}

        fun onFailed() {}
    }
}
