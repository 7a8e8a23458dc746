package com.baidu.navisdk.pronavi.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.entity.pb.DestDrivingRecInfo
import com.baidu.entity.pb.DestItems
import com.baidu.entity.pb.InetlligentDestDrivingResponse
import com.baidu.entity.pb.RectBoard
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.jni.nativeif.JNIIdssControl
import com.baidu.navisdk.pronavi.data.model.SmartParkingModel
import com.baidu.navisdk.pronavi.data.vm.indoorpark.IndoorParkBottomViewModel
import com.baidu.navisdk.pronavi.logic.func.indoorpark.RGIndoorParkReqInfoFunc
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.google.protobuf.micro.ByteStringMicro
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import navserver.NavServiceServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The car guidance page near the destination, started as a host starts it: the engine's
 * destination recommendation brings the parking tip with the lots the recommendation server
 * names, and entering the destination's park puts the page in its indoor park state, whose panel
 * shows the free stalls the parking server tells; a parking request that fails ends in its failure.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGPageParkTest {

    private lateinit var host: GuidancePageHost

    @Before
    fun setUp() {
        NavServiceServer.start()
        host = GuidancePageHost()
    }

    /** Plans the route to [endUid], then opens the page as a host does and guides to 350 m before the end. */
    private fun open(endUid: String) {
        host.planRoute(end = RoutePlanNode(GeoPoint(3990000, 11640000), 1, "福田中心", endUid))
        host.open()
        host.engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "福华三路")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
        })
    }

    @After
    fun leaveThePage() {
        host.leave()
        JNIIdssControl.getInstance().setAnswer(3, 0, null)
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
        assertTrue(host.shownTexts().none { "停车场" in it })

        // Near the end the engine tells that the destination's recommendation changed.
        BNRouteGuider.getInstance().messageCallback(4503, 1, 0, null)
        host.idle()

        val shown = host.shownTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("福中停车场", "空位2个", "市民停车场", "空位15个")))
        host.draw("rg-park-tips")
        val first = host.findShown(host.root) { it is TextView && it.text == "福中停车场" }!!
        val second = host.findShown(host.root) { it is TextView && it.text == "市民停车场" }!!
        // The tip is the panel's width (98dp) at the page's right edge, below the guide panel,
        // and each lot's name fits in it.
        val tip = host.rectOf(first.parent as View)
        val dp = host.activity.resources.displayMetrics.density
        assertTrue(tip.toString(), tip.width() >= 90 * dp && tip.height() > 60 * dp && tip.right == 1080 && tip.top > 0)
        listOf(first, second).forEach { assertTrue((it as TextView).paint.measureText(it.text.toString()) <= it.width) }
        // The second lot's board lies under the first one, not over it.
        assertTrue(host.rectOf(second).top >= host.rectOf(first).bottom)

        // In the park the tip gives way to the park's panel.
        host.uiContext.getUiModel(IndoorParkBottomViewModel::class.java)!!.enterIndoorPark(false)
        host.idle()
        assertTrue(host.shownTexts().none { "停车场" in it })
    }

    @Test
    fun destinationLotsFreeStallsReachTheParkingModel() {
        open("park-futian-1")
        val model = host.uiContext.getLogicModel(SmartParkingModel::class.java)

        // The engine tells that the destination's parking changed; the parking server answers.
        BNRouteGuider.getInstance().messageCallback(4652, 0, 0, null)
        val deadline = System.currentTimeMillis() + 5000
        while (model.remainStall == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            host.idle()
        }

        assertEquals(2, model.remainStall!!.remainStall)
        assertTrue(model.remainStall!!.isSupportSmartParkingNavi)
        // An error answer leaves what the model had.
        model.handleRemainStallResponse("""{"errno":1,"errmsg":"unknown parking lot"}""", false)
        host.idle()
        assertEquals(2, model.remainStall!!.remainStall)
    }

    @Test
    fun indoorParkStateShowsTheFreeStalls() {
        open("park-futian-1")

        host.uiContext.getUiModel(IndoorParkBottomViewModel::class.java)!!.enterIndoorPark(false)
        awaitShown("B1-001  B1-003")

        assertEquals("IndoorPark", RouteGuideFSM.getInstance().topState)
        val shown = host.shownTexts()
        // The destination, its free stalls (B1-002 is taken) and their floor.
        assertTrue(shown.toString(), shown.containsAll(listOf("福田中心", "B1-001  B1-003", "B1")))
        assertTrue(shown.toString(), shown.none { "B1-002" in it })
        host.draw("rg-park-indoor")
        val panel = host.rectOf(host.findShown(host.root) { it is TextView && it.text == "福田中心" }!!.parent as View)
        assertTrue(panel.toString(), panel.width() == 1080 && panel.height() in 100..900)
        // It stands above the bottom bar, whose buttons stay free.
        val quit = host.rectOf(host.findShown(host.root) { it is TextView && it.text == "Quit" }!!)
        assertTrue("$panel $quit", panel.bottom <= quit.top)

        // Ending the park's navigation leaves the state and its panel.
        host.uiContext.getUiModel(IndoorParkBottomViewModel::class.java)!!.quitNavi(true)
        host.idle()
        assertEquals("SimpleGuide", RouteGuideFSM.getInstance().topState)
        assertTrue(host.shownTexts().none { it == "福田中心" || it.startsWith("B1") })
    }

    @Test
    fun indoorParkOfALotTheServerDoesNotKnowShowsNoStalls() {
        open("end-uid")

        host.uiContext.getUiModel(IndoorParkBottomViewModel::class.java)!!.enterIndoorPark(false)
        // The server answers with an error; the panel keeps the destination alone.
        awaitShown("福田中心")
        Thread.sleep(300)
        host.idle()

        assertTrue(host.shownTexts().none { it.startsWith("B1") })
    }

    @Test
    fun failedParkingRequestsEndInTheFuncsFailureWithThePageRunning() {
        open("park-futian-1")
        val func = host.page!!.getLogicFrame()!!.getFunc<RGIndoorParkReqInfoFunc<*>>("IndoorParkReqInfoFunc")!!
        val answers = ArrayList<String?>()
        val callback = object : RGIndoorParkReqInfoFunc.IndoorParkInfoCallback {
            override fun onSuccess(data: JSONObject?, isIndoorStall: Boolean) { answers.add("success") }
            override fun onFailure(message: String?) { answers.add("failure: $message") }
        }
        // No server listens on a closed port of this machine.
        val closed = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(NavServiceServer.BASE_URL_PROPERTY, "http://127.0.0.1:$closed/")
        func.requestStallInfo("park-futian-1", null, null, callback)
        awaitAnswers(answers, 1)
        // A server of this machine that answers 500.
        val broken = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        broken.createContext("/") { ex -> "busy".toByteArray().let { ex.sendResponseHeaders(500, it.size.toLong()); ex.responseBody.use { out -> out.write(it) } } }
        broken.start()
        System.setProperty(NavServiceServer.BASE_URL_PROPERTY, "http://127.0.0.1:${broken.address.port}/")
        try {
            func.requestIndoorParkInfo("park-futian-1", null, null, callback)
            awaitAnswers(answers, 2)
        } finally {
            broken.stop(0)
            NavServiceServer.start()
        }

        assertEquals(listOf("failure: ", "failure: busy"), answers)
        assertTrue(host.shownTexts().toString(), "福华三路" in host.shownTexts())
    }

    private fun awaitAnswers(answers: List<String?>, count: Int) {
        val deadline = System.currentTimeMillis() + 5000
        while (answers.size < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            host.idle()
        }
    }

    /** Waits for the parking server's answer to reach the screen. */
    private fun awaitShown(text: String) {
        val deadline = System.currentTimeMillis() + 5000
        while (text !in host.shownTexts() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            host.idle()
        }
    }
}
