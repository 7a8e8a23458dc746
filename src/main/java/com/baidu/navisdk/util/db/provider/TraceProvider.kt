/*
 * Exposes the nav_trace table of a TraceDbHelper database through a ContentProvider. The only URI
 * it serves is the path trace under the authority packageName plus ".trace_provider", mapped to
 * code 1. Query, insert, delete and update act on the table only for that code and otherwise
 * return null or 0.
 */
package com.baidu.navisdk.util.db.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.db.TraceDbHelper

class TraceProvider : ContentProvider() {
    /**
     * Assigned in onCreate; any operation before that throws UninitializedPropertyAccessException.
     */
    private lateinit var dbHelper:TraceDbHelper
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    init {
        // Runs at construction, before onCreate, so AppContextHolder must already hold a context
        // when the provider is instantiated.
        val authority = AppContextHolder.getInstance().getContext().packageName+".trace_provider"
        uriMatcher.addURI(authority,"trace",1)
    }

    override fun onCreate(): Boolean {
        dbHelper = TraceDbHelper(context)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        var cursor:Cursor? = null
        val match = uriMatcher.match(uri)
        when(match){
            1 -> cursor = dbHelper.readableDatabase.query("nav_trace", projection, selection, selectionArgs, null, null, sortOrder)
        }
        return cursor
    }

    override fun getType(uri: Uri): String? {
        // No MIME type is declared for any URI.
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        when(uriMatcher.match(uri)){
            1 -> {
                val insert = dbHelper.readableDatabase.insert("nav_trace", null, values)
                // The new row id is appended to the request URI, e.g. id 5 gives .../trace/5;
                // SQLiteDatabase.insert yields -1 on failure, which is appended the same way.
                return ContentUris.withAppendedId(uri,insert)
            }
            else -> return null
        }
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return when (uriMatcher.match(uri)) {
            1 -> {
                // Returns the number of rows removed; a null selection removes every row.
                dbHelper.readableDatabase.delete("nav_trace",selection,selectionArgs)
            }
            else -> 0
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return when (uriMatcher.match(uri)) {
            1 -> {
                dbHelper.readableDatabase.update("nav_trace",values,selection,selectionArgs)
            }
            else -> 0
        }
    }
}
