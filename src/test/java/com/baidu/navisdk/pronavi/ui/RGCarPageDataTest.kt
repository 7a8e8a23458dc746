/*
 * Drives the car page through a GuidancePageHost and feeds it engine messages by number, each with
 * arg1, arg2 and an optional Bundle, then reads the result off the views that are shown. Each test
 * gets a fresh host, built and started in startTheCarPage after fine location is granted, and
 * leaveThePage ends it. Most tests first send one guidance message through engineGuides so the
 * guide panel holds a turn, then send the message under test. Lookups go by resource id and count
 * only shown views, so a view that exists but is hidden reads as null.
 */
package com.baidu.navisdk.pronavi.ui

import android.Manifest
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.LayerDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.recommend.along.AlongRecommendModel
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData
import com.baidu.navisdk.pronavi.ui.recommend.along.panel.AlongRecommendPanelItem
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.speed.speedview.IntervalSpeedHolder
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The car page, started as a host starts it, shows the guidance data that reaches its models on
 * its own views: each turn's icon, the current road, the junction's raster picture, the car's
 * speed from GPS, an average-speed zone, the road-condition bar, a lost GPS, a tunnel, and the
 * along-route panel at its width.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGCarPageDataTest {

    private lateinit var host: GuidancePageHost

    @Before
    fun startTheCarPage() {
        host = GuidancePageHost()
        // Fine location is granted before host.start, so the permission is already held when the
        // page starts; gpsFixSpeedShows later feeds a GPS fix through the LocationManager shadow.
        shadowOf(host.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.start()
    }

    @After
    fun leaveThePage() = host.leave()

    /**
     * Passes straight through to the host, with the message number first, then its two integer
     * arguments and the payload, which may be null.
     */
    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) = host.engineSends(what, arg1, arg2, data)

    /**
     * Builds the Bundle for message 4100: road is the name expected on the guide panel, curRoad
     * the current-road label, distance comes back as plain text (350 shows as "350"), and icon is
     * expected to pick the turn drawable of the matching name.
     */
    private fun engineGuides(icon: String, distance: Int, road: String, curRoad: String) =
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", road)
            putInt("remain_dist", distance)
            putString("icon_name", icon)
            putString("cur_road_name", curRoad)
        })

    /**
     * Walks every View under the root and keeps the first whose id matches and whose isShown is
     * true, which needs the view and all its ancestors visible; it returns null otherwise, so a
     * hidden view and a missing one look the same.
     */
    private fun shown(id: Int): View? = host.views(host.root, View::class.java).firstOrNull { it.id == id && it.isShown }

    /**
     * Null when the shown view is not a TextView as well as when none is shown; the callers' !!
     * turns either case into a test failure.
     */
    private fun shownText(id: Int): String? = (shown(id) as? TextView)?.text?.toString()

    /**
     * Encodes a blank size-by-size bitmap as PNG (the quality argument does not matter for PNG);
     * the junction test checks only the width of each decoded layer.
     */
    private fun png(size: Int): ByteArray {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    @Test
    fun twoTurnsShowTheirDistanceRoadAndOwnIcon() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        assertEquals("350", shownText(R.id.bnav_rg_guide_distance)!!)
        assertTrue(shownText(R.id.bnav_rg_guide_road_name)!!.contains("Ring Road"))
        val icon = shown(R.id.bnav_rg_guide_turn_icon) as ImageView
        // createdFromResId from Robolectric's drawable shadow tells which resource the icon was
        // loaded from, so the test checks the drawable chosen for turn_left.png, not its pixels.
        assertEquals(R.drawable.nsdk_drawable_rg_ic_turn_left, shadowOf(icon.drawable).createdFromResId)

        // The same ImageView reference is read again, so the second turn must update that view in
        // place rather than show another one.
        engineGuides("turn_right.png", 120, "Park Avenue", "Ring Road")
        assertEquals("120", shownText(R.id.bnav_rg_guide_distance)!!)
        assertTrue(shownText(R.id.bnav_rg_guide_road_name)!!.contains("Park Avenue"))
        assertEquals(R.drawable.nsdk_drawable_rg_ic_turn_right, shadowOf(icon.drawable).createdFromResId)
    }

    @Test
    fun currentRoadLabelFollowsTheRoad() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        assertEquals("Main Street", shownText(R.id.bnav_rg_cur_road_name_text))

        engineGuides("turn_right.png", 900, "Park Avenue", "Ring Road")
        assertEquals("Ring Road", shownText(R.id.bnav_rg_cur_road_name_text))
    }

    @Test
    fun rasterJunctionPictureShowsAndHides() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        // Both pictures are stored on the guider before the 4101 message names them as bg_name and
        // arrow_name.
        BNRouteGuider.getInstance().setRasterExpandMapImage("junction_bg", png(40))
        BNRouteGuider.getInstance().setRasterExpandMapImage("junction_arrow", png(20))
        engineSends(4101, 0, 0, Bundle().apply {
            putString("name", "Ring Road")
            putString("bg_name", "junction_bg")
            putString("arrow_name", "junction_arrow")
            putString("icon_name", "turn_left.png")
            putInt("add_dist", 350)
            putBoolean("is_show", true)
        })

        val picture = shown(R.id.bnav_rg_enlarge_image) as ImageView
        val layers = picture.drawable as LayerDrawable
        // The layers are expected in order, background then arrow, 40 and 20 pixels wide as png
        // made them, so a swapped or missing layer changes the list.
        assertEquals(listOf(40, 20), (0 until layers.numberOfLayers).map {
            (layers.getDrawable(it) as BitmapDrawable).bitmap.width
        })

        // Message 4103 with no payload must hide the same picture view; isShown turns false once
        // it or any ancestor is not visible.
        engineSends(4103, 0, 0, null)
        assertFalse(picture.isShown)
    }

    @Test
    fun gpsFixSpeedShows() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        engineSends(4405, 600, 72, null)

        // 15 m/s from the satellites: 54 km/h.
        shadowOf(host.activity.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.9; longitude = 116.4; speed = 15f })
        // Lets the queued work from the simulated fix run before the speed view is read.
        host.idle()

        // Worked number: 15 m/s × 3.6 = 54 km/h, so a shown text inside the first visible
        // SpeedView must contain "54"; the list of texts is the failure message.
        val speedView = host.views(host.root, SpeedView::class.java).first { it.isShown }
        assertTrue(host.shownTexts(speedView).toString(), host.shownTexts(speedView).contains("54"))
    }

    @Test
    fun averageSpeedZoneShowsItsLimitAndAverage() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        // A 3 km section limited to 80 km/h, averaging 75 km/h with 2.4 km left.
        engineSends(4383, 60, 80, Bundle().apply { putInt("interval_length", 3000) })
        // The second message's arg1 75 is expected as the average text and its arg2 80 as the
        // limit; single() below also demands exactly one IntervalSpeedHolder in the page, shown or
        // hidden.
        engineSends(4384, 75, 80, Bundle().apply { putInt("remain_length", 2400) })

        val panel = host.views(host.root, IntervalSpeedHolder::class.java).single()
        assertTrue(panel.isShown)
        assertEquals("80", shownText(R.id.bnav_interval_limit_speed_tv))
        assertEquals("75", shownText(R.id.bnav_interval_average_speed_tv))

        // The section ends: the panel goes.
        engineSends(4385, 0, 0, null)
        assertFalse(panel.isShown)
    }

    @Test
    fun roadConditionBarShowsTheSegments() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        // Free for 800 m, slow to 1200 m, jammed to 2000 m.
        engineSends(4174, 1, 0, Bundle().apply {
            // The width checks use the differences between consecutive end distances: 800 − 0,
            // 1200 − 800 and 2000 − 1200.
            putParcelableArray("road_condition_array", arrayOf(
                Bundle().apply { putInt("unEndShapeIdx", 10); putInt("unEndAddDist", 800); putInt("enRoadCondition", 1) },
                Bundle().apply { putInt("unEndShapeIdx", 20); putInt("unEndAddDist", 1200); putInt("enRoadCondition", 2) },
                Bundle().apply { putInt("unEndShapeIdx", 30); putInt("unEndAddDist", 2000); putInt("enRoadCondition", 3) }
            ))
        })
        // Drawn before the widths are read, since a view that has not been laid out reports width
        // 0, and three zeros would also meet the two ratio checks below.
        host.draw("car-page-data")

        val bar = shown(R.id.bnav_rg_new_road_condition_bar) as LinearLayout
        val widths = (0 until bar.childCount).map { bar.getChildAt(it).width }
        assertEquals(3, widths.size)
        // Each stretch is as long as its segment: 800, 400 and 800 m.
        assertEquals(widths[0].toFloat(), widths[2].toFloat(), 1f)
        // 800 m against 400 m: the middle child must be half the first, within one pixel for
        // rounding.
        assertEquals(widths[0] / 2f, widths[1].toFloat(), 1f)
    }

    @Test
    fun lostGpsShows() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        // With arg1 0 the device-state text must read "No GPS" and with arg1 2 it must read "GPS",
        // so the label follows arg1 of message 4116.
        engineSends(4116, 0, 0, null)
        assertEquals("No GPS", shownText(R.id.bnav_rg_device_state_text)!!)

        engineSends(4116, 2, 0, null)
        assertEquals("GPS", shownText(R.id.bnav_rg_device_state_text)!!)
    }

    @Test
    fun panelHeightIsTheGuideViewsHeight() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        // Drawn first, because a view that has not been laid out has height 0.
        host.draw("rg-guide-panel-height")
        var guide = shown(R.id.bnav_rg_guide_turn_icon)!!
        // Climbs from the turn icon to the direct child of the top panel, the guide view whose
        // height is compared; if the icon were not inside that panel, the cast would fail once the
        // climb left the view tree.
        while (guide.parent !== host.root.findViewById(R.id.bnav_rg_top_panel)) guide = guide.parent as View
        // Query 10002 on RGGuidePanelGroupComponent is expected to return that same height in
        // pixels.
        assertEquals(guide.height, host.uiContext.queryComponentInt("RGGuidePanelGroupComponent", 10002))
    }

    @Test
    fun tunnelShowsWhereTheFramePlacesIt() {
        engineGuides("turn_left.png", 350, "Ring Road", "Main Street")
        // A tunnel from 1 km to 3 km along the route; the car at its entry.
        engineSends(4538, 1, 0, Bundle().apply {
            putInt("carLogoAddDist", 1000)
            putInt("startAddDist", 1000)
            putInt("endAddDist", 3000)
            putInt("curStatus", 1)
        })

        val tunnel = shown(R.id.bnav_rg_guide_panel_tunnel_container) as ViewGroup
        // A non-empty container means the page built tunnel content for this message.
        assertTrue(tunnel.childCount > 0)

        // The car leaves the tunnel.
        engineSends(4538, 0, 0, null)
        // Message 4538 with arg1 0 and no payload must hide the same container.
        assertFalse(tunnel.isShown)
    }

    @Test
    fun alongPanelHasItsWidth() {
        // The item is built and added to a fresh bucket of its own, outside the page's views, then
        // set to observe the page's AlongRecommendModel.
        val item = AlongRecommendPanelItem(
            host.uiContext, BucketItemConfig(19, 1, 0, BNViewPriorityBucket.ItemLocation.START), host.activity
        )
        val bucket = BNViewPriorityBucket(host.activity)
        assertTrue(bucket.addItem(item, 1))
        // startObserving comes after addItem and before the model update, so the update reaches an
        // item already placed in its bucket.
        item.startObserving()
        // The !! fails the test if the ui context holds no AlongRecommendModel; one POI with style
        // id 0 gives the panel its content.
        host.uiContext.getLogicModel(AlongRecommendModel::class.java)!!.updateRecommendData(AlongRecommendData().apply {
            styleList = hashMapOf(0 to AlongRecommendData.AlongRecStyle().apply { id = 0 })
            poiList = arrayListOf(AlongRecommendData.Poi().apply {
                uid = "poi-1"
                name = "Sunny Service Area"
                boardTitle = "Charging"
                addDistance = 1500
            })
        }, "{}", 200)
        host.idle()

        // The panel keeps the common panel width it is made with.
        assertEquals(host.activity.resources.getDimensionPixelSize(R.dimen.navi_dimens_96dp), item.getView()!!.layoutParams.width)
    }
}
