package com.baidu.navisdk.pronavi.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.ace.data.AceDataType
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.logic.service.core.RGStartCoreService
import com.baidu.navisdk.pronavi.page.RGDefaultPage
import com.baidu.navisdk.util.common.RouteGuideThread
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The car page's parts that were empty shells, started as a host starts the page: what a user then
 * sees on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGPageShellsTest {

    class CarPage(root: FrameLayout) : RGDefaultPage() {
        init {
            container = root
            navParams = GuideConfig()
        }
    }

    private lateinit var activity: ComponentActivity
    private lateinit var root: FrameLayout
    private lateinit var page: CarPage

    @Before
    fun startTheCarPage() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        root = FrameLayout(activity)
        activity.setContentView(root)
        BNRoutePlaner.getInstance().setEnabled(true)
        BNRoutePlaner.getInstance().calcRoute(RoutePlanParams().apply {
            startNode = RoutePlanNode(GeoPoint(3980000, 11630000), 3, "Home", null)
            endNode = RoutePlanNode(GeoPoint(3990000, 11640000), 1, "Office", "end-uid")
        }, true)
        idle()
        page = CarPage(root)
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

    private fun shownText(id: Int): String? =
        root.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

    /** Draws the page into target/<name>.png, as a user sees it. */
    private fun screen(name: String) {
        val metrics = activity.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The engine's VDR state reaches the page (RGVdrService): low precision shows "towards … direction". */
    @Test
    fun vdrLowPrecisionShowsOnTheGuidePanel() {
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
            putString("cur_road_name", "Main Street")
        })
        assertNotEquals("往方向", shownText(R.id.bnav_rg_guide_direction))

        engineSends(4552, 3, 0, null)
        screen("shells-vdr")
        assertEquals("往方向", shownText(R.id.bnav_rg_guide_direction))
        assertTrue(shownText(R.id.bnav_rg_guide_road_name)!!.contains("Ring Road"))

        // Satellite fixes again: the turn's own guidance comes back.
        engineSends(4552, 0, 0, null)
        assertNotEquals("往方向", shownText(R.id.bnav_rg_guide_direction))
    }

    /** On a green-wave line the ACE layer (RGACEMapComponent) shows the ACE service's line over the map. */
    @Test
    fun greenWaveLineShowsOverTheMap() {
        val ace = { root.findViewById<View>(R.id.bnav_rg_ace_container) as android.view.ViewGroup }
        engineSends(4500, AceDataType.LineGreen_Enter.ordinal, 0, null)
        screen("shells-ace")
        val shown = ace().getChildAt(0) as TextView
        assertTrue(shown.isShown)
        assertEquals("绿波路段", shown.text.toString())
        assertTrue(shown.width > 0 && shown.height > 0)

        engineSends(4500, AceDataType.LineGreen_Quit.ordinal, 0, null)
        assertFalse(shown.isShown)
    }
}
