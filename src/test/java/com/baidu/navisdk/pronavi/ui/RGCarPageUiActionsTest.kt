/*
 * Builds the car page by hand rather than through GuidancePageHost: a ComponentActivity holds a
 * FrameLayout, and CarPage runs onCreate, onCreateView, onStart and onResume, then is torn down in
 * reverse and RouteGuideApi released. Engine messages go straight to BNRouteGuider.messageCallback
 * and the main looper is idled after each, so the views reflect them before any assertion. Button
 * logic objects are called directly with the page's ui context, and a HostSubView records the
 * actions the page passes to the host. Recursive helpers collect buttons and texts to read dialogs
 * and panels.
 */
package com.baidu.navisdk.pronavi.ui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.baidu.entity.pb.NaviRpCloudData
import com.baidu.entity.pb.TransCloudExplainInfo
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.data.model.recommend.along.AlongRecommendModel
import com.baidu.navisdk.pronavi.page.RGDefaultPage
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.VoiceQuietBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.actions.RouteShareBtnLogic
import com.baidu.navisdk.pronavi.ui.recommend.along.panel.AlongRecommendPanelItem
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.google.protobuf.micro.ByteStringMicro
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The car page, started in an activity as a host starts it, with the engine
 * stand-in's guidance: a yaw shows the yaw notification, the voice-quiet, share, quit and continue
 * buttons run their actions, and the along-route recommendation panel shows its model's item.
 */
@RunWith(RobolectricTestRunner::class)
class RGCarPageUiActionsTest {

    /** The host's views around the page: it hears the page's other actions (voice mode…). */
    class HostSubView : RouteGuideSubView {
        /**
         * Each action is kept as what, arg1 and arg2 joined by spaces, without obj, so "6 0 2"
         * means what 6, arg1 0, arg2 2.
         */
        val actions = ArrayList<String>()
        override fun onOtherAction(what: Int, arg1: Int, arg2: Int, obj: Any?) {
            actions.add("$what $arg1 $arg2")
        }
    }

    /** The car page a host shows: its container, guide config and subview set before it starts. */
    class CarPage(root: FrameLayout, host: RouteGuideSubView) : RGDefaultPage() {
        /**
         * Container, nav params and subview are set in init, before onCreate runs on the page.
         */
        init {
            container = root
            navParams = GuideConfig()
            subView = host
        }
    }

    private lateinit var activity: ComponentActivity
    private lateinit var root: FrameLayout
    private lateinit var page: CarPage
    private lateinit var uiContext: RouteGuideUiContext
    private val host = HostSubView()

    @Before
    fun startTheCarPage() {
        // setup takes the activity through create, start and resume, so it can hold a content
        // view.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Init is reported as successful and the app context and current activity registered
        // before the page is created.
        InitChecker.onInitResult(true)
        AppContextHolder.getInstance().setContext(activity.application)
        AppContextHolder.getInstance().setCurrentActivity(activity)
        root = FrameLayout(activity)
        activity.setContentView(root)
        page = CarPage(root, host)
        // Lifecycle calls follow the Android order; leaveThePage runs pause, stop and destroy in
        // reverse.
        page.onCreate(activity, null)
        page.onCreateView(activity, null, root)
        page.onStart()
        page.onResume()
        // Idled once so work posted during start-up has run before the ui frame is read; the !!
        // fails if the page has none.
        idle()
        uiContext = page.getUiFrameBase()!!
    }

    @After
    fun leaveThePage() {
        page.onPause()
        page.onStop()
        page.onDestroy()
        RouteGuideApi.release()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Bundle?) {
        // Idles after the callback so the page's reaction is on the views when the test reads
        // them.
        BNRouteGuider.getInstance().messageCallback(what, arg1, arg2, data)
        idle()
    }

    private fun planRoute() {
        BNRoutePlaner.getInstance().setEnabled(true)
        BNRoutePlaner.getInstance().calcRoute(RoutePlanParams().apply {
            // Start named Home and end named Office with uid end-uid; tests that call planRoute
            // need this route in place.
            startNode = RoutePlanNode(GeoPoint(3980000, 11630000), 3, "Home", null)
            endNode = RoutePlanNode(GeoPoint(3990000, 11640000), 1, "Office", "end-uid")
        }, true)
        idle()
    }

