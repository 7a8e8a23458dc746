/*
 * Starts a NavServiceServer before each test and calls the slice's clients against it. Some
 * clients are called directly; others are reached by driving the car page's components with
 * apiCenter commands. Answers arrive through callbacks, so each test stores the result in a local
 * variable and polls it with waitFor. waitFor drains the main looper and sleeps until the
 * condition holds or five seconds pass. onTheCarPage runs a block against a fully started
 * RGDefaultPage and always tears the page down afterwards. drawn lays out a view tree at 1080×1920
 * and saves it as a PNG under target/.
 */
package com.baidu.navisdk.util.http

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.RecyclerView
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.assets.AssetsApi
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.assets.bean.ApiResult
import com.baidu.navisdk.api.assets.bean.BNAssetsInfo
import com.baidu.navisdk.api.assets.bean.CarAssetsParams
import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.api.assets.interfaces.AssetDownloadListener
import com.baidu.navisdk.api.assets.interfaces.AssetType
import com.baidu.navisdk.api.assets.interfaces.AssetsInfoListener
import com.baidu.navisdk.api.assets.interfaces.SkinListListener
import com.baidu.navisdk.api.recommendservice.AccidentRecommendService
import com.baidu.navisdk.api.recommendservice.accident.BarrageListener
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.b4nav.func.limit.LimitRepository
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.newguide.settings.VoiceRepository
import com.baidu.navisdk.module.newguide.settings.voice.VoiceListAdapter
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.data.model.HighServicePanelModel
import com.baidu.navisdk.pronavi.logic.service.highway.servicearea.ServiceAreaLoopManager
import com.baidu.navisdk.pronavi.page.RGDefaultPage
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ugc.https.ReportCallback
import com.baidu.navisdk.ugc.https.ReportedCountRequester
import com.baidu.navisdk.ugc.https.UgcHttpClient
import com.baidu.navisdk.ugc.report.data.datastatus.PicInfo
import com.baidu.voicesquare.coupling.copy.apibase.VoiceDownloadListener
import com.baidu.voicesquare.interfaces.VoiceInterfaceImplProxy
import navserver.NavServiceServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The navigation slice's web services, answered by the replacement server (stubs/navserver) that
 * HttpServiceConfig's setting points at: the settings' voice packs, road event reports from the
 * guidance page and their count, the accident chat, the map skins, the plates and the service
 * areas' parking lots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NavServicesTest {

    /**
     * A fresh server from every setUp. Tests compare its stored reports before and after they act.
     */
    private lateinit var server: NavServiceServer
    private lateinit var activity: ComponentActivity

    @Before
    fun setUp() {
        server = NavServiceServer.start()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        InitChecker.onInitResult(true)
        AppContextHolder.getInstance().setContext(activity.application)
        // Both the application context and the current activity are set.
        AppContextHolder.getInstance().setCurrentActivity(activity)
    }

    /**
     * Drains the main looper, checks the condition, then sleeps 10 ms. After 5000 ms it throws
     * IllegalStateException naming what it waited for.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /**
     * Root-first list of the view and all its descendants, rebuilt eagerly on every call.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun drawn(root: View, name: String) {
        // Fixed at 1080×1920 whatever the display size is. The target directory must already
        // exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun reportedCount(): Int {
        // -1 means no answer yet, so the wait ends on any real count, including 0.
        var count = -1
        ReportedCountRequester.query { count = it }
        waitFor("the reported count") { count >= 0 }
        return count
    }

    /** Uploads a report as the slice's client does; the answer's JSON, or the error message as {"error"}. */
    private fun upload(params: HashMap<String, String>): JSONObject {
        // Set by whichever callback fires. A failure becomes {"error": token}, so callers read
        // both outcomes from one JSONObject.
        var answer: JSONObject? = null
        UgcHttpClient.uploadReport(params, null, true, true, 1, object : ReportCallback {
            override fun onFailure(token: String) {
                answer = JSONObject().put("error", token)
            }

            override fun onSuccess(json: JSONObject) {
                answer = json
            }
        })
        waitFor("the report's answer") { answer != null }
        return answer!!
    }

    // --- voice packs ---

    /** The car page a host shows. */
    class CarPage(root: FrameLayout) : RGDefaultPage() {
        init {
            // Set in init, before the test calls onCreate.
            container = root
            navParams = GuideConfig()
        }
    }

    /** Runs [block] on the car page, started in the activity as a host starts it. */
    private fun onTheCarPage(block: (FrameLayout, RouteGuideUiContext) -> Unit) {
        // A new root becomes the content for each call, so nothing from an earlier page remains in
        // the activity.
        val root = FrameLayout(activity)
        activity.setContentView(root)
        val page = CarPage(root)
        page.onCreate(activity, null)
        page.onCreateView(activity, null, root)
        page.onStart()
        page.onResume()
        shadowOf(Looper.getMainLooper()).idle()
        try {
            // The block gets the page's UI frame, which must be non-null once the page has
            // started.
            block(root, page.getUiFrameBase()!!)
        } finally {
            // In finally, so a failing assert still pauses, stops and destroys the page and
            // releases RouteGuideApi.
            page.onPause()
            page.onStop()
            page.onDestroy()
            RouteGuideApi.release()
        }
    }

    @Test
    fun twoVoicePacksListInTheSettingsAndTheChosenOneIsKept() {
        val proxy = VoiceInterfaceImplProxy()
        FeatureSwitch.set("enabled", true)
        try {
            chooseAVoicePack(proxy)
        } finally {
            // Reset in finally so a failure cannot leave the switch on for other tests.
            FeatureSwitch.set("enabled", false)
        }
    }

    private fun chooseAVoicePack(proxy: VoiceInterfaceImplProxy) {
        onTheCarPage { root, page ->
            // The host hands in the voice square's proxy.
            InterfaceManager.getInstance().register(InterfaceManager.VOICE_PROXY, proxy)
            // 10002 opens the settings. Later, 10003 followed by 10002 reopens them.
            page.apiCenter.target("RGSettingPageComponent").command(10002).call()
            // Re-evaluated on every call, so it always finds the list view currently in the tree.
            val voices = { views(root).filterIsInstance<RecyclerView>().first { it.adapter is VoiceListAdapter } }
            // Three items: the built-in voice plus the server's two packs.
            waitFor("the voice list") { voices().adapter!!.itemCount == 3 }
            drawn(root, "nav-settings-voice")
            fun names() = views(voices()).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
            // The built-in voice, current, goes first; the server's packs follow, most downloaded first.
            assertEquals("普通话", names().first())
            // Only the set of server packs is checked here, not their order.
            assertEquals(setOf("温柔女声", "活力男声"), names().drop(1).toSet())

            // A pack is downloaded on the first tap and switched to on the next.
            fun tap(name: String) = views(voices()).filterIsInstance<TextView>().first { it.text == name }.performClick()
            tap("活力男声")
            // The download is tracked by pack id; male_lively is the id behind the shown name
            // 活力男声.
            waitFor("the download") { proxy.isTaskDownloadFinish("male_lively") }
            tap("活力男声")
            // The second tap on the downloaded pack makes it current.
            assertEquals("male_lively", proxy.currentVoice)

            // Opened again, the settings list the chosen pack first, selected.
            page.apiCenter.target("RGSettingPageComponent").command(10003).call()
            page.apiCenter.target("RGSettingPageComponent").command(10002).call()
            waitFor("the list again") { names().firstOrNull() == "活力男声" }
            drawn(root, "nav-settings-voice-chosen")
            // The selected state is read from the first TextView with that text.
            assertTrue(views(voices()).filterIsInstance<TextView>().first { it.text == "活力男声" }.isSelected)
        }
    }

    @Test
    fun anUnknownVoicePackFailsToDownloadAndIsNotSwitchedTo() {
        val proxy = VoiceInterfaceImplProxy()
        val failed = ArrayList<String>()
        proxy.addVoiceDownloadListener(object : VoiceDownloadListener {
            override fun onVoiceDownloadStart(voiceId: String) {}
            override fun onVoiceDownloadProgress(voiceId: String, percent: Int) {}
            override fun onVoiceDownloadFail(voiceId: String) {
                failed.add(voiceId)
            }
        })
        // The server has no such pack, so the fail callback gets its id.
        proxy.downloadVoice("no_such_pack", 8, "BNRouteGuideFragment")
        waitFor("the failure") { failed.isNotEmpty() }
        assertFalse(proxy.isTaskDownloadFinish("no_such_pack"))
        proxy.switchVoice("no_such_pack")
        // Switching to a pack that failed to download leaves putonghua99 as the current voice.
        assertEquals("putonghua99", proxy.currentVoice)
    }

    // --- road event (UGC) reports ---

    @Test
    fun anAccidentReportedFromTheGuidancePageIsStoredAndCounted() = onTheCarPage { root, page ->
        val before = reportedCount()
        // Both the server's stored count and the client-side count are taken before reporting.
        val stored = server.reports().size
        // Command 10002 with 1, false and false; after it, the panel's Accident button is in the
        // tree.
        page.apiCenter.target("RGUgcGroupComponent").command(10002)
            .setParamA(1).setParamB(false).setParamC(false).call()
        val accident = views(root).filterIsInstance<Button>().first { it.text == "Accident" }
        drawn(root, "nav-ugc-report-panel")
        assertTrue(accident.isShown)
        assertTrue(accident.height > 0)

        accident.performClick()
        // Success shows up as the latest toast text.
        waitFor("the report's answer") { ShadowToast.getTextOfLatestToast() == "Report received" }
        assertEquals(stored + 1, server.reports().size)
        // The stored report names the event type 2 and the name Accident.
        assertTrue(server.reports().last().contains(": 2 Accident"))
        assertEquals(before + 1, reportedCount())

        // A photo taken afterwards completes that report.
        val photo = File(activity.cacheDir, "accident.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        var picAnswer: JSONObject? = null
        // The photo completes the last report: the server's last stored entry ends with [pic].
        UgcHttpClient.upload(PicInfo().apply { sourceType = 4; picPath = photo.path }, object : ReportCallback {
            override fun onFailure(token: String) {}
            override fun onSuccess(json: JSONObject) {
                picAnswer = json
            }
        }, false, 2)
        waitFor("the photo's answer") { picAnswer != null }
        assertTrue(server.reports().last().endsWith("[pic]"))
    }

    @Test
    fun anEmptyReportIsRefusedAndNotCounted() {
        val before = server.reports().size
        // The server refuses an empty map. The helper turns the refusal into {error}, and no
        // report is stored.
        assertEquals("empty report", upload(hashMapOf()).getString("error"))
        assertEquals(before, server.reports().size)
    }

    @Test
    fun theAccidentChatListsTheEventsReports() {
        // The first upload creates the event and returns its id under data. The next two add
        // messages to that event.
        val eventId = upload(hashMapOf("event_type" to "2", "event_name" to "Accident", "message" to "Two cars crashed"))
            .getJSONObject("data").getString("event_id")
        upload(hashMapOf("event_id" to eventId, "event_type" to "2", "message" to "Two cars crashed"))
        upload(hashMapOf("event_id" to eventId, "event_type" to "2", "message" to "Left lane closed"))
        var chat: AccidentChatInfoData? = null
        val service = AccidentRecommendService.getInstance()
        service.addBarrageListener(object : BarrageListener {
            override fun onChatDataUpdate(chatData: AccidentChatInfoData) {
                chat = chatData
            }
        })

        service.refreshAccidentInfo(true, eventId, 0)
        waitFor("the chat") { chat != null }
        // Messages are listed in first-seen order with their counts in ctns. "Two cars crashed"
        // was sent twice (first and second upload) and "Left lane closed" once, giving 2 and 1.
        assertEquals(listOf("Two cars crashed", "Left lane closed"), chat!!.messages!!.toList())
        assertEquals(listOf(2, 1), chat!!.ctns!!.toList())
    }

    // --- skins and car icons ---

    @Test
    fun theSkinListShowsTwoSkinsAndTheSetOneIsKept() {
        val api = AssetsApi.INSTANCE.api
        // Waits for the list callback. A failure leaves list null, and waitFor then times out.
        fun skins(): List<SkinInfo> {
            var list: List<SkinInfo>? = null
            api.requestSkinList(object : SkinListListener {
                override fun onSuccess(data: List<SkinInfo>) {
                    list = data
                }

                override fun onFailed() {}
            })
            waitFor("the skin list") { list != null }
            return list!!
        }
        // Returns null when onFailed fires instead of onResult.
        fun set(carId: Int): ApiResult<BNAssetsInfo>? {
            var result: ApiResult<BNAssetsInfo>? = null
            var failed = false
            api.downloadAssets(AssetType.BNHdMapSKIN, CarAssetsParams(carId = carId), object : AssetDownloadListener {
                override fun onResult(type: AssetType, r: ApiResult<BNAssetsInfo>) {
                    result = r
                }

                override fun onFailed() {
                    failed = true
                }
            })
            waitFor("the set answer") { result != null || failed }
            return result
        }

        val list = skins()
        assertEquals(2, list.size)
        // The skin not in use (used == 0) is set through its car icon id, and the answer must name
        // that skin.
        val other = list.first { it.used == 0 }
        assertEquals(other.naviSkinId, set(other.carIconId)!!.data!!.skinInfo!!.naviSkinId)

        // After setting, exactly that skin is marked used.
        assertEquals(listOf(other.naviSkinId), skins().filter { it.used == 1 }.map { it.naviSkinId })
        var inUse: BNAssetsInfo? = null
        api.addAssetsListener(object : AssetsInfoListener {
            override fun onAssetsInfo(info: BNAssetsInfo) {
                inUse = info
            }

            override fun onFailed() {}
        })
        // The listener reports the assets in use: the chosen skin and its car icon.
        waitFor("the assets in use") { inUse != null }
        assertEquals(other.naviSkinId, inUse!!.skinInfo!!.naviSkinId)
        assertEquals(other.carIconId, inUse!!.carIconInfo!!.id)

        // A car icon the server doesn't have sets nothing.
        assertEquals(null, set(9999))
    }

    // --- plates ---

    @Test
    fun theLimitRepositoryGetsTheAccountsPlates() {
        // Plate counts keyed by the vehicle value set just before each request, so each answer is
        // filed under its own key.
        val counts = HashMap<Int, Int?>()
        var vehicle = 0
        val repository = object : LimitRepository() {
            init {
                application = activity.application
            }

            override fun parseResponse(success: Boolean, content: String?, callback: PlateCallback?) {
                // Keeps the base parsing but swaps in a callback that records only the list size.
                // Null data records a null count.
                super.parseResponse(success, content) { _, data -> counts[vehicle] = data?.size }
            }
        }
        vehicle = 1
        repository.requestMultiPlate(1)
        waitFor("the car plates") { counts.containsKey(1) }
        vehicle = 2
        repository.requestMultiPlate(2)
        waitFor("the motorbike plates") { counts.containsKey(2) }
        // Two plates for vehicle 1 and one for vehicle 2.
        assertEquals(2, counts[1])
        assertEquals(1, counts[2])
    }

    // --- parking ---

    @Test
    fun theServiceAreasFreeSpacesComeForKnownParkingLotsOnly() {
        val model = HighServicePanelModel()
        // One lot uid the server knows and one it does not.
        for (uid in listOf("park-futian-1", "no-such-lot")) {
            model.cachedServiceAreas.add(RouteBoardInfo().apply { parkingLotUid = uid })
        }
        // The handler is on the main looper, so its work runs during waitFor's drains.
        ServiceAreaLoopManager(model, Handler(Looper.getMainLooper())).loadEmptyParkSpace()
        waitFor("the free spaces") { model.panelModelMap.containsKey("park-futian-1") }
        // Only the known lot gets an entry; the unknown uid adds no key.
        assertEquals(setOf("park-futian-1"), model.panelModelMap.keys)
    }
}
