package com.baidu.navisdk.ugc.interaction

/**
 * The user-report (UGC) interactions of the guidance: the last guidance event they were told of
 * (2: guidance stopped), after which no report prompt is pending.
 */
class UgcInteractionManager private constructor() {

    @Volatile
    var lastEvent = 0
        private set

    fun notifyEvent(event: Int) {
        lastEvent = event
    }

    companion object {
        private val instance = UgcInteractionManager()

        @JvmStatic
        fun getInstance(): UgcInteractionManager = instance
    }
}
