/*
 * Checks that guidance messages fed to the BNRouteGuider singleton's messageCallback become calls
 * on listeners of the facade that RouteGuideApi hands out, and that they stop once the listener is
 * removed. Each test records what the listeners hear as strings in one list. It compares the whole
 * list only after draining the Robolectric main looper, so any delivery posted there has already
 * run.
 */
package com.baidu.navisdk.impl.routeguide

import android.os.Bundle
import android.os.Looper
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.eta.interfaces.ViaRemainListener
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData
import com.baidu.navisdk.api.routeguide.interfaces.RouteGuideListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The route-guide holder hands out the facade, and the engine's guidance messages reach a
 * registered route-guide listener through it until the listener is removed; the via point's
 * hide goes to the via-remain listener, not to the remaining-info one.
 */
@RunWith(RobolectricTestRunner::class)
class RouteGuideImplTest {

    /**
     * Holds one string per callback in arrival order, so the comparisons check order and count as
     * well as values.
     */
    private val heard = mutableListOf<String>()

    private val listener = object : RouteGuideListener {
        override fun onRemainInfoUpdate(remainDistance: Int, remainTime: Int) {
            heard += "remain $remainDistance $remainTime"
        }

        override fun onGuideDataUpdate(notifyType: Int, data: NormalGuideData?) {
            heard += "guide $notifyType ${data?.nextRoad} ${data?.remainDist}"
        }
    }

    @After
    fun tearDown() {
        // Runs after every test, so each test starts after a release of the facade that held the
        // previous test's listeners.
        RouteGuideApi.release()
    }

    @Test
    fun engineMessagesReachTheRouteGuideListener() {
        val api = RouteGuideApi.apiHolder.getApi()
        assertTrue(api is RouteGuideImpl)
        api.addRouteGuideListener(listener)

        val guide = Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
        }
        // Message 4100 carries its fields in the bundle: the expected "guide 1 Ring Road 350"
        // shows road_name arriving as nextRoad, remain_dist as remainDist, and notify type 1.
        BNRouteGuider.getInstance().messageCallback(4100, 0, 0, guide)
        // Message 4107 has no bundle: its arg1 1200 and arg2 300 are expected as the remaining
        // distance and time.
        BNRouteGuider.getInstance().messageCallback(4107, 1200, 300, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("guide 1 Ring Road 350", "remain 1200 300"), heard)

        // Cleared first, so the empty-list check below sees only what arrives after removal.
        heard.clear()
        api.removeRouteGuideListener(listener)
        BNRouteGuider.getInstance().messageCallback(4107, 900, 200, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), heard)
    }

    @Test
    fun viaPointHideReachesTheViaRemainListener() {
        RouteGuideApi.getApi().addViaRemainListener(object : ViaRemainListener {
            override fun onViaRemainUpdate(remainDistance: Int, remainTime: Int) {
                heard += "via $remainDistance $remainTime"
            }

            override fun onViaRemainHide() {
                heard += "via hidden"
            }
        })
        // The arguments of 4425, 800 and 120, are expected as the via distance and time; 4426
        // carries no values and should only hide.
        BNRouteGuider.getInstance().messageCallback(4425, 800, 120, null)
        BNRouteGuider.getInstance().messageCallback(4426, 0, 0, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("via 800 120", "via hidden"), heard)
    }
}
