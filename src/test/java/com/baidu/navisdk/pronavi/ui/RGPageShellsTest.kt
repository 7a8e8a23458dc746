package com.baidu.navisdk.pronavi.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.api.routeguide.ace.data.AceDataType
import com.baidu.navisdk.embed.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The car page's parts that were empty shells, started as a host starts the page: what a user then
 * sees on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGPageShellsTest {

    private lateinit var host: GuidancePageHost

    @Before
    fun startTheCarPage() {
        host = GuidancePageHost()
        host.start()
    }

    @After
    fun leaveThePage() = host.leave()

    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) = host.engineSends(what, arg1, arg2, data)

    /** The engine's VDR state reaches the page (RGVdrService): low precision shows "towards … direction". */
    @Test
    fun vdrLowPrecisionShowsOnTheGuidePanel() {
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
            putString("cur_road_name", "Main Street")
        })
        assertNotEquals("往方向", host.shownText(R.id.bnav_rg_guide_direction))

        engineSends(4552, 3, 0, null)
        host.draw("shells-vdr")
        assertEquals("往方向", host.shownText(R.id.bnav_rg_guide_direction))
        assertTrue(host.shownText(R.id.bnav_rg_guide_road_name)!!.contains("Ring Road"))

        // Satellite fixes again: the turn's own guidance comes back.
        engineSends(4552, 0, 0, null)
        assertNotEquals("往方向", host.shownText(R.id.bnav_rg_guide_direction))
    }

    /** On a green-wave line the ACE layer (RGACEMapComponent) shows the ACE service's line over the map. */
    @Test
    fun greenWaveLineShowsOverTheMap() {
        val ace = { host.root.findViewById<View>(R.id.bnav_rg_ace_container) as android.view.ViewGroup }
        engineSends(4500, AceDataType.LineGreen_Enter.ordinal, 0, null)
        host.draw("shells-ace")
        val shown = ace().getChildAt(0) as TextView
        assertTrue(shown.isShown)
        assertEquals("绿波路段", shown.text.toString())
        assertTrue(shown.width > 0 && shown.height > 0)

        engineSends(4500, AceDataType.LineGreen_Quit.ordinal, 0, null)
        assertFalse(shown.isShown)
    }
}
