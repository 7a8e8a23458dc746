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
import com.baidu.entity.pb.DestDrivingRecInfo
import com.baidu.entity.pb.DestItems
import com.baidu.entity.pb.InetlligentDestDrivingResponse
import com.baidu.entity.pb.RectBoard
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.data.model.SmartParkingModel
import com.baidu.navisdk.pronavi.data.vm.indoorpark.IndoorParkBottomViewModel
import com.baidu.navisdk.pronavi.logic.service.core.RGStartCoreService
import com.baidu.navisdk.pronavi.page.RGDefaultPage
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.RouteGuideThread
import com.google.protobuf.micro.ByteStringMicro
import java.io.File
import java.io.FileOutputStream
import navserver.NavServiceServer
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
 * The car guidance page near the destination, started as a host starts it: the engine's
 * destination recommendation brings the parking tip with the lots the recommendation server
 * names, and entering the destination's park puts the page in its indoor park state, whose panel
 * shows the free stalls the parking server tells.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGPageParkTest {

    class HostPage(root: FrameLayout, config: GuideConfig) : RGDefaultPage() {
        init {
            container = root
            navParams = config
        }
    }

    private lateinit var activity: ComponentActivity
    private lateinit var root: FrameLayout
    private var page: HostPage? = null
    private lateinit var uiContext: RouteGuideUiContext

    @Before
    fun setUp() {
        NavServiceServer.start()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        AppContextHolder.getInstance().setCurrentActivity(activity)
        InitChecker.onInitResult(true)
        root = FrameLayout(activity)
        activity.setContentView(root)
    }

    /** Plans the route to [endUid], then opens the page as a host does and guides to 350 m before the end. */
    private fun open(endUid: String) {
        BNRoutePlaner.getInstance().setEnabled(true)
        BNRoutePlaner.getInstance().calcRoute(RoutePlanParams().apply {
            startNode = RoutePlanNode(GeoPoint(3980000, 11630000), 3, "Home", null)
            endNode = RoutePlanNode(GeoPoint(3990000, 11640000), 1, "福田中心", endUid)
        }, true)
        idle()
        val page = HostPage(root, GuideConfig())
        page.onCreate(activity, null)
        page.getLogicFrame()!!.getService<RGStartCoreService<*>>("RGStartCoreService")!!
            .initGuide(null, null, null, null, null, null, null, null)
        idle()
        page.onCreateView(activity, null, root)
        page.onStart()
        page.onResume()
        idle()
        this.page = page
        uiContext = page.getUiFrameBase()!!
        BNRouteGuider.getInstance().messageCallback(4100, 0, 0, Bundle().apply {
            putString("road_name", "福华三路")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
        })
        idle()
    }

    @After
    fun leaveThePage() {
        page?.apply {
            onPause()
            onStop()
            onDestroy()
        }
        idle()
        RouteGuideApi.release()
        JNIIdssControl.getInstance().setAnswer(3, 0, null)
    }

    private fun idle() {
        RouteGuideThread.getInstance().looper?.let { shadowOf(it).idle() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun utf8(text: String) = ByteStringMicro.copyFromUtf8(text)

    /** A lot's board as the recommendation server sends it: its name and its free spaces. */
    private fun lot(uid: String, name: String, spaces: String) = RectBoard().setRecUid(utf8(uid)).setBoardColor(2)
        .addDestItems(DestItems().setTextType(21).setTagText(utf8(name)))
        .addDestItems(DestItems().setTextType(21).setTagText(utf8(spaces)))

    @Test
    fun parkingTipShowsTheRecommendedLotsNearTheDestination() {
        JNIIdssControl.getInstance().setAnswer(3, 0, InetlligentDestDrivingResponse().setDestRecInfo(
            DestDrivingRecInfo()
                .addRectBoardItems(lot("park-futian-1", "福中停车场", "空位2个"))
                .addRectBoardItems(lot("park-futian-2", "市民停车场", "空位15个"))
        ).toByteArray())
        open("end-uid")
        assertTrue(shownTexts(root).none { "停车场" in it })

        // Near the end the engine tells that the destination's recommendation changed.
        BNRouteGuider.getInstance().messageCallback(4503, 1, 0, null)
        idle()

        val shown = shownTexts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("福中停车场", "空位2个", "市民停车场", "空位15个")))
        screenshot("rg-park-tips")
        val first = findShown(root) { it is TextView && it.text == "福中停车场" }!!
        val second = findShown(root) { it is TextView && it.text == "市民停车场" }!!
        // The tip is the panel's width (98dp) at the page's right edge, below the guide panel,
        // and each lot's name fits in it.
        val tip = bounds(first.parent as View)
        val dp = activity.resources.displayMetrics.density
        assertTrue(tip.toString(), tip.width() >= 90 * dp && tip.height() > 60 * dp && tip.right == 1080 && tip.top > 0)
        listOf(first, second).forEach { assertTrue((it as TextView).paint.measureText(it.text.toString()) <= it.width) }
        // The second lot's board lies under the first one, not over it.
        assertTrue(bounds(second).top >= bounds(first).bottom)

        // In the park the tip gives way to the park's panel.
        uiContext.getUiModel(IndoorParkBottomViewModel::class.java)!!.enterIndoorPark(false)
        idle()
        assertTrue(shownTexts(root).none { "停车场" in it })
    }

    @Test
    fun destinationLotsFreeStallsReachTheParkingModel() {
        open("park-futian-1")
        val model = uiContext.getLogicModel(SmartParkingModel::class.java)

        // The engine tells that the destination's parking changed; the parking server answers.
        BNRouteGuider.getInstance().messageCallback(4652, 0, 0, null)
        val deadline = System.currentTimeMillis() + 5000
        while (model.remainStall == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }

        assertEquals(2, model.remainStall!!.remainStall)
        assertTrue(model.remainStall!!.isSupportSmartParkingNavi)
        // An error answer leaves what the model had.
        model.handleRemainStallResponse("""{"errno":1,"errmsg":"unknown parking lot"}""", false)
        idle()
        assertEquals(2, model.remainStall!!.remainStall)
    }

    @Test
    fun indoorParkStateShowsTheFreeStalls() {
        open("park-futian-1")

        uiContext.getUiModel(IndoorParkBottomViewModel::class.java)!!.enterIndoorPark(false)
        awaitShown("B1-001  B1-003")

        assertEquals("IndoorPark", RouteGuideFSM.getInstance().topState)
        val shown = shownTexts(root)
        // The destination, its free stalls (B1-002 is taken) and their floor.
        assertTrue(shown.toString(), shown.containsAll(listOf("福田中心", "B1-001  B1-003", "B1")))
        assertTrue(shown.toString(), shown.none { "B1-002" in it })
        screenshot("rg-park-indoor")
        val panel = bounds(findShown(root) { it is TextView && it.text == "福田中心" }!!.parent as View)
        assertTrue(panel.toString(), panel.width() == 1080 && panel.height() in 100..900)
        // It stands above the bottom bar, whose buttons stay free.
        val quit = bounds(findShown(root) { it is TextView && it.text == "Quit" }!!)
        assertTrue("$panel $quit", panel.bottom <= quit.top)

        // Ending the park's navigation leaves the state and its panel.
        uiContext.getUiModel(IndoorParkBottomViewModel::class.java)!!.quitNavi(true)
        idle()
        assertEquals("SimpleGuide", RouteGuideFSM.getInstance().topState)
        assertTrue(shownTexts(root).none { it == "福田中心" || it.startsWith("B1") })
    }

    @Test
    fun indoorParkOfALotTheServerDoesNotKnowShowsNoStalls() {
        open("end-uid")

        uiContext.getUiModel(IndoorParkBottomViewModel::class.java)!!.enterIndoorPark(false)
        // The server answers with an error; the panel keeps the destination alone.
        awaitShown("福田中心")
        Thread.sleep(300)
        idle()

        assertTrue(shownTexts(root).none { it.startsWith("B1") })
    }

    /** Waits for the parking server's answer to reach the screen. */
    private fun awaitShown(text: String) {
        val deadline = System.currentTimeMillis() + 5000
        while (text !in shownTexts(root) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    private fun shownTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun findShown(view: View, test: (View) -> Boolean): View? = when {
        !view.isShown -> null
        test(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findShown(view.getChildAt(it), test) }
        else -> null
    }

    private fun bounds(view: View): Rect {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        val rootAt = IntArray(2)
        root.getLocationInWindow(rootAt)
        return Rect(at[0] - rootAt[0], at[1] - rootAt[1], at[0] - rootAt[0] + view.width, at[1] - rootAt[1] + view.height)
    }

    /** Draws the page's root into target/[name].png at the screen's size. */
    private fun screenshot(name: String) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream(File("target", "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
