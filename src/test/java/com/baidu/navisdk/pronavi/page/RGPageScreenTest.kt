package com.baidu.navisdk.pronavi.page

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.RouteGuideSettingsRepository
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.module.vehiclemanager.widgets.BNSettingNewTextRadioGroup
import com.baidu.navisdk.pronavi.data.vm.BottomBarViewModel
import com.baidu.navisdk.pronavi.ui.GuidancePageHost
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The guidance page's screen as a user sees it. Each page is started as a host starts
 * it (route planned, guidance core started, the page's lifecycle, then the engine's guidance),
 * drawn into target/rg-*.png and checked by what shows where: nothing covers or overlaps the guide
 * panel, the ETA or the map; the settings button opens the settings panel and × closes it; the
 * flip screen and the dashboard show the guidance readably and the main looper rests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGPageScreenTest {

    private lateinit var host: GuidancePageHost

    @Before
    fun host() {
        host = GuidancePageHost()
    }

    @After
    fun leave() {
        // The flip outer screen and the dashboard end on the default screen, whose map functions
        // (a route tapped on the map…) come back for the pages after it.
        host.page?.showDefaultScreenUi()
        host.leave()
        // The settings a test chose go back to their defaults for the tests after it.
        SettingManager.getApi().setRotateMode(1)
        SettingManager.getInstance().setDayNightSetting(1)
        SettingManager.getApi().setVoiceMode(0)
    }

    /** Runs the main looper's tasks, at most [max]; true when it rests. */
    private fun rests(max: Int = 2000): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(max) {
            if (looper.isIdle) return true
            looper.runOneTask()
        }
        return looper.isIdle
    }

    private fun start(config: GuideConfig = GuideConfig()): RGDefaultPage {
        val page = host.start(config)
        guide()
        return page
    }

    /** A left turn in 350 m onto Ring Road, 2.6 km and 7 minutes to go, three lanes, 52 km/h. */
    private fun guide() {
        val guider = BNRouteGuider.getInstance()
        guider.messageCallback(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
            putString("cur_road_name", "Main Street")
        })
        guider.messageCallback(4107, 2600, 420, null)
        guider.messageCallback(4388, 0, 0, LaneInfo().apply {
            setLaneShow(true)
            setLineItems(arrayOf(lane(false), lane(false), lane(true)))
        })
        host.page?.getLogicFrameBase()?.getApiCenter()?.target("BNSpeedService")?.setType(500001)?.put("paramA", 14.5)?.send()
        guider.messageCallback(4405, 600, 72, null)
        host.idle()
    }

    private fun lane(left: Boolean) = RGLineItem(!left, left, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false, false)

    /** Lays the host's root out at the (default) screen's size and draws it into target/[name].png. */
    private fun draw(name: String): Bitmap {
        val metrics = host.activity.resources.displayMetrics
        return host.draw(name, width = metrics.widthPixels, height = metrics.heightPixels)
    }

    /** The shown views in drawing order (a view before its children, siblings in order). */
    private fun shown(view: View = host.root): List<View> {
        if (view.visibility != View.VISIBLE || view.width <= 0 || view.height <= 0) return emptyList()
        val list = arrayListOf(view)
        if (view is ViewGroup) (0 until view.childCount).forEach { list.addAll(shown(view.getChildAt(it))) }
        return list
    }

    private fun isAncestor(view: View, of: View): Boolean {
        var v: Any? = of.parent
        while (v is View) {
            if (v === view) return true
            v = v.parent
        }
        return false
    }

    /** What shows content: a text with words or a picture. */
    private fun isContent(view: View) =
        (view is TextView && view.text.isNotEmpty()) || (view is ImageView && view.drawable != null)

    private fun shownText(id: Int): TextView? =
        shown().firstOrNull { it.id == id && it is TextView } as TextView?

    /**
     * No content view overlaps another, and none is covered by a view drawn after it that paints a
     * background (a panel laid over it).
     */
    private fun assertNothingCoversOrOverlaps(screen: String) {
        val views = shown()
        val content = views.filter { isContent(it) && it !is ViewGroup }
        for (a in content) for (b in content) {
            if (a !== b && Rect.intersects(host.rectOf(a), host.rectOf(b))) {
                throw AssertionError("$screen: ${describe(a)} overlaps ${describe(b)}")
            }
        }
        for (a in content) {
            val later = views.drop(views.indexOf(a) + 1)
            val cover = later.firstOrNull {
                it.background != null && !isAncestor(it, a) && !isAncestor(a, it) && Rect.intersects(host.rectOf(it), host.rectOf(a))
            }
            if (cover != null) throw AssertionError("$screen: ${describe(a)} is covered by ${describe(cover)}")
        }
    }

    private fun describe(v: View): String {
        val name = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        return "${v.javaClass.simpleName} $name ${host.rectOf(v)} ${(v as? TextView)?.text ?: ""}"
    }

    private fun luminance(color: Int) = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255

    @Test
    fun eachVehiclesPageShowsItsGuidancePanelEtaAndMapUncovered() {
        listOf(
            "car" to GuideConfig(),
            "motor" to GuideConfig().apply { vehicleType = 2 },
            "truck" to GuideConfig().apply { vehicleType = 3 },
            "new-energy" to GuideConfig().apply { isNewEnergy = true }
        ).forEach { (name, config) ->
            start(config)
            val screen = draw("rg-$name")

            // The settings panel stays closed at start.
            assertNull(name, host.root.findViewById<View>(R.id.bnav_rg_setting_items))
            assertEquals(name, "350", shownText(R.id.bnav_rg_guide_distance)?.text?.toString())
            assertTrue(name, shownText(R.id.bnav_rg_guide_road_name)!!.text.contains("Ring Road"))
            assertTrue(name, shownText(R.id.bnav_rg_new_eta_text)!!.text.contains("2.6"))
            assertNothingCoversOrOverlaps(name)

            // The map between the guide panel and the road name shows through: nothing is drawn
            // over its middle.
            val top = host.rectOf(shownText(R.id.bnav_rg_guide_road_name)!!).bottom
            val bottom = host.rectOf(shownText(R.id.bnav_rg_cur_road_name_text)!!).top
            for (x in screen.width * 3 / 8 until screen.width * 5 / 8) for (y in top + 60 until bottom - 8) {
                assertEquals("$name: drawn at $x,$y", 0, Color.alpha(screen.getPixel(x, y)))
            }
            host.leave()
        }
    }

    /** The bottom bar shows with its settings button (built as the bubbles ask for it), which the user taps. */
    private fun clickSettings() {
        val uiContext = host.uiContext
        uiContext.apiCenter.target("RGNewBottomComponent").method(5003).call()
        uiContext.getUiModel(BottomBarViewModel::class.java).setVisible(true)
        host.idle()
        val button = host.root.findViewById<View>(R.id.bnav_rg_bottom_bar_setting_btn)!!
        assertTrue(button.isShown)
        button.performClick()
        host.idle()
    }

    @Test
    fun settingsButtonOpensTheSettingsWhoseChoicesThePageAppliesAndKeeps() {
        start()
        val uiContext = host.uiContext
        clickSettings()
        draw("rg-settings")

        // The panel covers the page, with the settings and the first commit's items.
        val items = host.root.findViewById<View>(R.id.bnav_rg_setting_items)!!
        assertTrue(items.isShown)
        val panel = host.rectOf(items.rootView.findViewById<View>(R.id.bnav_rg_setting_close)!!.parent.parent as View)
        assertEquals(Rect(0, 0, host.root.width, host.root.height).toString(), panel.toString())
        listOf(R.id.bnav_rg_setting_map_mode, R.id.more, R.id.nav_service_recomemnd_layout, R.id.contentView,
            R.id.card_1).forEach { id -> assertTrue(shown().any { it.id == id }) }
        val marks = host.root.findViewById<RecyclerView>(R.id.recycler_view)!!
        assertEquals(RouteGuideSettingsRepository(uiContext).getItems().size, marks.adapter!!.itemCount)
        assertTrue(marks.childCount > 0 && marks.getChildAt(0).isShown)

        // North up, night, mute: kept through the setting api and applied by the page.
        fun choose(group: Int, position: Int) {
            host.root.findViewById<BNSettingNewTextRadioGroup>(group)!!.getChildAt(position).performClick()
            host.idle()
        }
        choose(R.id.bnav_rg_setting_map_mode, 1)
        choose(R.id.bnav_rg_setting_day_night, 2)
        choose(R.id.bnav_rg_setting_voice_mode, 2)
        assertEquals(2, SettingManager.getInstance().getMapMode())
        assertEquals("North2D", RouteGuideFSM.getInstance().currentGlassState)
        assertEquals(3, SettingManager.getInstance().getDayNightSetting())
        assertEquals(2, SettingManager.getInstance().getVoiceMode())

        // × closes it, and the bottom bar's settings are unchecked.
        host.root.findViewById<View>(R.id.bnav_rg_setting_close)!!.performClick()
        host.idle()
        assertNull(host.root.findViewById<View>(R.id.bnav_rg_setting_items))
        assertFalse(uiContext.getUiModel(BottomBarViewModel::class.java).checked.value == true)

        // The next page's settings show the choices kept.
        host.leave()
        start()
        clickSettings()
        assertEquals(1, host.root.findViewById<BNSettingNewTextRadioGroup>(R.id.bnav_rg_setting_map_mode)!!.checkedPosition)
        assertEquals(2, host.root.findViewById<BNSettingNewTextRadioGroup>(R.id.bnav_rg_setting_voice_mode)!!.checkedPosition)

        // Car up again: the page leaves the north-up state.
        choose(R.id.bnav_rg_setting_map_mode, 0)
        assertEquals("Car3D", RouteGuideFSM.getInstance().currentGlassState)
    }

    @Test
    fun flipOuterScreenShowsTheGuidanceAndTheLooperRests() {
        start().showFlipOuterScreenUiFrame()
        assertTrue(rests())
        guide()
        assertTrue(rests())
        draw("rg-flip")

        val distance = shown().first { it.id == R.id.guide_2d_default_mile } as TextView
        assertEquals("350", distance.text.toString())
        // The speed shows in the left bucket, and each bucket's items fit the screen, below the
        // guide panel.
        val left = host.root.findViewById<View>(R.id.nsdk_ss_rg_left_bucket)!!
        assertTrue(shown(left).any { it.id == R.id.bnav_rg_cp_cur_car_speed && (it as TextView).text == "52" })
        val panel = host.rectOf(host.root.findViewById(R.id.bnav_rg_small_screen_guide_panel_container)!!)
        listOf(R.id.nsdk_ss_rg_left_bucket, R.id.nsdk_ss_rg_right_bucket).forEach { id ->
            val bucket = host.root.findViewById<ViewGroup>(id)!!
            (0 until bucket.childCount).map { bucket.getChildAt(it) }.filter { it.isShown }.forEach {
                assertTrue(it.height <= host.root.height && it.width <= host.root.width)
                assertFalse(Rect.intersects(host.rectOf(it), panel))
            }
        }
        assertNothingCoversOrOverlaps("flip")
    }

    @Test
    fun dashboardShowsTheGuidanceReadably() {
        start().showDashboardUi()
        assertTrue(rests())
        guide()
        assertTrue(rests())
        val screen = draw("rg-dashboard")

        val dist = shownText(R.id.bnav_rg_dash_board_toolbox_remain_dist)!!
        assertTrue(dist.text.contains("2.6"))
        assertTrue(shownText(R.id.bnav_rg_dash_board_toolbox_remain_time)!!.text.contains("7"))
        // Light text on a dark ground: the pixels beside the text are dark.
        val at = host.rectOf(dist)
        assertTrue(luminance(dist.currentTextColor) > 0.7)
        assertTrue(luminance(screen.getPixel(at.left + 1, at.top + 1)) < 0.3)
        assertNothingCoversOrOverlaps("dashboard")
    }
}
