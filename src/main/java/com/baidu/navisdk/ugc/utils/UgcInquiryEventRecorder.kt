/*
 * Limits how often the user is asked about the same event, using a database of last inquiry times.
 * shouldInquire looks up the record for the device cuid and the event's type, subtype and id. It
 * allows the inquiry when no record exists or when the configured interval has passed.
 * recordInquiry inserts or updates that record with the current time, so a later check measures
 * from it.
 */
package com.baidu.navisdk.ugc.utils

import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.SystemInfo
import com.baidu.navisdk.util.db.model.EventsDbManager
import com.baidu.navisdk.util.db.`object`.InquiryEventsDBObject
import java.util.concurrent.TimeUnit

object UgcInquiryEventRecorder {

    fun shouldInquire(ugcInquiryEvent: UgcInquiryEvent): Boolean {
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("UgcInquiryEventRecorder", "[shouldInquiryEvent] event = $ugcInquiryEvent")
        }
        val cuid = SystemInfo.getCuid()
        val eventsDBObject = EventsDbManager.queryEvent(cuid, ugcInquiryEvent.eventType, ugcInquiryEvent.eventSubType, ugcInquiryEvent.eventId)
        val result = if (eventsDBObject == null) {
            if (LogModule.UGC.isOpen) {
                LogModule.UGC.log("UgcInquiryEventRecorder", "[shouldInquiryEvent] event does not exist")
            }
            true
        } else {
            val minInquiryIntervalMs = getInquiryIntervalMillis(ugcInquiryEvent)

            val eventIntervalMs = System.currentTimeMillis() - eventsDBObject.lastInquiryTimeMs
            // The comparison is strict: with the default 720-hour interval (2,592,000,000 ms), an
            // inquiry exactly that long after the last one is still refused.
            eventIntervalMs > minInquiryIntervalMs
        }
        return result
    }

    fun recordInquiry(ugcInquiryEvent: UgcInquiryEvent) {
        val cuid = SystemInfo.getCuid()
        val eventsDBObject = EventsDbManager.queryEvent(cuid, ugcInquiryEvent.eventType, ugcInquiryEvent.eventSubType, ugcInquiryEvent.eventId)
        val currentTimeMillis = System.currentTimeMillis()
        // The first inquiry inserts a new row; later ones write a copy of the existing row with
        // only the time replaced.
        if (eventsDBObject == null) {
            val cuid = SystemInfo.getCuid()
            EventsDbManager.insertEvent(
                InquiryEventsDBObject(
                    cuid,
                    ugcInquiryEvent.eventType,
                    ugcInquiryEvent.eventSubType,
                    ugcInquiryEvent.eventId,
                    currentTimeMillis
                )
            )
        } else {
            if (LogModule.UGC.isOpen) {
                val lastInquiryTimeMs = eventsDBObject.lastInquiryTimeMs
                LogModule.UGC.log("UgcInquiryEventRecorder", "[record] update event, lastInquiryTimeMs = $lastInquiryTimeMs")
            }
            EventsDbManager.updateEvent(eventsDBObject.copy(lastInquiryTimeMs = currentTimeMillis))
        }
    }

    fun getInquiryIntervalMillis(ugcInquiryEvent: UgcInquiryEvent): Long {
        // The key is type and subtype joined by an underscore, so type 3 and subtype 5 give "3_5";
        // eventId plays no part in the interval.
        val id = "${ugcInquiryEvent.eventType}_${ugcInquiryEvent.eventSubType}"
        // Falls back to 720 hours when the cloud config has no entry for this key.
        val intervalHours = CloudConfigManager.getInstance().inquiryConfig.intervalHoursMap.getOrElse(id) { 720 }
        val minInquiryIntervalMs = TimeUnit.HOURS.toMillis(intervalHours.toLong())
        return minInquiryIntervalMs
    }
}
