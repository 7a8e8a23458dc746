package com.baidu.navisdk.api.recommendservice.destrec.interfaces

/** Told the engine's result of a destination recommendation request (the engine's arg). */
interface DestRecRequestListener {

    fun onRequestResult(result: Int)
}

/** The request listener under the name the recommendation service takes. */
typealias RequestListener = DestRecRequestListener
