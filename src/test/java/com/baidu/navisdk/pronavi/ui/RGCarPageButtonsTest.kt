package com.baidu.navisdk.pronavi.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.buttoncollect.fixed.FixedButtonViewModel
import com.baidu.navisdk.pronavi.widget.RGImageTextBtn
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.util.common.StringUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings

/**
 * The car page, started as a host starts it: the more button opens the button collection, whose
 * buttons act; a via point shows its name and distance; picture-in-picture opens with its switch
 * on; a host-set mock guidance shows its controls, and a mock guidance leaves the multi-map
 * button out of the collection; on-way search shows its panel and results.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGCarPageButtonsTest {

    /** The host's views around the page: it hears the page's actions and applies a voice mode asked (6). */
    class HostSubView : RouteGuideSubView {
        val actions = ArrayList<String>()
        override fun onOtherAction(what: Int, arg1: Int, arg2: Int, obj: Any?) {
            actions.add("action $what $arg1 $arg2")
            if (what == 6) SettingManager.getApi().setVoiceMode(arg2)
        }

        override fun onOnWaySearchClick() {
            actions.add("on-way search")
        }
    }

    private val hostViews = HostSubView()
    private lateinit var host: GuidancePageHost

    @Before
    fun setUp() {
        host = GuidancePageHost()
        // The app is in front.
        shadowOf(host.activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }))
    }

    @After
    fun leaveThePage() {
        RouteGuideApi.getInstance().setDemoSpeed(0, 0)
        host.leave()
        BNRoutePlaner.forceOffline = false
        FeatureSwitch.set("mockGuide", false)
        FeatureSwitch.set("enabled", false)
        SettingManager.getApi().setVoiceMode(0)
    }

    /** A second later, as a user's next tap comes. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) = host.engineSends(what, arg1, arg2, data)

    /** The shown button of the collection whose text is [text]. */
    private fun button(text: String): RGImageTextBtn? = host.views(host.root, RGImageTextBtn::class.java)
        .firstOrNull { it.isShown && it.getText().text.toString() == text }

    @Test
    fun theMoreButtonOpensTheButtonCollectionWhoseButtonsAct() {
        // An offline route, with lane-level data, while the user browses the map.
        BNRoutePlaner.forceOffline = true
        host.start(host = hostViews)
        engineSends(4483, 2, 0, null)
        RouteGuideFSM.getInstance().run("触碰地图")
        host.idle()

        val more = host.views(host.root, TextView::class.java).first { it.id == R.id.bnav_rg_bottombar_new_left_btn }
        assertTrue(more.isShown)
        assertTrue(more.performClick())
        host.idle()
        host.draw("car-page-buttons")
        host.draw("car-page-button-collection", host.views(host.root, RGImageTextBtn::class.java).first { it.isShown }.parent as View)
        val shown = host.views(host.root, RGImageTextBtn::class.java).filter { it.isShown }
        val labels = shown.map { it.getText().text.toString() }
        assertTrue(labels.toString(), labels.containsAll(listOf("播报", "分享路线", "2D", "沿途搜", "在隧道外")))
        assertTrue(shown.all { it.width > 0 && it.height > 0 })

        // Voice: the host hears the quiet mode.
        assertTrue(button("播报")!!.performClick())
        assertEquals("action 6 0 2", hostViews.actions.last())
        // Share: the share sheet opens.
        later()
        assertTrue(button("分享路线")!!.performClick())
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host.activity).nextStartedActivity.action)
        // Multi-map: the multi-map view shows.
        later()
        assertTrue(button("2D")!!.performClick())
        assertEquals(View.VISIBLE, host.uiContext.getUiModel(FixedButtonViewModel::class.java)!!.getMultiMapVisibility().value)
        // On-way search: the host opens its search.
        later()
        assertTrue(button("沿途搜")!!.performClick())
        assertEquals("on-way search", hostViews.actions.last())
        // Tunnel: the switch takes the click.
        later()
        assertTrue(button("在隧道外")!!.performClick())

        // The more button closes the collection again.
        assertTrue(more.performClick())
        host.idle()
        assertTrue(host.views(host.root, RGImageTextBtn::class.java).none { it.isShown && it.getText().text.toString() == "分享路线" })
    }

    @Test
    fun aMockGuidanceLeavesTheMultiMapButtonOutOfTheCollection() {
        // The same offline route with lane-level data, which the host runs as a mock guidance.
        BNRoutePlaner.forceOffline = true
        RouteGuideApi.getInstance().setDemoSpeed(60, 0)
        host.start(host = hostViews)
        engineSends(4483, 2, 0, null)
        RouteGuideFSM.getInstance().run("触碰地图")
        host.idle()

        assertTrue(host.views(host.root, TextView::class.java).first { it.id == R.id.bnav_rg_bottombar_new_left_btn }.performClick())
        host.idle()
        assertNotNull(button("分享路线"))
        assertNull(button("2D"))
    }

    @Test
    fun theQuietButtonAsksForQuietThenForPlayAsTheHostAppliesEach() {
        host.start(host = hostViews)
        host.views(host.root, TextView::class.java).first { it.id == R.id.bnav_rg_bottombar_new_left_btn }.performClick()
        later()

        assertTrue(button("播报")!!.performClick())
        later()
        assertTrue(button("播报")!!.performClick())
        assertEquals(listOf("action 6 0 2", "action 6 0 0"), hostViews.actions)
        assertEquals(0, SettingManager.getInstance().getVoiceMode())
    }

    @Test
    fun aViaPointShowsItsNameAndDistance() {
        host.start(host = hostViews, via = RoutePlanNode(GeoPoint(3985000, 11635000), 1, "Sunny Mall", "via-uid"))
        engineSends(4425, 1200, 180, null)

        host.uiContext.apiCenter.target("RGViaNodeComponent").api(10100).send()
        host.idle()

        assertTrue(RouteGuideController.getInstance().isNotificationShowing(120))
        val shown = host.shownTexts()
        assertTrue(shown.toString(), shown.contains("Sunny Mall"))
        assertTrue(shown.toString(), shown.contains(StringUtils.formatDistance(1200)))
    }

    @Test
    fun pictureInPictureOpensWithItsSwitchOn() {
        host.start(host = hostViews)
        // The device has picture-in-picture; the app may draw over others.
        shadowOf(host.activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        ShadowSettings.setCanDrawOverlays(true)
        SettingManager.getInstance().setPipSwitch(true, host.uiContext.guideMode)

        host.uiContext.apiCenter.target("RGPipViewComponent").api(10001).send()
        host.idle()

        val inPip = host.uiContext.apiCenter.target("RGPipViewComponent").api(10003).send()
        assertEquals(true, inPip?.getBoolean("resultA"))
    }

    @Test
    fun aHostSetMockGuidanceShowsItsControls() {
        FeatureSwitch.set("mockGuide", true)
        host.start(host = hostViews)

        assertTrue(FeatureSwitch.isMockGuideEnabled())
        val controls = host.views(host.root, Button::class.java).filter { it.isShown }.map { it.text.toString() }
        assertTrue(controls.toString(), controls.containsAll(listOf("-", "\u23EF", "+")))
    }

    @Test
    fun onWaySearchShowsItsPanelAndTheResultsHandedToIt() {
        FeatureSwitch.set("enabled", true)
        host.start(host = hostViews)

        host.uiContext.apiCenter.target("OnwaySearchComponent").api(10001).send()
        host.idle()
        assertEquals("OnWaySearch", RouteGuideFSM.getInstance().topState)
        assertTrue(host.shownTexts().contains("Search along the route"))

        // The host's search hands its results back.
        val results = JSONObject().put("list", JSONArray()
            .put(JSONObject().put("name", "Fuel Station A")).put(JSONObject().put("name", "Fuel Station B")))
        host.uiContext.apiCenter.target("OnwaySearchComponent").api(10004).param(results).send()
        host.idle()
        host.draw("car-page-on-way-search")
        val shown = host.views(host.root, TextView::class.java).filter { it.isShown && it.text.startsWith("Fuel Station") }
        assertEquals(2, shown.size)
        assertTrue(shown.all { it.width > 0 && it.height > 0 })
        assertNotNull(host.root.findViewById<View>(R.id.navi_rg_on_way_talos_layout))
    }
}
