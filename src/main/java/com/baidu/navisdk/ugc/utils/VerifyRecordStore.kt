/*
 * Keeps in-memory timestamps of verification activity by id and by event id, plus a JSON array of
 * pending location records. Nothing is persisted: clearRecords empties all three, and they are
 * lost when the process ends. The getters return 0 for unknown keys, so callers need the has
 * methods to tell a missing record from a stored time.
 */
package com.baidu.navisdk.ugc.utils

import com.baidu.navisdk.util.common.LogModule
import org.json.JSONArray
import org.json.JSONObject

object VerifyRecordStore {

    private val idTimestamps = HashMap<String, Long>()
    private val eventTimestamps = HashMap<String, Long>()
    private val pendingLocations = JSONArray()

    fun getIdTimestamp(eventId: String) = idTimestamps[eventId] ?: 0L

    fun hasIdTimestamp(eventId: String): Boolean {
        return idTimestamps.containsKey(eventId)
    }

    /**
     * Null or empty ids are ignored, and recording the same id again overwrites the earlier time.
     */
    fun recordIdTime(id: String?) {
        if (id.isNullOrEmpty()) {
            return
        }
        val time = System.currentTimeMillis()
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("BNUgcVerifyRecord", "id = $id + time = $time")
        }
        idTimestamps[id] = time
    }

    fun getEventTimestamp(eventId: String) = eventTimestamps[eventId] ?: 0L

    fun hasEventTimestamp(eventId: String): Boolean {
        return eventTimestamps.containsKey(eventId)
    }

    /**
     * Same rules as recordIdTime, but kept in a separate map, so an id and an event id with equal
     * text do not collide.
     */
    fun recordEventTime(eventId: String?) {
        if (eventId.isNullOrEmpty()) {
            return
        }
        val time = System.currentTimeMillis()
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("BNUgcVerifyRecord", "eventId = $eventId + time = $time")
        }
        eventTimestamps[eventId] = time
    }

    fun clearRecords() {
        // 从末尾开始删除，避免删除后下标前移导致漏删
        for (i in pendingLocations.length() - 1 downTo 0) {
            pendingLocations.remove(i)
        }
        idTimestamps.clear()
        eventTimestamps.clear()
    }

    /**
     * Each call appends an object with type and location fields; entries stay until clearRecords.
     */
    fun addLocationRecord(type: Int, location: String) {
        val record = JSONObject()
        record.put("type", type)
        record.put("location", location)
        pendingLocations.put(record)
    }
}
