package com.baidu.navisdk.module.pronavi.model

/** The guidance page's running status: a route switch in progress. */
class PronaviStatus private constructor() {

    @Volatile
    var isRouteSwitching = false

    companion object {
        private val instance = PronaviStatus()

        @JvmStatic
        fun getInstance(): PronaviStatus = instance
    }
}
