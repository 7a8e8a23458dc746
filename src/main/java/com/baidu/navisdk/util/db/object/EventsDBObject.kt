package com.baidu.navisdk.util.db.`object`

/**
 * A row of the events table.
 */
interface EventsDBObject {
    fun setEventId(eventId: String?)
}
