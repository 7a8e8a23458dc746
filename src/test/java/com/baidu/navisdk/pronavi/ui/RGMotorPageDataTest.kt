package com.baidu.navisdk.pronavi.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.logic.service.core.RGStartCoreService
import com.baidu.navisdk.pronavi.page.RGDefaultPage
import com.baidu.navisdk.speed.speedview.IntervalSpeedHolder
import com.baidu.navisdk.util.common.RouteGuideThread
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The motorbike page, started as a host starts it, shows an average-speed zone in its left bucket.
 * Native graphics measure the texts as a device does: the legacy ones make the panel taller (341 px)
 * than the default screen's column (286 px), and the column rightly leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGMotorPageDataTest {

    /** The motorbike page a host shows. */
    class MotorPage(root: FrameLayout) : RGDefaultPage() {
        init {
            container = root
            navParams = GuideConfig().apply { vehicleType = 2 }
        }
    }

    private lateinit var root: FrameLayout
    private lateinit var page: MotorPage

    @Before
    fun startTheMotorbikePage() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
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
        page = MotorPage(root)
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

    /** Lays the host's root out at the screen's size, as a frame does, and draws it into target/[name]. */
    private fun layOutAndDraw(name: String) {
        val w = root.resources.displayMetrics.widthPixels
        val h = root.resources.displayMetrics.heightPixels
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        idle()
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/$name").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun averageSpeedZoneShowsItsLimitAndAverage() {
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
        })
        layOutAndDraw("rg-motor-guide.png")
        // A 3 km section limited to 60 km/h, averaging 48 km/h.
        engineSends(4383, 40, 60, Bundle().apply { putInt("interval_length", 3000) })
        engineSends(4384, 48, 60, Bundle().apply { putInt("remain_length", 2000) })
        layOutAndDraw("rg-motor-interval.png")

        // The left bucket shows it inside the screen, at a size a user sees.
        val panel = views(root, IntervalSpeedHolder::class.java).single()
        assertTrue(panel.isShown)
        val at = IntArray(2).also { panel.getLocationInWindow(it) }
        val bounds = Rect(at[0], at[1], at[0] + panel.width, at[1] + panel.height)
        assertTrue(bounds.toString(), panel.width > 20 && panel.height > 20 && Rect(0, 0, root.width, root.height).contains(bounds))
        val shown = views(panel, TextView::class.java).filter { it.isShown }.associate { it.id to it.text.toString() }
        assertEquals("60", shown[R.id.bnav_interval_limit_speed_tv])
        assertEquals("48", shown[R.id.bnav_interval_average_speed_tv])
    }
}
