package com.baidu.navisdk.pronavi.ui

import android.graphics.Rect
import android.os.Bundle
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.speed.speedview.IntervalSpeedHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The motorbike page, started as a host starts it, shows an average-speed zone in its left bucket.
 * Native graphics measure the texts as a device does: the legacy ones make the panel taller (341 px)
 * than the default screen's column (286 px), and the column rightly leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGMotorPageDataTest {

    private lateinit var host: GuidancePageHost

    @Before
    fun startTheMotorbikePage() {
        host = GuidancePageHost()
        host.start(GuideConfig().apply { vehicleType = 2 })
    }

    @After
    fun leaveThePage() = host.leave()

    /** Lays the root out at the (default) screen's size, as a frame does, and draws it into target/[name].png. */
    private fun layOutAndDraw(name: String) {
        val metrics = host.root.resources.displayMetrics
        host.draw(name, width = metrics.widthPixels, height = metrics.heightPixels)
    }

    @Test
    fun averageSpeedZoneShowsItsLimitAndAverage() {
        host.engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
        })
        layOutAndDraw("rg-motor-guide")
        // A 3 km section limited to 60 km/h, averaging 48 km/h.
        host.engineSends(4383, 40, 60, Bundle().apply { putInt("interval_length", 3000) })
        host.engineSends(4384, 48, 60, Bundle().apply { putInt("remain_length", 2000) })
        layOutAndDraw("rg-motor-interval")

        // The left bucket shows it inside the screen, at a size a user sees.
        val panel = host.views(host.root, IntervalSpeedHolder::class.java).single()
        assertTrue(panel.isShown)
        val bounds = host.rectOf(panel)
        assertTrue(bounds.toString(), panel.width > 20 && panel.height > 20 && Rect(0, 0, host.root.width, host.root.height).contains(bounds))
        val shown = host.views(panel, TextView::class.java).filter { it.isShown }.associate { it.id to it.text.toString() }
        assertEquals("60", shown[R.id.bnav_interval_limit_speed_tv])
        assertEquals("48", shown[R.id.bnav_interval_average_speed_tv])
    }
}
