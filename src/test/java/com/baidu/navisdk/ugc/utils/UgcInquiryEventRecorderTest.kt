package com.baidu.navisdk.ugc.utils

import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.common.SystemInfo
import com.baidu.navisdk.util.db.model.EventsDbManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The UGC's record of an event the driver was asked about is stored and read back: an event asked
 * about just now is not asked about again, while one never asked about is.
 */
@RunWith(RobolectricTestRunner::class)
class UgcInquiryEventRecorderTest {

    @Test
    fun inquiryIsStoredAndReadBack() {
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
        val asked = UgcInquiryEvent("5", "2", "e1")
        val before = System.currentTimeMillis()

        UgcInquiryEventRecorder.recordInquiry(asked)

        val record = EventsDbManager.queryEvent(SystemInfo.getCuid(), "5", "2", "e1")
        assertNotNull(record)
        assertTrue(record!!.lastInquiryTimeMs >= before)
        assertEquals("e1", record.eventId)
        assertFalse(UgcInquiryEventRecorder.shouldInquire(asked))
        assertTrue(UgcInquiryEventRecorder.shouldInquire(UgcInquiryEvent("5", "2", "e2")))
    }
}
