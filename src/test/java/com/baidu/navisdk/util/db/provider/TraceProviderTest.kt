/*
 * Goes through the app's ContentResolver to the provider at packageName.trace_provider, path
 * trace. Two rows are inserted, read back sorted by the time column, then deleted with a
 * selection. An empty final query shows the delete removed every row.
 */
package com.baidu.navisdk.util.db.provider

import android.content.ContentValues
import android.net.Uri
import com.baidu.navisdk.framework.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The slice's trace records go in, come back and go out through the app's content resolver. */
@RunWith(RobolectricTestRunner::class)
class TraceProviderTest {

    @Test
    fun tracesAreInsertedReadBackAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.getInstance().setContext(app)
        val resolver = app.contentResolver
        // The authority is built from the running package's name.
        val uri = Uri.parse("content://${app.packageName}.trace_provider/trace")

        listOf(1000L to "start", 2000L to "yaw").forEach { (time, content) ->
            assertNotNull(resolver.insert(uri, ContentValues().apply { put("time", time); put("content", content) }))
        }

        // Sorted by time. The sequence reads rows until moveToNext returns false, and use closes
        // the cursor.
        val read = resolver.query(uri, arrayOf("time", "content"), null, null, "time")!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getLong(0) to cursor.getString(1) else null }.toList()
        }
        assertEquals(listOf(1000L to "start", 2000L to "yaw"), read)

        // The selection time >= 1000 matches both rows, 1000 and 2000, so 2 rows are deleted.
        assertEquals(2, resolver.delete(uri, "time >= ?", arrayOf("1000")))
        assertEquals(0, resolver.query(uri, null, null, null, null)!!.use { it.count })
    }
}
