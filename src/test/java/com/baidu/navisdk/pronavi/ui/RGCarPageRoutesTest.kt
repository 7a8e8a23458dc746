/*
 * Runs the car page on a planned route with a HostSubView standing for the host's surrounding
 * views, and checks route choice, replanning, quitting and the HUD. State moves through
 * RouteGuideFSM: tests dispatch events by name on the page, idle, then read the FSM's glass or top
 * state. Route choice is checked on both the planner and the JNI guidance control, which must
 * agree on the selected index. The planner is set online before every start, and the quit test
 * reads the subview's dismissed flag to see that the host was told.
 */
package com.baidu.navisdk.pronavi.ui

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.routeprefer.RoutePreferManager
import com.baidu.navisdk.comapi.base.MapEventSource
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.ui.multiRoute.RouteTabItemView
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.nplatform.comapi.MapItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The car page, started as a host starts it on a planned route: the routes show as tabs in the
 * user's overview and a tap selects the other, as a tap on the other route on the map does; a yaw and a preference change plan anew; quitting
 * asks first; the HUD state is entered and left.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGCarPageRoutesTest {

    /** The host's views around the page: it hears the page asking to close them. */
    class HostSubView : RouteGuideSubView {
        /**
         * Set by dismiss and never reset; JUnit builds a new test instance, and with it a new
         * HostSubView, for each test.
         */
        var dismissed = false
        override fun dismiss() {
            dismissed = true
        }
    }

    /**
     * Handed to host.start so the page reports to it.
     */
    private val hostViews = HostSubView()
    private lateinit var host: GuidancePageHost

    @Before
    fun startTheCarPage() {
        host = GuidancePageHost()
        // Set before host.start so the planner is not forced offline while the page starts.
        BNRoutePlaner.forceOffline = false
        host.start(host = hostViews)
    }

    @After
    fun leaveThePage() = host.leave()

    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) = host.engineSends(what, arg1, arg2, data)

    /**
     * Only shown tabs count, so tabs that exist but are hidden outside the overview are left out.
     */
    private fun shownTabs() = host.views(host.root, RouteTabItemView::class.java).filter { it.isShown }

    @Test
    fun routesShowAsTabsInTheOverviewAndATapSelectsTheOther() {
        assertTrue(BNRouteGuider.getInstance().isGuiding())
        // Two planned routes are needed for the two tabs checked later.
        assertEquals(2, BNRoutePlaner.getInstance().getRouteCount())
        // The engine tells the page of its routes; the tabs wait for the user's overview.
        engineSends(4404, 0, 0, null)
        // Right after message 4404, before the overview state, no tab may be shown.
        assertTrue(shownTabs().isEmpty())

        // The full-view event moves the FSM to its Fullview glass state, which is when the tabs
        // must appear.
        host.page!!.dispatchState(RouteGuideFSM.FULL_VIEW_EVENT)
        host.idle()
        assertEquals("Fullview", RouteGuideFSM.getInstance().currentGlassState)
        host.draw("car-page-route-tabs")
        var tabs = shownTabs()
        assertEquals(2, tabs.size)
        assertTrue(tabs[0].isSelected)
        // Side by side, each half of the bar.
        assertTrue(tabs.all { it.width > 300 && it.height > 0 })
        // No overlap: the first tab's right edge is at or left of the second's left edge.
        assertTrue(tabs[0].right <= tabs[1].left)
        host.draw("car-page-route-tabs-bar", host.root.findViewById<View>(R.id.bnav_3tab_container)!!)

        // The user taps the other route: the engine guides on it, and the page selects its tab.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // performClick returns true only when a click listener ran, so a tab with no listener
        // fails here.
        assertTrue(tabs[1].performClick())
        assertEquals(1, BNRoutePlaner.getInstance().getSelectRouteIndex())
        // The planner and the JNI guidance control must both hold index 1 after the tap.
        assertEquals(1, JNIGuidanceControl.getInstance().getSelectRouteIdx())
        // Message 4107 follows the switch, and the tabs are then fetched afresh before their
        // selection is read.
        engineSends(4107, 1500, 200, null)
        tabs = shownTabs()
        assertEquals(2, tabs.size)
        assertFalse(tabs[0].isSelected)
        assertTrue(tabs[1].isSelected)

        // Continuing the guidance leaves the overview and its tabs.
        host.page!!.dispatchState(RouteGuideFSM.CONTINUE_EVENT)
        host.idle()
        // Continuing returns the glass state to Car3D, where no tab is shown.
        assertEquals("Car3D", RouteGuideFSM.getInstance().currentGlassState)
        assertTrue(shownTabs().isEmpty())
    }

    @Test
    fun aRouteTappedOnTheMapBecomesTheGuidedOne() {
        // Route 0 is the guided route at the start.
        assertEquals(0, JNIGuidanceControl.getInstance().getSelectRouteIdx())
        // The host's map tells the page (its map observer) that the user tapped route 1.
        host.page!!.update(object : MapEventSource {}, 1, 514, MapItem().apply {
            mItemID = 1
            mCurRouteIdx = 0
            mClickType = 1
        })
        host.idle()

        // The map tap on item 1 must move both indexes to 1 and show the expected notice text
        // among the shown texts.
        assertEquals(1, BNRoutePlaner.getInstance().getSelectRouteIndex())
        assertEquals(1, JNIGuidanceControl.getInstance().getSelectRouteIdx())
        assertTrue(host.shownTexts().toString(), "已切换路线" in host.shownTexts())
        host.draw("car-page-route-tapped")
    }

    @Test
    fun aYawPlansFromTheCarsPosition() {
        val app = host.activity.application
        // Permission, an enabled GPS provider and a started LocationApi come before the simulated
        // fix, so the fix is in place when the yaw replans.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LocationApi.getApi().start()
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.85
            longitude = 116.32
        })
        host.idle()

        // Message 4098 with arg1 2 is expected to plan again from the car's fixed position.
        engineSends(4098, 2, 0, null)

        val start = BNRoutePlaner.getInstance().getRoutePlanParams()!!.startNode.geoPoint
        assertEquals(3985000, start.latitudeE6)
        assertEquals(11632000, start.longitudeE6)
        // The destination, Office, is kept from the earlier plan.
        assertEquals("Office", BNRoutePlaner.getInstance().getRoutePlanParams()!!.endNode.name)
    }

    @Test
    fun aPreferenceChangePlansWithTheNewPreference() {
        // setCurrentPreferNotify is called with 1 and 8; the checks read the current prefer value
        // for 1 and expect bit 8 set in the newly planned prefer.
        RoutePreferManager.INSTANCE.getApi().setCurrentPreferNotify(1, 8, true, false)
        host.idle()

        val prefer = BNRoutePlaner.getInstance().getRoutePlanParams()!!.getPrefer()
        assertEquals(RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(1), prefer)
        // prefer and 8 == 8 holds whenever bit 8 is set, whatever other bits are kept, e.g. 9 and
        // 8 is 8.
        assertTrue("prefer $prefer", prefer and 8 == 8)
    }

    @Test
    fun quitAsksThenEndsTheGuidanceClearsThePanelAndTellsTheHost() {
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
        })
        // A lambda, so the shown distance is read anew at each call.
        val distance = { host.views(host.root, TextView::class.java).firstOrNull { it.id == R.id.bnav_rg_guide_distance && it.isShown }?.text?.toString() }
        assertEquals("350", distance())

        // The quit button's click must open a dialog while guidance is still running.
        assertTrue(host.root.findViewById<View>(R.id.bnav_rg_new_quit_btn)!!.performClick())
        host.idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        assertTrue(BNRouteGuider.getInstance().isGuiding())
        // The dialog's second button confirms.
        val buttons = host.views(dialog.window!!.decorView, android.widget.Button::class.java).filter { it.isShown }
        assertEquals(2, buttons.size)
        // Exactly two shown buttons are required first, so index 1 is the confirming one.
        assertTrue(buttons[1].performClick())
        host.idle()

        assertFalse(dialog.isShowing)
        assertFalse(BNRouteGuider.getInstance().isGuiding())
        // After quitting, the shown distance must differ from 350; a hidden distance view, read as
        // null, also passes.
        assertTrue(distance() != "350")
        // The page asked the host to close its views.
        assertTrue(hostViews.dismissed)
    }

    @Test
    fun theHudStateIsEnteredAndLeft() {
        val decor = host.activity.window.decorView as ViewGroup
        // The decor's child count before entering, so the HUD is checked as exactly one added
        // view.
        val before = decor.childCount
        host.page!!.dispatchState("进入HUD")
        host.idle()
        assertEquals("HUD", RouteGuideFSM.getInstance().topState)
        assertEquals(before + 1, decor.childCount)
        assertTrue(decor.getChildAt(before).isShown)

        host.page!!.dispatchState("从HUD去HUD镜像页")
        host.idle()
        assertEquals("HUDMirror", RouteGuideFSM.getInstance().topState)
        // Going to the mirror page keeps exactly one extra decor child, not two stacked views.
        assertEquals(before + 1, decor.childCount)

        host.page!!.dispatchState(RouteGuideFSM.CONTINUE_EVENT)
        host.idle()
        assertEquals(RouteGuideFSM.NAVI_STATE, RouteGuideFSM.getInstance().topState)
        // Continuing returns the top state to the navi state and removes the added view.
        assertEquals(before, decor.childCount)
    }
}
