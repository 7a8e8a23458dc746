package com.baidu.navisdk.ui.routeguide.ugc

/** The UGC event (a reported road event) the guidance page offers to avoid; reset once its route comes. */
object UgcEventHelper {

    /** The event id offered; null when none. */
    @JvmStatic
    @Volatile
    var eventId: String? = null

    @JvmStatic
    fun reset() {
        eventId = null
    }
}
