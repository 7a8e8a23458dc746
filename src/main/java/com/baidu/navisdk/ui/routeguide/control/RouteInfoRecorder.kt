package com.baidu.navisdk.ui.routeguide.control

/** Records which route events (by event id) the page has shown, once each. */
class RouteInfoRecorder private constructor() {

    private val shown = LinkedHashSet<String>()

    /** Marks [eventId] shown; false when it was already. */
    @Synchronized
    fun markShown(eventId: String?): Boolean = eventId != null && shown.add(eventId)

    companion object {
        private val instance = RouteInfoRecorder()

        @JvmStatic
        fun getInstance(): RouteInfoRecorder = instance
    }
}
