/*
 * Starts the offline data manager's singleton with one listener and waits up to five seconds for
 * its onResult callback, which may come on another thread.
 */
package com.baidu.navisdk.impl.offlinedata

import com.baidu.navisdk.api.common.error.ErrorCode
import com.baidu.navisdk.api.offlinedata.interfaces.OfflineDataCallback
import com.baidu.navisdk.api.offlinedata.interfaces.OfflineDataListener
import com.baidu.navisdk.api.offlinedata.interfaces.data.OfflineCityItem
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The offline data manager's version check answers the listener that init was given.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineDataManagerTest {

    @Test
    fun listenerGivenToInitHearsTheVersionCheck() {
        val answered = CountDownLatch(1)
        // One object implements both OfflineDataListener and OfflineDataCallback, so init accepts
        // it and onResult is the method that answers.
        val listener = object : OfflineDataListener, OfflineDataCallback {
            override fun onResult(errorCode: ErrorCode, anyObject: ArrayList<OfflineCityItem>) {
                answered.countDown()
            }
        }
        OfflineDataManager.getInstance().init(listener)
        // The timed wait fails the test, rather than hanging it, when no answer comes.
        assertTrue(answered.await(5, TimeUnit.SECONDS))
    }
}
