package com.baidu.navisdk.util.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The database "navi_trace.db" behind TraceProvider: the table nav_trace keeps one row per trace
 * record, with its time and its content.
 */
class TraceDbHelper(context: Context?) : SQLiteOpenHelper(context, "navi_trace.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE nav_trace (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, content TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
