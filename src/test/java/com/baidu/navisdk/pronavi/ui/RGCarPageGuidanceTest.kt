/*
 * Checks what the guide panel, lanes, speed view, bottom bar and enlarged junction show once
 * guidance messages reach a page started by GuidancePageHost. Each test gets a freshly started
 * host and leaves it afterward, and most begin with engineGuidesALeftTurn so the panel holds a
 * turn. Some assertions read back through the page's api center, by component name and command
 * number, rather than through views alone. The landscape test runs under the land resource
 * qualifier and draws at the display's full size so the views' rectangles can be compared.
 */
package com.baidu.navisdk.pronavi.ui

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.RoutePlanResultModel
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.util.common.StringUtils
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The car page, started in an activity as a host starts it, shows the
 * engine stand-in's guidance: the guide panel the turn's distance and road name, the lanes, the
 * speed and its limit, the bottom bar the remaining distance and time; the enlarged junction shows
 * and hides.
 */
@RunWith(RobolectricTestRunner::class)
class RGCarPageGuidanceTest {

    /**
     * Rebuilt and started before each test and left after it.
     */
    private lateinit var host: GuidancePageHost

    @Before
    fun startTheCarPage() {
        host = GuidancePageHost()
        host.start()
    }

    @After
    fun leaveThePage() = host.leave()

    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) = host.engineSends(what, arg1, arg2, data)

    /** A left turn in 350 m onto Ring Road, driving on Main Street. */
    private fun engineGuidesALeftTurn() = engineSends(4100, 0, 0, Bundle().apply {
        putString("road_name", "Ring Road")
        putInt("remain_dist", 350)
        putString("icon_name", "turn_left.png")
        putString("cur_road_name", "Main Street")
    })

    @Test
    fun guidanceStartsFromTheRoutePlannedAfterThePageOpens() {
        // The page from @Before is left first, so this test can open it again with no route data.
        host.leave()
        // The page opens again before its route is planned.
        BNRoutePlaner.getInstance().clearRouteData()
        host.open()
        // The route is planned only after the page is open, the order the test name describes.
        host.planRoute()
        // Idles twice, so work posted while the first pass runs has also run before the model is
        // read.
        repeat(2) { host.idle() }

        val model = host.uiContext.getLogicModel(RoutePlanResultModel::class.java)
        // The route plan result model should be busy and hold the start node, whose name is
        // expected to be Home.
        assertTrue(model.isBusy)
        assertEquals("Home", model.routePlanNode?.name)
    }

    @Test
    fun guidePanelShowsTheTurnsDistanceAndRoadName() {
        engineGuidesALeftTurn()

        assertEquals("350", host.shownText(R.id.bnav_rg_guide_distance))
        // The unit has its own text view, so the distance view holds only the number.
        assertEquals("米", host.shownText(R.id.bnav_rg_guide_distance_unit))
        assertTrue(host.shownText(R.id.bnav_rg_guide_road_name)!!.contains("Ring Road"))
    }

    @Test
    fun guidePanelShowsTheTurnAgainWhenItsComponentShowsAgain() {
        engineGuidesALeftTurn()
        // The guide panel component is fetched by name from the page's ui frame; each !! fails the
        // test if the page, the frame or the component is absent.
        val panel = host.page!!.getUiFrame()!!.name("RGDefaultGuidePanelComponent")!!

        // No new 4100 message follows, so after hide and show the distance must come back from the
        // turn already received.
        panel.hide()
        panel.show()
        host.idle()

        assertEquals("350", host.shownText(R.id.bnav_rg_guide_distance))
    }

    @Test
    fun lanesShowAndHideWithTheGuidance() {
        engineGuidesALeftTurn()

        // Three lanes at the next guide point.
        engineSends(4388, 0, 0, LaneInfo().apply {
            setLaneShow(true)
            // The third lane is the only one with the left arrow; lane(false) sets the straight
            // flag instead.
            setLineItems(arrayOf(lane(false), lane(false), lane(true)))
        })
        // Command 10001 on the lane component returns a Bundle whose resultA is expected true
        // while lanes show; a null Bundle gives null and fails the equality.
        val lanes = host.uiContext.apiCenter.target("RGNormalLaneLineComponent").command(10001).call()
        assertEquals(true, lanes?.getBoolean("resultA"))
        // Each lane shows as an image in a row of the page.
        val laneRows = host.views(host.root, ViewGroup::class.java).filter { row ->
            row.isShown && row.childCount == 3 && (0 until 3).all { row.getChildAt(it) is ImageView }
        }
        // Exactly one shown row of three ImageView children is expected, which also rules out a
        // second copy of the lanes.
        assertEquals(1, laneRows.size)

        // The guide point passed: the lanes hide.
        engineSends(4389, 0, 0, null)
        // The same row objects are checked, so after 4389 they must be hidden, not merely replaced
        // by new ones.
        assertTrue(laneRows.none { it.isShown })
    }

    @Test
    fun speedShowsWithItsLimit() {
        engineGuidesALeftTurn()

        // 52 km/h (14.5 m/s) under a 60 km/h limit.
        host.page!!.getLogicFrameBase()!!.getApiCenter().target("BNSpeedService").setType(500001).put("paramA", 14.5).send()
        // Worked number: 14.5 m/s × 3.6 = 52.2 km/h, expected as "52"; the speed was sent through
        // the BNSpeedService target before this message.
        engineSends(4405, 600, 72, null)

        val speedView = host.views(host.root, SpeedView::class.java).firstOrNull { it.isShown }
        assertNotNull(speedView)
        val shown = host.views(speedView!!, TextView::class.java).filter { it.isShown }.map { it.text.toString() }
        assertTrue(shown.toString(), shown.contains("52"))
        // The limit is checked both as the view's value and as a shown text.
        assertEquals(60, speedView.getSpeedLimit())
        assertTrue(shown.toString(), shown.contains("60"))
    }

    @Test
    fun bottomBarShowsTheRemainingDistanceAndTime() {
        engineGuidesALeftTurn()

        // 1.2 km and 5 minutes to the destination.
        engineSends(4107, 1200, 300, null)

        val shown = host.shownTexts()
        // The expected text comes from the same formatter, so the test does not depend on how 1200
        // m is written out.
        val distance = StringUtils.formatDistance(1200)
        assertTrue("$distance in $shown", shown.any { distance in it })
        // Worked number: arg2 300 s is 5 minutes; the text may hold it as one run or with the
        // digit and the unit apart within one text.
        assertTrue("5分钟 in $shown", shown.any { "5分钟" in it || ("5" in it && "分钟" in it) })
    }

    @Test
    fun enlargedJunctionShowsAndHides() {
        engineGuidesALeftTurn()

        engineShowsTheJunction()
        // Looked up by id without the shown filter, so a missing view fails assertNotNull and a
        // hidden one fails isShown.
        val enlarge = host.root.findViewById<View>(R.id.bnav_rg_enlarge_view)
        assertNotNull(enlarge)
        assertTrue(enlarge!!.isShown)

        // The car left the junction.
        engineSends(4103, 0, 0, null)
        // Looked up again; a view that is missing or hidden both pass.
        assertFalse(host.root.findViewById<View>(R.id.bnav_rg_enlarge_view)?.isShown == true)
    }

    @Test
    @Config(qualifiers = "land")
    fun twoLineRoadNameShowsBesideTheEnlargedJunctionInLandscape() {
        // A very long current-road name, so the label has to wrap onto two lines.
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
            putString("cur_road_name", "North Fourth Ring Road Middle Section Expressway Auxiliary Road Towards The Airport East")
        })
        engineShowsTheJunction()
        val metrics = host.activity.resources.displayMetrics
        // Drawn at the display's full landscape size so the rectangles below come from a real
        // layout.
        host.draw("rg-land-enlarge", width = metrics.widthPixels, height = metrics.heightPixels)

        val enlarge = host.rectOf(host.root.findViewById(R.id.bnav_rg_enlarge_view)!!)
        val name = host.views(host.root, TextView::class.java).first { it.id == R.id.bnav_rg_cur_road_name_text && it.isShown }
        // The shown road-name label must not overlap the enlarged junction and must lie inside the
        // root's bounds; each message prints the rectangles involved.
        assertFalse("${host.rectOf(name)} under $enlarge", Rect.intersects(enlarge, host.rectOf(name)))
        assertTrue("${host.rectOf(name)} on the screen", Rect(0, 0, host.root.width, host.root.height).contains(host.rectOf(name)))
    }

    /** The engine holds the junction's background and arrow pictures and shows them. */
    private fun engineShowsTheJunction() {
        // The two configs differ but both pictures are 8 by 8; the names match bg_name and
        // arrow_name in the message below.
        BNRouteGuider.getInstance().setRasterExpandMapImage("junction_bg", png(Bitmap.Config.RGB_565))
        BNRouteGuider.getInstance().setRasterExpandMapImage("junction_arrow", png(Bitmap.Config.ARGB_8888))
        engineSends(4101, 0, 0, Bundle().apply {
            putString("name", "Ring Road")
            putString("bg_name", "junction_bg")
            putString("arrow_name", "junction_arrow")
            putString("icon_name", "turn_left.png")
            putInt("add_dist", 350)
            putBoolean("is_show", true)
        })
    }

    /** A lane with the straight arrow, or the left one. */
    private fun lane(left: Boolean) = RGLineItem(!left, left, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false, false)

    /**
     * Encodes a blank 8-by-8 bitmap of the given config as PNG bytes for the guider's picture
     * store.
     */
    private fun png(config: Bitmap.Config): ByteArray {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, config).compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }
}
