package com.baidu.navisdk.trafficlightcruise

import android.Manifest
import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.routeguide.ace.data.AceDataType
import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.cruise.logic.service.CruiseLocationService
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.trafficlightcruise.ui.component.laneline.TLCruiseLaneLineView
import com.baidu.navisdk.trafficlightcruise.ui.component.speed.CommonSpeedView
import com.baidu.navisdk.trafficlightcruise.ui.component.speed.TLCruiseGreenLightSpeedView
import com.baidu.navisdk.vi.ViewListenerRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The traffic-light cruise page as a host starts it: its services and components start, it shows
 * the speed of the GPS fix, the lanes and the green-wave lights the engine gives, and it stops
 * them when it ends.
 */
@RunWith(RobolectricTestRunner::class)
class TLCruisePageTest {

    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        (if (view is ViewGroup) (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) } else emptySequence())

    private inline fun <reified T : View> find(root: View): T = views(root).filterIsInstance<T>().first()

    private fun shownTexts(view: View): String =
        views(view).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.joinToString(" ") { it.text }

    private fun idle() = repeat(20) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pageShowsSpeedLanesAndLightsTheEngineGives() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        LocationApi.getInstance().stop()
        LocationApi.getInstance().start()
        val root = FrameLayout(activity)
        activity.setContentView(root)

        val page = TLCruisePage(activity, root, 0, Bundle().apply { putString("src", "test") })
        page.onAttach(activity, null)
        page.onCreateView(activity, null, root)
        page.onStart()
        page.onResume()
        idle()
        val locationService = page.logicFrame!!.getService<CruiseLocationService<*>>("CruiseLocationService")!!
        assertTrue(locationService.isStarted)

        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; speed = 15f })
        idle()
        assertTrue(shownTexts(find<CommonSpeedView>(root)).startsWith("15"))

        val lane = RGLineItem(true, false, false, false, false, false, false, false, false, false, false,
            false, false, false, false, false, false, false, false, false, false, false)
        BNRouteGuider.getInstance().messageCallback(4388, 0, 0,
            LaneInfo().apply { setLaneShow(true); setLineItems(arrayOf(lane, lane, lane)) })
        ViewListenerRegistry.dispatchMessage(4500, AceDataType.LineGreen_Enter.ordinal, 0)
        ViewListenerRegistry.dispatchMessage(4501, AceLightStatus.LIGHT_SHOW_REMAIN.ordinal, 3)
        idle()

        assertEquals(3, find<TLCruiseLaneLineView>(root).getLaneCount())
        // On a green-wave line the light view takes the speed's place, with the lights left.
        assertFalse(find<CommonSpeedView>(root).isShown)
        assertTrue(shownTexts(find<TLCruiseGreenLightSpeedView>(root)).matches(Regex("15 .*剩余绿灯 3")))

        page.onPause()
        page.onStop()
        assertFalse(locationService.isStarted)
        page.onDestroy()
        assertEquals(0, root.childCount)
    }
}