    /**
     * Depth-first in child order, so index 1 among the shown buttons is the second in layout
     * order.
     */
    private fun buttons(view: View): List<android.widget.Button> = when (view) {
        is android.widget.Button -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Texts of every TextView, shown or not; a Button is a TextView, so its label is included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun yawShowsTheYawNotification() {
        planRoute()
        // The engine keeps the yaw panel's cloud data (id 1200) for the new route.
        val explain = TransCloudExplainInfo().setType(1).setStyle(1)
            .setTitle("Off route").setContent("A new route is planned").setShowSeconds(5)
        val cloudData = NaviRpCloudData().addOnRouteData(
            NaviRpCloudData.RouteData().addData(
                NaviRpCloudData.CloudData()
                    .setBase(NaviRpCloudData.DataBase().setDataId(1200L))
                    .setDetail(ByteStringMicro.copyFrom(explain.toByteArray()))
            )
        )
        // The protobuf bytes are stored under data id 1200 before the yaw messages that use them.
        DefaultJniNavControl.sInstance.cloudDataInterface.setCloudDataPB(1200L, cloudData.toByteArray())

        // Two yaw messages, arg1 2 then 3; afterward notification 112 and the cloud title "Off
        // route" must be up.
        engineSends(4098, 2, 0, null)
        engineSends(4098, 3, 0, null)

        assertTrue(RouteGuideController.getInstance().isNotificationShowing(112))
        assertTrue(texts(root).contains("Off route"))
    }

    @Test
    fun voiceQuietClickTellsTheHostTheQuietMode() {
        // A click with a context must send the host exactly one action: what 6, arg1 0, arg2 2.
        VoiceQuietBtnLogic(uiContext).onClick(uiContext, View(activity), null)
        assertEquals(listOf("6 0 2"), host.actions)
    }

    @Test
    fun voiceQuietWithoutAContextStartsQuietInTheQuietMode() {
        // Mode 2 is set for the check and put back to 0 in finally, so a failed assertion does not
        // leave it set for later tests.
        SettingManager.getApi().setVoiceMode(2)
        try {
            assertTrue(VoiceQuietBtnLogic(null).isActive(uiContext))
        } finally {
            SettingManager.getApi().setVoiceMode(0)
        }
    }

    @Test
    fun shareClickOpensTheShareSheet() {
        assertTrue(RouteShareBtnLogic().onClick(uiContext, View(activity), null))
        // The share click must start a chooser intent, which the activity shadow records instead
        // of launching.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
    }

    @Test
    fun quitClickEndsTheGuidance() {
        planRoute()
        // Guidance is started on the planned route, then the FSM runs a named event before the
        // quit.
        assertTrue(BNRouteGuider.getInstance().startRouteGuide(true, 0))
        RouteGuideFSM.getInstance().run("\u89e6\u78b0\u5730\u56fe")

        assertTrue(root.findViewById<View>(R.id.bnav_rg_new_quit_btn)!!.performClick())
        // The user confirms in the dialog (its second button).
        val confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
            .let { buttons(it) }.filter { it.isShown }[1]
        // Confirming must end guidance and bring the FSM's top state back to the navi state.
        assertTrue(confirm.performClick())
        assertFalse(BNRouteGuider.getInstance().isGuiding())
        assertEquals(RouteGuideFSM.NAVI_STATE, RouteGuideFSM.getInstance().topState)
    }

    @Test
    fun continueShowsWhileBrowsingAndItsClickReturnsToGuidance() {
        val continueBtn = root.findViewById<View>(R.id.bnav_rg_new_continue_btn)!!
        // Hidden at first, so the checks below see the browse event change it.
        assertEquals(View.GONE, continueBtn.visibility)
        // The user touches the map: the page browses it.
        RouteGuideFSM.getInstance().run("\u89e6\u78b0\u5730\u56fe")
        idle()
        assertEquals(View.VISIBLE, continueBtn.visibility)

        // performClick returns true only when a click listener ran.
        assertTrue(continueBtn.performClick())
        idle()
        assertEquals(RouteGuideFSM.NAVI_STATE, RouteGuideFSM.getInstance().topState)
        assertEquals(View.GONE, continueBtn.visibility)
    }

    @Test
    fun firstGuideAskedTwiceShowsOneDialogThatItsButtonCloses() {
        // The same command is executed twice; only one shown dialog may result.
        repeat(2) { uiContext.apiCenter.component("RGDialogsComponent").command(10007).execute() }
        idle()
        // A lambda, so the dialog list is read again after the click.
        val showing = { org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing } }
        assertEquals(1, showing().size)
        // The user taps its button: no guide dialog is left on the page.
        assertTrue(buttons(showing()[0].window!!.decorView).first { it.isShown }.performClick())
        assertTrue(showing().isEmpty())
    }

    @Test
    fun alongRecommendPanelShowsItsModelsItem() {
        val item = AlongRecommendPanelItem(
            uiContext, BucketItemConfig(19, 1, 0, BNViewPriorityBucket.ItemLocation.START), activity
        )
        // addItem must report true, placing the item in a bucket before it observes the model.
        assertTrue(BNViewPriorityBucket(activity).addItem(item, 1))
        item.startObserving()

        val data = AlongRecommendData().apply {
            styleList = hashMapOf(0 to AlongRecommendData.AlongRecStyle().apply { id = 0 })
            poiList = arrayListOf(AlongRecommendData.Poi().apply {
                uid = "poi-1"
                name = "Sunny Service Area"
                boardTitle = "Charging"
                addDistance = 1500
                recTag = arrayListOf("fast")
            })
        }
        // Status 200 with an empty JSON object; the item's views must then hold the board title
        // and the POI name.
        uiContext.getLogicModel(AlongRecommendModel::class.java)!!.updateRecommendData(data, "{}", 200)
        idle()

        val shown = texts(item.getView()!!)
        assertTrue(shown.contains("Charging"))
        assertTrue(shown.contains("Sunny Service Area"))
    }
}
