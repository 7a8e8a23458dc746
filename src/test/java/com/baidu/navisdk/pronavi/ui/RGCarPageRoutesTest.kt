package com.baidu.navisdk.pronavi.ui

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeprefer.RoutePreferManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.logic.service.core.RGStartCoreService
import com.baidu.navisdk.pronavi.page.RGDefaultPage
import com.baidu.navisdk.pronavi.ui.multiRoute.RouteTabItemView
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.util.common.RouteGuideThread
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The car page, started as a host starts it on a planned route: the routes show as tabs in the
 * user's overview and a tap selects the other; a yaw and a preference change plan anew; quitting
 * asks first; the HUD state is entered and left.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGCarPageRoutesTest {

    /** The host's views around the page: it hears the page asking to close them. */
    class HostSubView : RouteGuideSubView {
        var dismissed = false
        override fun dismiss() {
            dismissed = true
        }
    }

    class CarPage(root: FrameLayout, host: RouteGuideSubView) : RGDefaultPage() {
        init {
            container = root
            navParams = GuideConfig()
            subView = host
        }
    }

    private lateinit var activity: ComponentActivity
    private lateinit var root: FrameLayout
    private lateinit var page: CarPage
    private val host = HostSubView()

    @Before
    fun startTheCarPage() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        AppContextHolder.getInstance().setCurrentActivity(activity)
        InitChecker.onInitResult(true)
        root = FrameLayout(activity)
        activity.setContentView(root)
        BNRoutePlaner.forceOffline = false
        BNRoutePlaner.getInstance().setEnabled(true)
        BNRoutePlaner.getInstance().calcRoute(RoutePlanParams().apply {
            startNode = RoutePlanNode(GeoPoint(3980000, 11630000), 3, "Home", null)
            endNode = RoutePlanNode(GeoPoint(3990000, 11640000), 1, "Office", "end-uid")
        }, true)
        idle()
        page = CarPage(root, host)
        page.onCreate(activity, null)
        page.getLogicFrame()!!.getService<RGStartCoreService<*>>("RGStartCoreService")!!
            .initGuide(null, null, null, null, null, null, null, null)
        shadowOf(RouteGuideThread.getInstance().looper).idle()
        idle()
        page.onCreateView(activity, null, root)
        page.onStart()
        page.onResume()
        idle()
    }

    @After
    fun leaveThePage() {
        page.onPause()
        page.onStop()
        page.onDestroy()
        idle()
        RouteGuideApi.release()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) {
        BNRouteGuider.getInstance().messageCallback(what, arg1, arg2, data)
        idle()
    }

    private fun <T : View> views(view: View, type: Class<T>): List<T> {
        val found = ArrayList<T>()
        if (type.isInstance(view)) found.add(type.cast(view)!!)
        if (view is ViewGroup) (0 until view.childCount).forEach { found.addAll(views(view.getChildAt(it), type)) }
        return found
    }

    private fun shownTabs() = views(root, RouteTabItemView::class.java).filter { it.isShown }

    private fun drawPage(name: String) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun drawView(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun routesShowAsTabsInTheOverviewAndATapSelectsTheOther() {
        assertTrue(BNRouteGuider.getInstance().isGuiding())
        assertEquals(2, BNRoutePlaner.getInstance().getRouteCount())
        // The engine tells the page of its routes; the tabs wait for the user's overview.
        engineSends(4404, 0, 0, null)
        assertTrue(shownTabs().isEmpty())

        page.dispatchState(RouteGuideFSM.FULL_VIEW_EVENT)
        idle()
        assertEquals("Fullview", RouteGuideFSM.getInstance().currentGlassState)
        drawPage("car-page-route-tabs")
        var tabs = shownTabs()
        assertEquals(2, tabs.size)
        assertTrue(tabs[0].isSelected)
        // Side by side, each half of the bar.
        assertTrue(tabs.all { it.width > 300 && it.height > 0 })
        assertTrue(tabs[0].right <= tabs[1].left)
        drawView(root.findViewById<View>(R.id.bnav_3tab_container)!!, "car-page-route-tabs-bar")

        // The user taps the other route: the engine guides on it, and the page selects its tab.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(tabs[1].performClick())
        assertEquals(1, BNRoutePlaner.getInstance().getSelectRouteIndex())
        assertEquals(1, JNIGuidanceControl.getInstance().getSelectRouteIdx())
        engineSends(4107, 1500, 200, null)
        tabs = shownTabs()
        assertEquals(2, tabs.size)
        assertFalse(tabs[0].isSelected)
        assertTrue(tabs[1].isSelected)

        // Continuing the guidance leaves the overview and its tabs.
        page.dispatchState(RouteGuideFSM.CONTINUE_EVENT)
        idle()
        assertEquals("Car3D", RouteGuideFSM.getInstance().currentGlassState)
        assertTrue(shownTabs().isEmpty())
    }

    @Test
    fun aYawPlansFromTheCarsPosition() {
        val app = activity.application
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        LocationApi.getApi().start()
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.85
            longitude = 116.32
        })
        idle()

        engineSends(4098, 2, 0, null)

        val start = BNRoutePlaner.getInstance().getRoutePlanParams()!!.startNode.geoPoint
        assertEquals(3985000, start.latitudeE6)
        assertEquals(11632000, start.longitudeE6)
        assertEquals("Office", BNRoutePlaner.getInstance().getRoutePlanParams()!!.endNode.name)
    }

    @Test
    fun aPreferenceChangePlansWithTheNewPreference() {
        RoutePreferManager.INSTANCE.getApi().setCurrentPreferNotify(1, 8, true, false)
        idle()

        val prefer = BNRoutePlaner.getInstance().getRoutePlanParams()!!.getPrefer()
        assertEquals(RoutePreferManager.INSTANCE.getApi().getCurrentPreferValue(1), prefer)
        assertTrue("prefer $prefer", prefer and 8 == 8)
    }

    @Test
    fun quitAsksThenEndsTheGuidanceClearsThePanelAndTellsTheHost() {
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
        })
        val distance = { views(root, TextView::class.java).firstOrNull { it.id == R.id.bnav_rg_guide_distance && it.isShown }?.text?.toString() }
        assertEquals("350", distance())

        assertTrue(root.findViewById<View>(R.id.bnav_rg_new_quit_btn)!!.performClick())
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        assertTrue(BNRouteGuider.getInstance().isGuiding())
        // The dialog's second button confirms.
        val buttons = views(dialog.window!!.decorView, android.widget.Button::class.java).filter { it.isShown }
        assertEquals(2, buttons.size)
        assertTrue(buttons[1].performClick())
        idle()

        assertFalse(dialog.isShowing)
        assertFalse(BNRouteGuider.getInstance().isGuiding())
        assertTrue(distance() != "350")
        assertTrue(host.dismissed)
    }

    @Test
    fun theHudStateIsEnteredAndLeft() {
        val decor = activity.window.decorView as ViewGroup
        val before = decor.childCount
        page.dispatchState("进入HUD")
        idle()
        assertEquals("HUD", RouteGuideFSM.getInstance().topState)
        assertEquals(before + 1, decor.childCount)
        assertTrue(decor.getChildAt(before).isShown)

        page.dispatchState("从HUD去HUD镜像页")
        idle()
        assertEquals("HUDMirror", RouteGuideFSM.getInstance().topState)
        assertEquals(before + 1, decor.childCount)

        page.dispatchState(RouteGuideFSM.CONTINUE_EVENT)
        idle()
        assertEquals(RouteGuideFSM.NAVI_STATE, RouteGuideFSM.getInstance().topState)
        assertEquals(before, decor.childCount)
    }
}
