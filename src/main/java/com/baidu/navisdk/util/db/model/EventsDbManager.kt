/*
 * Reads and writes inquiry-event records through one shared EventsTable. Query and update both
 * locate a row by the same four columns, cuid, event_type, event_sub_type and event_id, with the
 * arguments bound in that order.
 */
package com.baidu.navisdk.util.db.model

import com.baidu.navisdk.util.db.`object`.InquiryEventsDBObject
import com.baidu.navisdk.util.db.table.EventsTable

/**
 * 事件数据库操作管理类
 */
object EventsDbManager {

    private val table = EventsTable()

    /**
     * Description 根据cuid及事件类型、子类型、事件id查询InquiryEventsDBObject实体
     */
    fun queryEvent(cuid: String, eventType: String, eventSubType: String, eventId: String):InquiryEventsDBObject? {
        return table.query("cuid = ? AND event_type = ? AND event_sub_type = ? AND event_id = ?", arrayOf(cuid, eventType, eventSubType, eventId))
    }

    fun insertEvent(eventsDBObject: InquiryEventsDBObject) {
        table.insert(eventsDBObject)
    }

    fun updateEvent(eventsDBObject: InquiryEventsDBObject) {
        // The key values come from the object itself, so only the row that already has those four
        // values is matched.
        table.update(eventsDBObject, "cuid = ? AND event_type = ? AND event_sub_type = ? AND event_id = ?", arrayOf(eventsDBObject.cuid, eventsDBObject.eventType, eventsDBObject.eventSubType, eventsDBObject.eventId))
    }
}
