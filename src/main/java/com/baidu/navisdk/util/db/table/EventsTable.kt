/*
 * Stores and reads inquiry rows in a SQLite table through a private open helper. query returns at
 * most one matching row as an InquiryEventsDBObject, insert adds a row, and update overwrites
 * every column of the matching rows; values builds the column map that both writes share. Callers
 * supply the WHERE clause and the arguments for its ? placeholders.
 */
package com.baidu.navisdk.util.db.table

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.db.`object`.InquiryEventsDBObject

/**
 * The events the user was asked about, kept in the database "navi_events.db": one row per user
 * (cuid), event type, sub type and event id, with the time of the last inquiry.
 */
class EventsTable {

    private class Helper(context: Context) : SQLiteOpenHelper(context, "navi_events.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (cuid TEXT NOT NULL, event_type TEXT NOT NULL, " +
                    "event_sub_type TEXT NOT NULL, event_id TEXT NOT NULL, last_inquiry_time_ms INTEGER NOT NULL)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Lazy, so the database is not opened until the first query, insert or update, and the host's
     * context is read only then.
     */
    private val helper by lazy { Helper(AppContextHolder.getInstance().getContext()) }

    /** The first row that the selection (with its arguments) matches, or null. */
    fun query(selection: String, args: Array<String>): InquiryEventsDBObject? {
        // The limit "1" lets SQLite stop after the first match, and use closes the cursor on every
        // return path.
        helper.readableDatabase.query(TABLE, null, selection, args, null, null, null, "1").use {
            if (!it.moveToFirst()) return null
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
            // instead of returning -1.
            return InquiryEventsDBObject(
                it.getString(it.getColumnIndexOrThrow("cuid")),
                it.getString(it.getColumnIndexOrThrow("event_type")),
                it.getString(it.getColumnIndexOrThrow("event_sub_type")),
                it.getString(it.getColumnIndexOrThrow("event_id")),
                it.getLong(it.getColumnIndexOrThrow("last_inquiry_time_ms"))
            )
        }
    }

    fun insert(row: InquiryEventsDBObject) {
        // SQLiteDatabase.insert returns -1 on failure rather than throwing, and that result is
        // dropped here.
        helper.writableDatabase.insert(TABLE, null, values(row))
    }

    fun update(row: InquiryEventsDBObject, selection: String, args: Array<String>) {
        helper.writableDatabase.update(TABLE, values(row), selection, args)
    }

    private fun values(row: InquiryEventsDBObject) = ContentValues().apply {
        put("cuid", row.cuid)
        put("event_type", row.eventType)
        put("event_sub_type", row.eventSubType)
        put("event_id", row.eventId)
        put("last_inquiry_time_ms", row.lastInquiryTimeMs)
    }

    private companion object {
        const val TABLE = "inquiry_events"
    }
}
