package com.baidu.navisdk.impl.routeprefer

import com.baidu.navisdk.api.routeprefer.RoutePreferManager
import com.baidu.navisdk.api.routeprefer.interfaces.RoutePreferListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Route preferences chosen through RoutePreferManager are kept per vehicle type and ordered: a
 * choice evicts the ones it conflicts with, and listeners hear each change.
 */
@RunWith(RobolectricTestRunner::class)
class RoutePreferImplTest {

    @Test
    fun preferencesAreKeptOrderedAndNotified() {
        val api = RoutePreferManager.INSTANCE.getApi()
        val heard = ArrayList<List<Int>>()
        api.addListener(object : RoutePreferListener {
            override fun onPreferChanged(vehicleType: Int, curPreferValue: Int, lastPreferValue: Int) {
                heard.add(listOf(vehicleType, curPreferValue, lastPreferValue))
            }
        })
        assertEquals(1, api.getCurrentPreferValue(1))

        api.setCurrentPreferNotify(1, 16, true, false)
        assertEquals(16, api.getCurrentPreferValue(1))
        assertEquals("躲避拥堵", api.getCurrentPreferName(1))
        assertEquals(2, api.getPreferCount(1))

        // 时间优先 conflicts with 躲避拥堵, which leaves the queue.
        api.setCurrentPreferNotify(1, 256, true, false)
        assertEquals(256, api.getCurRoutePrefer2(1))
        assertEquals(2, api.getPreferCount(1))
        assertEquals(listOf(listOf(1, 16, 1), listOf(1, 256, 16)), heard)

        // Other vehicle types keep their own preference.
        assertEquals(1, api.getCurrentPreferValue(2))
        RoutePreferManager.INSTANCE.release()
    }

    @Test
    fun singleSelectKeepsOnePreference() {
        val api = RoutePreferManager.INSTANCE.getApi()
        api.setCurrentPrefer(3, 16, true)
        assertEquals(16, api.getCurrentPreferValue(3))
        assertEquals(1, api.getPreferCount(3))
        RoutePreferManager.INSTANCE.release()
    }
}
