package com.baidu.navisdk.pronavi.ui

import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.location.Location
import android.location.LocationManager
import android.util.Base64
import com.baidu.entity.pb.DestPanelStyle
import com.baidu.entity.pb.DestRecPoisResponse
import com.baidu.entity.pb.DestRecPoisUnit
import com.baidu.entity.pb.NaviRpCloudData
import com.baidu.entity.pb.PackData
import com.baidu.entity.pb.RecPanelButton
import com.baidu.entity.pb.cloud_yellow_tips_t
import com.baidu.entity.pb.group_yellow_tips_t
import com.baidu.entity.pb.yellow_tips_list_t
import com.baidu.entity.pb.yellow_tips_t
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pbprocess.CarsPbUtil
import com.baidu.navisdk.pronavi.newenergy.logic.data.vm.ChargeStationViewModel
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.model.ChargeStationHelper
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.talos.playground.container.BMTalosRootContainer
import com.google.protobuf.micro.ByteStringMicro
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The guidance page, started in an activity as a host starts it, shows what the engine and the
 * recommendation holders give it: a yellow tip's notice, a route explain's text, the hotels at the
 * destination, an accident ahead once the car has driven, the service areas ahead on a highway and,
 * on the new-energy page, the route's charge stations and the engine's recommended one.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGPageRecommendTest {

    private lateinit var host: GuidancePageHost

    @Before
    fun setUp() {
        host = GuidancePageHost()
        // The route is planned before the page opens.
        host.planRoute()
    }

    @After
    fun leaveThePage() {
        host.leave()
        // The engine stand-ins forget what this test gave them.
        JNIGuidanceControl.getInstance().setNaviDynamicFlag(null)
        JNIGuidanceControl.getInstance().setREExplain(null)
        BNRouteGuider.getInstance().setRouteRoadEvents(0, emptyList())
        BNRoutePlaner.getInstance().setRouteChargeStations(0, emptyList())
        JNIGuidanceControl.getInstance().setRouteBoards(emptyList())
        BNRoutePlaner.getInstance().setSdeLineChargeStation(null)
        FeatureSwitch.set("enabled", false)
        FeatureSwitch.set("talos", false)
        CloudConfig.getInstance().load(JSONObject())
    }

    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) = host.engineSends(what, arg1, arg2, data)

    /** The engine's guidance: a left turn in 350 m. */
    private fun engineGuides() = engineSends(4100, 0, 0, Bundle().apply {
        putString("road_name", "Ring Road")
        putInt("remain_dist", 350)
        putString("icon_name", "turn_left.png")
    })

    private fun utf8(text: String) = ByteStringMicro.copyFromUtf8(text)

    private fun gbk(text: String) = ByteStringMicro.copyFrom(text.toByteArray(charset("GBK")))

    @Test
    fun yellowTipShowsItsNotice() {
        host.open()
        // The route's cloud data holds a main tip (id 21) that asks for its panel.
        val md5 = CarsPbUtil.getRouteMd5().first()
        val tips = cloud_yellow_tips_t().addCloudYellowTips(
            yellow_tips_t().setTipsType(0).setName(gbk("路况")).addGroupTips(
                group_yellow_tips_t().setTag(gbk("A")).addYellowTips(
                    yellow_tips_list_t().setTipId(21).setType(11).setShowPanel(true).setTitle(gbk("前方道路施工"))
                )
            )
        )
        val cloud = NaviRpCloudData().addOnRouteData(
            NaviRpCloudData.RouteData().setMd5(md5).addData(
                NaviRpCloudData.CloudData().setBase(NaviRpCloudData.DataBase().setDataId(1000L))
                    .setDetail(ByteStringMicro.copyFrom(tips.toByteArray()))
            )
        )
        DefaultJniNavControl.sInstance.cloudDataInterface!!.setCloudDataPB(1000L, cloud.toByteArray())

        engineSends(4529, 21, 0, null)
        // The notice opens after its short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertTrue(RouteGuideController.getInstance().isNotificationShowing(145))
        assertTrue(host.shownTexts().toString(), host.shownTexts().contains("前方道路施工"))
        host.draw("rg-yellow-tip")
    }

    @Test
    fun routeExplainShowsItsText() {
        host.open()
        JNIGuidanceControl.getInstance().setREExplain(Bundle().apply {
            putString("usNextText", "前方拥堵800米")
            putString("usMinibarText", "预计通过需5分钟")
            putString("usTag", "拥堵")
            putInt("nEventType", 1)
            putLong("lSeq", 1L)
        })

        engineSends(4545, 0, 0, null)
        // The bar fades in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val shown = host.shownTexts()
        assertTrue(shown.toString(), shown.any { "前方拥堵800米" in it })
        host.draw("rg-explain")
        // The bar hangs under the guide panel, across the screen, its text in it.
        val bar = host.findShown(host.root) { it.id == R.id.navi_ecplain_top }!!
        assertShownClearOfGuidePanel(bar, 540)
        assertTrue(host.rectOf(bar).contains(host.rectOf(host.findShown(bar) { it.id == R.id.bn_rg_explain_bar_main_text }!!)))
        // The side columns (the speed…) start under it.
        val items = listOf(R.id.bnav_rg_left_bucket_container, R.id.bnav_rg_right_bucket_container).flatMap { id ->
            (host.root.findViewById<ViewGroup>(id)!!.getChildAt(0) as ViewGroup).let { column -> (0 until column.childCount).map(column::getChildAt) }
        }.filter { it.isShown }
        assertTrue(items.isNotEmpty() && items.none { Rect.intersects(host.rectOf(it), host.rectOf(bar)) })
    }

    @Test
    fun destinationHotelsShow() {
        // The route's dynamic flags ask for destination recommendations; the recommendation
        // server answers with a hotel at the destination.
        JNIGuidanceControl.getInstance().setNaviDynamicFlag(Bundle().apply {
            putString("details", """{"dest_rec_flag":1}""")
        })
        val pois = DestRecPoisResponse()
            .addPois(DestRecPoisUnit().setType(1).setUid(utf8("h1")).setStyleId(2).setTitle(utf8("如家酒店"))
                .setSubTitle(utf8("距终点200米")).setDiscountPrice(199f))
            .addStyles(DestPanelStyle().setStyleId(2).setButtons(RecPanelButton().setText(utf8("特惠"))))
        val packed = PackData().setRawData(ByteStringMicro.copyFrom(pois.toByteArray())).toByteArray()
        JNIIdssControl.getInstance().setAnswer(2, 3, Base64.encode(packed, Base64.NO_WRAP))

        host.open()
        engineGuides()

        val shown = host.shownTexts()
        assertTrue(shown.toString(), shown.contains("如家酒店"))
        host.draw("rg-dest-hotel")
    }

    @Test
    fun accidentAheadShowsOnceTheCarHasDriven() {
        // An accident 1500 m along the route, its panel shown from 800 m before it.
        BNRouteGuider.getInstance().setRouteRoadEvents(0, listOf(Bundle().apply {
            putLong("nID", 7L)
            putInt("unAddDist", 1500)
            putString("usEventRemindInfo", """{"event_remind_panel":{"title":"前方事故","btn_title":"详情","panel_dist":800,""" +
                """"btn_title_color":"#FFFFFF","btn_bg_color":"#B01818",""" +
                """"in_bg_color":{"color_array":["#FFE0E0","#FFC0C0"]},"out_bg_color":{"color_array":["#FF4040","#E02020"]}}}""")
        }))
        shadowOf(host.activity.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        host.open()
        engineGuides()
        assertTrue(host.shownTexts().none { "前方事故" in it })

        // The car drives 1 km north (0.009 degrees).
        drive(3980000, 11630000)
        drive(3980900, 11630000)

        val shown = host.shownTexts()
        assertTrue(shown.toString(), shown.any { "前方事故" in it })
        host.draw("rg-accident")
        // The panel shows at its own width, clear of the guide panel, its button's word readable.
        val panel = host.findShown(host.root) { it.id == R.id.bnav_rg_recommend_panel_root }!!
        assertShownClearOfGuidePanel(panel, host.activity.resources.getDimensionPixelSize(R.dimen.navi_dimens_97dp))
        assertEquals(host.rectOf(panel).width(), host.activity.resources.getDimensionPixelSize(R.dimen.navi_dimens_97dp))
        val detail = host.findShown(panel) { it.id == R.id.accident_detail } as TextView
        assertEquals("详情", detail.text.toString())
        assertTrue(detail.currentTextColor != ((detail.parent as View).background as GradientDrawable).color!!.defaultColor)
    }

    /** A GPS fix at [lat], [lon] (degrees × 100000), which the page's location path hands to the engine. */
    private fun drive(lat: Int, lon: Int) {
        // A second passes between fixes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shadowOf(host.activity.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat / 100000.0
                longitude = lon / 100000.0
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
            })
        host.idle()
    }

    /** Opens the page on a highway with two service areas ahead, and waits for the highway panel. */
    private fun openOnTheHighway() {
        // The route's boards: two service areas ahead, and one with no distance along the route,
        // which the panel drops.
        JNIGuidanceControl.getInstance().setRouteBoards(listOf(
            board("sa1", "梅村服务区", 1200, 1 or 2), board("sa2", "硕放服务区", 9000, 8), board("sa0", "无距离服务区", 0, 1)))
        host.open()
        engineGuides()

        // The engine tells the page it is on a highway with service areas ahead.
        engineSends(4431, 0, 0, null)
        // The page pulls the boards on a worker; the panel opens on the main thread.
        val deadline = System.currentTimeMillis() + 5000
        while (!host.uiContext.isHighwaySubscribed() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            host.idle()
        }
    }

    @Test
    fun serviceAreasAheadShowOnTheHighwayPanel() {
        openOnTheHighway()

        val shown = host.shownTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("梅村服务区", "1.2", "硕放服务区", "9")))
        assertTrue(shown.toString(), shown.none { "无距离服务区" in it })
        host.draw("rg-highway-service-areas")
        val name = host.findShown(host.root) { it is TextView && it.text == "硕放服务区" }!!
        val board = name.parent.parent as View
        assertTrue(board.width > 500 && board.height > 50)
        // Each area shows its own facilities: the first icon (service 8) is lit for the second area only.
        val icons = listOf("梅村服务区", "硕放服务区").map { n ->
            ((host.findShown(host.root) { it is TextView && it.text == n }!!.parent.parent as ViewGroup).getChildAt(1) as ViewGroup).getChildAt(0) as ImageView
        }
        assertTrue(icons.all { it.isShown && it.drawable != null })
        assertTrue(icons[0].drawable.constantState != icons[1].drawable.constantState)
    }

    @Test
    fun exitDirectionBoardShowsOnTheHighwayPanelUnderTheGuidePanel() {
        openOnTheHighway()
        // The engine shows the exit's direction board; the panel shows it at the next guidance.
        engineSends(4441, 0, 0, direction("苏州,上海", "12"))
        engineGuides()
        assertTrue(host.shownTexts().toString(), host.shownTexts().containsAll(listOf("苏州 上海 方向", "出口 12", "梅村服务区")))
        // It moves on to the next exit, one with no number.
        engineSends(4442, 0, 0, direction("无锡", ""))
        engineGuides()
        var shown = host.shownTexts()
        assertTrue(shown.toString(), "无锡 方向" in shown && shown.none { "出口" in it || "苏州" in it })
        host.draw("rg-highway-direction-board")

        // The guide panel and the highway panel under it both show, apart.
        val guide = host.rectOf(host.root.findViewById<View>(R.id.bnav_rg_top_panel)!!)
        val board = host.findShown(host.root) { it is TextView && it.text == "无锡 方向" }!!.parent as View
        val panel = host.rectOf(board.parent as View)
        val areas = host.rectOf(host.findShown(host.root) { it is TextView && it.text == "硕放服务区" }!!.parent.parent as View)
        assertTrue("$guide $panel", guide.height() > 50 && board.width > 500 && panel.top >= guide.bottom)
        assertTrue("$panel ${host.rectOf(board)} $areas", areas.top >= host.rectOf(board).bottom && areas.bottom <= panel.bottom)

        // An update that carries no board clears it.
        engineSends(4442, 0, 0, "no board")
        engineGuides()
        assertTrue(host.shownTexts().none { "无锡" in it })
        // Shown again, the engine's hide clears it.
        engineSends(4441, 0, 0, direction("无锡", ""))
        engineGuides()
        assertTrue("无锡 方向" in host.shownTexts())
        engineSends(4443, 0, 0, null)
        engineGuides()
        shown = host.shownTexts()
        assertTrue(shown.toString(), shown.none { "无锡" in it } && "梅村服务区" in shown)
    }

    /** The engine's exit direction board: the exit [code] towards [names] (comma separated). */
    private fun direction(names: String, code: String) = Bundle().apply {
        putString("direction_name", names)
        putString("direction_code", code)
        putInt("direction_remain_dist", 800)
        putInt("direction_add_dist", 2000)
    }

    /** [view] shows on the screen at least [minWidth] wide, and the guide panel covers none of it. */
    private fun assertShownClearOfGuidePanel(view: View, minWidth: Int) {
        val rect = host.rectOf(view)
        val guide = host.rectOf(host.findShown(host.root) { it.id == R.id.bnav_rg_guide_turn_icon }!!.parent.parent as View)
        assertTrue("$rect", rect.width() >= minWidth && rect.height() > 0)
        assertTrue("$rect off the screen", Rect(0, 0, host.root.width, host.root.height).contains(rect))
        assertTrue("$rect under the guide panel $guide", !Rect.intersects(rect, guide))
    }

    /** A service area's board [addDist] metres along the route, with the facilities of [facilities]. */
    private fun board(id: String, name: String, addDist: Int, facilities: Int) = Bundle().apply {
        putString("strUniqueId", id)
        putInt("enType", 4)
        putInt("enSubType", facilities)
        putString("strName", name)
        putString("strExitDrName", "")
        putString("strExitRoadName", "G2")
        putInt("unAddDist", addDist)
    }

    /** The host turns the service area page on ([talos]: its card engine too), opens the page and asks for that page. */
    private fun openServiceAreaPage(talos: Boolean) {
        FeatureSwitch.set("enabled", true)
        FeatureSwitch.set("talos", talos)
        CloudConfig.getInstance().load(JSONObject("{\"talos_switch_service_list\": true}"))
        host.open()
        engineGuides()
        host.uiContext.apiCenter.newRequest("RGHighwaySubscribeComponent").setCode(1).call()
        host.idle()
    }

    @Test
    fun serviceAreaPageShowsWithoutItsCardEngine() {
        openServiceAreaPage(false)
        assertTrue(host.uiContext.isHighwaySubscribed())
    }

    @Test
    fun serviceAreaPageSitsUnderThePortraitHeader() {
        openServiceAreaPage(true)
        val page = host.views(host.root, BMTalosRootContainer::class.java).single()
        assertEquals(RouteGuideUtils.getTopMarginPortrait(), (page.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }

    @Test
    fun newEnergyPageListsTheRouteChargeStations() {
        // The route's data carries two charge stations ahead.
        BNRoutePlaner.getInstance().setRouteChargeStations(0, listOf(station("cs1", 1, 5000), station("cs2", 2, 9000)))
        host.open(GuideConfig().apply {
            vehicleType = 1
            isNewEnergy = true
        })

        engineGuides()

        val shown = host.shownTexts()
        assertTrue(shown.toString(), shown.any { it.startsWith("充电站2") })
        // A station the route has not is none, not a blank one.
        assertEquals(null, ChargeStationHelper.findByUid("unknown"))
        host.draw("rg-new-energy-charge")
    }

    @Test
    fun newEnergyPageShowsTheEnginesRecommendedStation() {
        host.open(GuideConfig().apply {
            vehicleType = 1
            isNewEnergy = true
        })
        engineGuides()
        val panel = { host.uiContext.getUiModel(ChargeStationViewModel::class.java)!!.boardDataLiveData.value!! }
        // The engine tells of a recommendation but holds no station: the panel has none.
        engineSends(4526, 1, 0, null)
        assertEquals(null, panel().uid)

        BNRoutePlaner.getInstance().setSdeLineChargeStation(station("sde1", 1, 12000).apply {
            putBoolean("bIsValid", true)
            putInt("nDistToOut", 800)
        })
        engineSends(4526, 1, 0, null)
        assertEquals("sde1", panel().uid)
        assertEquals(1, panel().panelType)
        assertTrue(panel().showPanel && "充电站" in host.shownTexts())
        host.draw("rg-new-energy-recommended")

        // Status 0: the recommendation is gone.
        engineSends(4526, 0, 0, null)
        assertEquals(null, panel().uid)
    }

    private fun station(uid: String, group: Int, addDist: Int) = Bundle().apply {
        putString("uid", uid)
        putString("name", "充电站$uid")
        putInt("group_no", group)
        putInt("add_dist", addDist)
        putInt("fast_total", 4)
        putInt("fast_free", 2)
    }
}
