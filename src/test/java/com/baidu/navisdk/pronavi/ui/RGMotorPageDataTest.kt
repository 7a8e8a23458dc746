package com.baidu.navisdk.pronavi.ui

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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The motorbike page, started as a host starts it, shows an average-speed zone in its left bucket. */
@RunWith(RobolectricTestRunner::class)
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

    @Test
    fun averageSpeedZoneShowsItsLimitAndAverage() {
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
        })
        // A 3 km section limited to 60 km/h, averaging 48 km/h.
        engineSends(4383, 40, 60, Bundle().apply { putInt("interval_length", 3000) })
        engineSends(4384, 48, 60, Bundle().apply { putInt("remain_length", 2000) })

        val panel = views(root, IntervalSpeedHolder::class.java).single()
        assertTrue(panel.isShown)
        val shown = views(panel, TextView::class.java).filter { it.isShown }.associate { it.id to it.text.toString() }
        assertEquals("60", shown[R.id.bnav_interval_limit_speed_tv])
        assertEquals("48", shown[R.id.bnav_interval_average_speed_tv])
    }
}
