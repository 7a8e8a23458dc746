/*
 * Opens TLCruisePage in a Robolectric activity with the same attach, create, start and resume
 * calls a host makes, then lays it out at display size. It then feeds the page what it reacts to:
 * simulated GPS fixes, route guider and view-listener messages, canned IDSS answers, map observer
 * callbacks and a relayout. Results are read back by walking the view tree, by asking the page's
 * logic frame for services and funcs by name, and by querying the dynamic map overlay. Each test
 * closes the page with pause, stop and destroy in that order. Some tests also save a PNG of the
 * page under target/.
 */
package com.baidu.navisdk.trafficlightcruise

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.baidu.entity.pb.DestDrivingRecInfo
import com.baidu.entity.pb.IdssPoint
import com.baidu.entity.pb.InetlligentDestDrivingResponse
import com.baidu.entity.pb.RecMultiPoiInfo
import com.baidu.entity.pb.RecPoiInfo
import com.baidu.entity.pb.TabPoiInfo
import com.baidu.mapframework.location.LocationChangeListener
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.common.data.OverlayItem2
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.routeguide.ace.data.AceDataType
import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.cruise.logic.CruiseCommands
import com.baidu.navisdk.cruise.logic.func.mapevent.CruiseMapEventFunc
import com.baidu.navisdk.cruise.logic.func.mapevent.CruiseMapEventListener
import com.baidu.navisdk.cruise.logic.service.CruiseDestRecService
import com.baidu.navisdk.cruise.logic.service.CruiseLocationService
import com.baidu.navisdk.cruise.ui.screenutil.CruiseScreenUtil
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.ScreenChangeMessage
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.trafficlightcruise.ui.component.laneline.TLCruiseLaneLineView
import com.baidu.navisdk.trafficlightcruise.ui.component.speed.CommonSpeedView
import com.baidu.navisdk.trafficlightcruise.ui.component.speed.TLCruiseGreenLightSpeedView
import com.baidu.navisdk.vi.ViewListenerRegistry
import com.baidu.nplatform.comapi.MapItem
import com.baidu.nplatform.comapi.map.MapController2
import com.google.protobuf.micro.ByteStringMicro
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The traffic-light cruise page as a host starts it: its services and components start, it shows
 * the speed of the GPS fix in km/h, the lanes by kind and the green-wave lights the engine gives,
 * and it stops them when it ends; full-featured, it starts at the host's position with its search
 * and address buttons, and its voice button answers the first tap; opened from the destination
 * panel, it draws the car parks the recommendation server names on the map.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TLCruisePageTest {

    /**
     * Recreated in setUp for every test. The page is attached to it, and it is laid out in
     * openPage.
     */
    private lateinit var activity: Activity
    /**
     * The content view the page is built into; destroy is expected to leave it with no children.
     */
    private lateinit var root: FrameLayout

    /**
     * Depth-first, root-first walk of the view tree. It is lazy, so find stops at the first match
     * instead of visiting every view.
     */
    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        (if (view is ViewGroup) (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) } else emptySequence())

    /**
     * First view of type T in walk order. It throws NoSuchElementException when there is none,
     * which fails the test.
     */
    private inline fun <reified T : View> find(root: View): T = views(root).filterIsInstance<T>().first()

    /**
     * Joins the non-empty texts of TextViews in tree order with single spaces. isShown also
     * requires every ancestor to be visible, so text inside a hidden parent is left out.
     */
    private fun shownTexts(view: View): String =
        views(view).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.joinToString(" ") { it.text }

    /**
     * Twenty rounds of a 20 ms sleep followed by a main-looper drain, about 400 ms in all. Results
     * posted from other threads during a sleep run on the next drain.
     */
    private fun idle() = repeat(20) {
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pushes a GPS-provider Location through the shadow LocationManager to the listeners
     * registered there. As Location defines it, speed is in metres per second.
     */
    private fun fix(latitude: Double, longitude: Double, speed: Float) =
        shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; this.speed = speed })

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Fine location is granted before any page or location code runs, so location requests are
        // not refused.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        // Stopped at the start of every test; the speed test starts it again itself before opening
        // the page.
        LocationApi.getInstance().stop()
        root = FrameLayout(activity)
        activity.setContentView(root)
    }

    /**
     * Runs even when a test fails, so the switch turned on by the full-featured test never carries
     * over to later tests.
     */
    @After
    fun tearDown() = FeatureSwitch.set("fullFeatured", false)

    /** Starts the page through the host's lifecycle calls and lays it out on the screen. */
    private fun openPage(src: String = "test"): TLCruisePage {
        // The src value selects the entry path. With the default "test" the page has no
        // CruiseDestRecService. With navirouteguide_destrecpanel it draws the recommended car
        // parks.
        val page = TLCruisePage(activity, root, 0, Bundle().apply { putString("src", src) })
        // Lifecycle calls in host order. Tests undo them later with onPause, onStop and onDestroy.
        page.onAttach(activity, null)
        page.onCreateView(activity, null, root)
        page.onStart()
        page.onResume()
        val screen = activity.resources.displayMetrics
        // EXACTLY at display size, so every child gets a real width and height. The button width
        // checks and the root-size test depend on this.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, screen.widthPixels, screen.heightPixels)
        idle()
        return page
    }

    /** Draws the page over a grey stand-in of the host's map into target/[name].png. */
    private fun png(name: String) {
        // Sized from root, so it needs openPage's layout first. A zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.LTGRAY)
        root.draw(canvas)
        // The path is relative to the working directory. The target directory must already exist,
        // or opening the stream throws.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** A lane with one arrow painted on it. */
    private fun lane(arrow: Int) = RGLineItem::class.java.constructors.single()
        .newInstance(*Array<Any>(RGLineItem.ARROW_COUNT) { it == arrow }) as RGLineItem

    @Test
    fun pageShowsSpeedLanesAndLightsTheEngineGives() {
        LocationApi.getInstance().start()
        val page = openPage()
        // Looked up by name on the page's logic frame. The !! fails the test if the frame or the
        // service is absent.
        val locationService = page.logicFrame!!.getService<CruiseLocationService<*>>("CruiseLocationService")!!
        assertTrue(locationService.isStarted)

        // The fix's 12.5 m/s shows as 45 km/h.
        fix(39.9, 116.4, 12.5f)
        idle()
        // 12.5 m/s × 3.6 = 45.0 km/h exactly, so the shown text starts with 45 and rounding plays
        // no part.
        assertTrue(shownTexts(find<CommonSpeedView>(root)).startsWith("45"))

        // Three lanes: lane(0) has only arrow 0 set and both lane(3) have only arrow 3. So the
        // first lane must differ from the other two, and the other two must match.
        BNRouteGuider.getInstance().messageCallback(4388, 0, 0,
            LaneInfo().apply { setLaneShow(true); setLineItems(arrayOf(lane(0), lane(3), lane(3))) })
        // Enum ordinals travel as message arguments. The 3 in the second message is the count
        // expected after 剩余绿灯 below.
        ViewListenerRegistry.dispatchMessage(4500, AceDataType.LineGreen_Enter.ordinal, 0)
        ViewListenerRegistry.dispatchMessage(4501, AceLightStatus.LIGHT_SHOW_REMAIN.ordinal, 3)
        idle()

        // Each lane shows its kind's placeholder: two kinds, two images.
        val laneLine = find<TLCruiseLaneLineView>(root)
        assertEquals(3, laneLine.getLaneCount())
        // Lane images are the ImageViews tagged with an Int, compared by their centre pixel. The
        // cast assumes each shows a BitmapDrawable.
        val lanes = views(laneLine).filterIsInstance<ImageView>().filter { it.tag is Int }
            .map { (it.drawable.current as BitmapDrawable).bitmap.let { b -> b.getPixel(b.width / 2, b.height / 2) } }.toList()
        assertNotEquals(lanes[0], lanes[1])
        assertEquals(lanes[1], lanes[2])
        png("tl-cruise-page")
        // On a green-wave line the light view takes the speed's place, with the lights left.
        assertFalse(find<CommonSpeedView>(root).isShown)
        // matches needs the whole string: 45, a space, anything, then 剩余绿灯 3 at the very end.
        assertTrue(shownTexts(find<TLCruiseGreenLightSpeedView>(root)).matches(Regex("45 .*剩余绿灯 3")))

        page.onPause()
        page.onStop()
        // Stopping the page also stops the location service it started.
        assertFalse(locationService.isStarted)
        page.onDestroy()
        // Destroy removes every view the page added to root.
        assertEquals(0, root.childCount)
    }

    /** A car park as the recommendation server names it: uid, map pattern and point. */
    private fun park(uid: String, x: Double, y: Double) = RecPoiInfo().setUid(ByteStringMicro.copyFromUtf8(uid))
        .setName(ByteStringMicro.copyFromUtf8(uid)).setPatternid(7).setPoint(IdssPoint().setX(x).setY(y))

    @Test
    fun pageFromTheDestinationPanelDrawsTheRecommendedCarParks() {
        // The canned answer for the IDSS call with arguments 3 and 0 is one tab holding one
        // multi-POI with two car parks. It stays in place until it is cleared at the end of the
        // test.
        JNIIdssControl.getInstance().setAnswer(3, 0, InetlligentDestDrivingResponse().setDestRecInfo(DestDrivingRecInfo()
            .addTabPoiInfo(TabPoiInfo().addRecMultiPois(RecMultiPoiInfo()
                .addRecPois(park("park-1", 12958000.0, 4825000.0)).addRecPois(park("park-2", 12958400.0, 4825300.0)))))
            .toByteArray())
        // With the default src the page has no recommendation service, even though a canned answer
        // is waiting.
        val plain = openPage()
        assertNull(plain.logicFrame!!.getService<CruiseDestRecService<*>>("CruiseDestRecService"))
        // Fully closed before a second page opens on the same root.
        plain.onPause(); plain.onStop(); plain.onDestroy()

        val page = openPage("navirouteguide_destrecpanel")
        // The destination panel asks the page for its recommendation (command 2003).
        page.bizContext!!.apiCenter.target("CruiseRouteGuideService")
            .api(CruiseCommands.CruiseCommandGroup.ids.showDestRecId).send()
        idle()
        png("tl-cruise-page-destrec")
        assertTrue(root.findViewById<View>(R.id.bnav_back_to_origin_end_btn)!!.isShown)
        // The car parks' layer (key 955) of the map holds both, at their points, and shows.
        val overlay = BNMapController.getDynamicOverlay()
        // Items on layer 955 are cast to OverlayItem2. Their order matches the order the parks
        // were added to the answer.
        val parks = overlay.getDataSet(955).map { it as OverlayItem2 }
        assertEquals(listOf("park-1", "park-2"), parks.map { it.uid })
        assertEquals(listOf(12958000.0, 12958400.0), parks.map { it.point.x })
        assertEquals(listOf(4825000.0, 4825300.0), parks.map { it.point.y })
        assertTrue(overlay.isShown(955))

        page.onPause(); page.onStop(); page.onDestroy()
        // Destroying the page hides layer 955.
        assertFalse(overlay.isShown(955))
        // Cleared so later tests get no canned answer for this call.
        JNIIdssControl.getInstance().setAnswer(3, 0, null)
    }

    @Test
    fun carParksShowAgainWhenThePageStartsAgain() {
        JNIIdssControl.getInstance().setAnswer(3, 0, InetlligentDestDrivingResponse().setDestRecInfo(DestDrivingRecInfo()
            .addTabPoiInfo(TabPoiInfo().addRecMultiPois(RecMultiPoiInfo().addRecPois(park("park-1", 12958000.0, 4825000.0)))))
            .toByteArray())
        val page = openPage("navirouteguide_destrecpanel")
        // The same command the destination panel sends, wrapped in a lambda so it can be sent
        // again after the restart.
        val ask = { page.bizContext!!.apiCenter.target("CruiseRouteGuideService").api(CruiseCommands.CruiseCommandGroup.ids.showDestRecId).send() }
        ask()
        idle()
        // Left and come back to, the page asks again and the car parks show again.
        page.onPause(); page.onStop(); page.onStart(); page.onResume()
        ask()
        idle()
        val overlay = BNMapController.getDynamicOverlay()
        // Exactly one item after asking twice, so the second answer replaced the layer's data
        // instead of adding to it.
        assertEquals(listOf("park-1"), overlay.getDataSet(955).map { (it as OverlayItem2).uid })
        assertTrue(overlay.isShown(955))

        page.onPause(); page.onStop(); page.onDestroy()
        JNIIdssControl.getInstance().setAnswer(3, 0, null)
    }

    @Test
    fun aTappedMapItemReachesTheMapEventListeners() {
        // The engine is still initialising: the page runs, its map not yet set up.
        InitChecker.onInitResult(false)
        val page = openPage()
        val clicked = mutableListOf<Bundle>()
        // The listener is added to the func the frame holds under this name.
        page.logicFrame!!.getFunc<CruiseMapEventFunc<*>>("CruiseMapEventFunc")!!.addListener(object : CruiseMapEventListener {
            override fun onMapItemClick(bundle: Bundle) {
                clicked += bundle
            }
        })
        // The map reports a tap on an item (type 1, event 515) to its observers.
        MapController2.getInstance().observers.forEach { it.update(null, 1, 515, MapItem().apply { chatId = "chat-7" }) }
        // Each click is formatted as "source chatid page". One entry means one tap gives one
        // callback, with source 3, the item's chat id and page 1.
        assertEquals(listOf("3 chat-7 1"), clicked.map { "${it.getInt("source")} ${it.getString("chatid")} ${it.getInt("page")}" })

        page.onPause(); page.onStop(); page.onDestroy()
    }

    @Test
    fun fullFeaturedPageStartsAtTheHostsPositionWithItsButtons() {
        // Turned off again in tearDown.
        FeatureSwitch.set("fullFeatured", true)
        // The host's map locates before the page opens.
        val hostListener = object : LocationChangeListener {}
        // Registered before the fix arrives and removed at the end of the test.
        com.baidu.mapframework.location.LocationManager.getInstance().addLocationChangeLister(hostListener)
        // Latitude 31.23, longitude 121.47, with zero speed, delivered before the page exists.
        fix(31.23, 121.47, 0f)
        idle()

        val page = openPage()
        // getVehicleInfo fills the bundle. X carries the longitude and Y the latitude, checked to
        // within 0.001.
        val position = Bundle().also { BNRouteGuider.getInstance().getVehicleInfo(it) }
        assertEquals(121.47, position.getDouble("vehicle_stPosX"), 1e-3)
        assertEquals(31.23, position.getDouble("vehicle_stPosY"), 1e-3)

        // Each button must be both shown and laid out with a non-zero width.
        for (id in intArrayOf(R.id.tl_cruise_home_btn, R.id.tl_cruise_company_btn, R.id.bnav_search_input_ly)) {
            val button = root.findViewById<View>(id)!!
            assertTrue(button.isShown && button.width > 0)
        }

        val voice = root.findViewById<View>(R.id.bnav_tl_cruise_voice_btn)!!
        val voiceText = root.findViewById<TextView>(R.id.bnav_tl_cruise_voice_text)!!
        val before = voiceText.text.toString()
        voice.performClick()
        idle()
        // The label must flip to the other word whichever one it started with, so the check holds
        // in either starting state.
        assertEquals(if (before == "静音") "播报" else "静音", voiceText.text.toString())

        png("tl-cruise-page-full")

        page.onPause()
        page.onStop()
        page.onDestroy()
        // Removed so the host's location manager keeps no listener from this test.
        com.baidu.mapframework.location.LocationManager.getInstance().removeLocationChangeLister(hostListener)
    }

    /** On a phone held upright, the screen util gives the page's root view its laid-out width and height. */
    @Test
    fun rootViewSizeIsTheSizeThePageIsLaidOutIn() {
        val page = openPage()
        // Compared with the size openPage laid root out at, which is the display size.
        assertEquals(root.width, CruiseScreenUtil.getRootViewWidth())
        assertEquals(root.height, CruiseScreenUtil.getRootViewHeight())
        page.onPause(); page.onStop(); page.onDestroy()
    }

    @Test
    fun pageBackFromPauseFollowsTheScreenTurning() {
        val page = openPage()
        page.onPause()
        page.onResume()
        var screenChanges = 0
        val listener = MessageCenter.MessageListener { screenChanges++ }
        // Registered only after the pause and resume, so only messages raised by the relayout
        // below are counted.
        MessageCenter.getInstance().register(listener, ScreenChangeMessage::class.java)
        // The screen turns: the page is laid out with width and height swapped.
        val screen = activity.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, screen.heightPixels, screen.widthPixels)
        // Unregistered before the check. A count of exactly 1 means the single swapped relayout
        // raised exactly one screen change.
        MessageCenter.getInstance().unregister(listener)
        assertEquals(1, screenChanges)
        page.onPause(); page.onStop(); page.onDestroy()
    }
}
