package com.baidu.navisdk.pronavi.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.logic.service.core.RGStartCoreService
import com.baidu.navisdk.pronavi.page.RGDefaultPage
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.fixed.FixedButtonViewModel
import com.baidu.navisdk.pronavi.widget.RGImageTextBtn
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.util.common.RouteGuideThread
import com.baidu.navisdk.util.common.StringUtils
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowSettings

/**
 * The car page, started as a host starts it: the more button opens the button collection, whose
 * buttons act; a via point shows its name and distance; picture-in-picture opens with its switch
 * on; a host-set mock guidance shows its controls; on-way search shows its panel and results.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGCarPageButtonsTest {

    /** The host's views around the page: it hears the page's actions. */
    class HostSubView : RouteGuideSubView {
        val actions = ArrayList<String>()
        override fun onOtherAction(what: Int, arg1: Int, arg2: Int, obj: Any?) {
            actions.add("action $what $arg1 $arg2")
        }

        override fun onOnWaySearchClick() {
            actions.add("on-way search")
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
    private lateinit var uiContext: RouteGuideUiContext
    private val host = HostSubView()

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        AppContextHolder.getInstance().setCurrentActivity(activity)
        InitChecker.onInitResult(true)
        root = FrameLayout(activity)
        activity.setContentView(root)
        // The app is in front.
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            pid = Process.myPid()
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }))
    }

    /** Plans Home → (via) → Office and starts the page as a host does. */
    private fun startTheCarPage(via: RoutePlanNode? = null) {
        BNRoutePlaner.getInstance().setEnabled(true)
        BNRoutePlaner.getInstance().calcRoute(RoutePlanParams().apply {
            startNode = RoutePlanNode(GeoPoint(3980000, 11630000), 3, "Home", null)
            via?.let { approachNodes = arrayListOf(it) }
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
        uiContext = page.getUiFrameBase()!!
    }

    @After
    fun leaveThePage() {
        page.onPause()
        page.onStop()
        page.onDestroy()
        idle()
        RouteGuideApi.release()
        BNRoutePlaner.forceOffline = false
        FeatureSwitch.set("mockGuide", false)
        FeatureSwitch.set("enabled", false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A second later, as a user's next tap comes. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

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

    private fun texts(view: View): List<String> =
        views(view, TextView::class.java).filter { it.isShown }.map { it.text.toString() }

    private fun layOut() {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    private fun draw(view: View, name: String) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The shown button of the collection whose text is [text]. */
    private fun button(text: String): RGImageTextBtn? = views(root, RGImageTextBtn::class.java)
        .firstOrNull { it.isShown && it.getText().text.toString() == text }

    @Test
    fun theMoreButtonOpensTheButtonCollectionWhoseButtonsAct() {
        // An offline route, with lane-level data, while the user browses the map.
        BNRoutePlaner.forceOffline = true
        startTheCarPage()
        engineSends(4483, 2, 0, null)
        RouteGuideFSM.getInstance().run("触碰地图")
        idle()

        // No voice assistant is awake.
        AsrManager.getInstance().setEnabled(false)
        val more = views(root, TextView::class.java).first { it.id == R.id.bnav_rg_bottombar_new_left_btn }
        assertTrue(more.isShown)
        assertTrue(more.performClick())
        idle()
        layOut()
        draw(root, "car-page-buttons")
        draw(views(root, RGImageTextBtn::class.java).first { it.isShown }.parent as View, "car-page-button-collection")
        val shown = views(root, RGImageTextBtn::class.java).filter { it.isShown }
        val labels = shown.map { it.getText().text.toString() }
        assertTrue(labels.toString(), labels.containsAll(listOf("播报", "分享路线", "2D", "沿途搜", "在隧道外")))
        assertTrue(shown.all { it.width > 0 && it.height > 0 })

        // Voice: the host hears the quiet mode.
        assertTrue(button("播报")!!.performClick())
        assertEquals("action 6 0 2", host.actions.last())
        // Share: the share sheet opens.
        later()
        assertTrue(button("分享路线")!!.performClick())
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        // Multi-map: the multi-map view shows.
        later()
        assertTrue(button("2D")!!.performClick())
        assertEquals(View.VISIBLE, uiContext.getUiModel(FixedButtonViewModel::class.java)!!.getMultiMapVisibility().value)
        // On-way search: the host opens its search.
        later()
        assertTrue(button("沿途搜")!!.performClick())
        assertEquals("on-way search", host.actions.last())
        // Tunnel: the switch takes the click.
        later()
        assertTrue(button("在隧道外")!!.performClick())

        // The more button closes the collection again.
        assertTrue(more.performClick())
        idle()
        assertTrue(views(root, RGImageTextBtn::class.java).none { it.isShown && it.getText().text.toString() == "分享路线" })
    }

    @Test
    fun aViaPointShowsItsNameAndDistance() {
        startTheCarPage(RoutePlanNode(GeoPoint(3985000, 11635000), 1, "Sunny Mall", "via-uid"))
        engineSends(4425, 1200, 180, null)

        uiContext.apiCenter.target("RGViaNodeComponent").api(10100).send()
        idle()

        assertTrue(RouteGuideController.getInstance().isNotificationShowing(120))
        val shown = texts(root)
        assertTrue(shown.toString(), shown.contains("Sunny Mall"))
        assertTrue(shown.toString(), shown.contains(StringUtils.formatDistance(1200)))
    }

    @Test
    fun pictureInPictureOpensWithItsSwitchOn() {
        startTheCarPage()
        // The device has picture-in-picture; the app may draw over others.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        ShadowSettings.setCanDrawOverlays(true)
        SettingManager.getInstance().setPipSwitch(true, uiContext.guideMode)

        uiContext.apiCenter.target("RGPipViewComponent").api(10001).send()
        idle()

        val inPip = uiContext.apiCenter.target("RGPipViewComponent").api(10003).send()
        assertEquals(true, inPip?.getBoolean("resultA"))
    }

    @Test
    fun aHostSetMockGuidanceShowsItsControls() {
        FeatureSwitch.set("mockGuide", true)
        startTheCarPage()

        assertTrue(FeatureSwitch.isMockGuideEnabled())
        val controls = views(root, Button::class.java).filter { it.isShown }.map { it.text.toString() }
        assertTrue(controls.toString(), controls.containsAll(listOf("-", "\u23EF", "+")))
    }

    @Test
    fun onWaySearchShowsItsPanelAndTheResultsHandedToIt() {
        FeatureSwitch.set("enabled", true)
        startTheCarPage()

        uiContext.apiCenter.target("OnwaySearchComponent").api(10001).send()
        idle()
        assertEquals("OnWaySearch", RouteGuideFSM.getInstance().topState)
        assertTrue(texts(root).contains("Search along the route"))

        // The host's search hands its results back.
        val results = JSONObject().put("list", JSONArray()
            .put(JSONObject().put("name", "Fuel Station A")).put(JSONObject().put("name", "Fuel Station B")))
        uiContext.apiCenter.target("OnwaySearchComponent").api(10004).param(results).send()
        idle()
        layOut()
        val shown = views(root, TextView::class.java).filter { it.isShown && it.text.startsWith("Fuel Station") }
        assertEquals(2, shown.size)
        assertTrue(shown.all { it.width > 0 && it.height > 0 })
        assertNotNull(root.findViewById<View>(R.id.navi_rg_on_way_talos_layout))
        assertFalse(shown.any { it.text == "Search along the route" })
    }
}
