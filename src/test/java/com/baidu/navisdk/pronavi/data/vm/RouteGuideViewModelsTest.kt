/*
 * Builds the guidance page the way its host does, then checks that messages fed into
 * BNRouteGuider.messageCallback end up in the view models its components observe. Setup makes an
 * RGLogicContext the delegate of an app context and wraps it in an RGBaseLogicFrame. It then
 * builds a RouteGuideUiContext over that frame, initialises its controllers, and starts and
 * resumes the frame before the test body runs. Each message is followed by draining the main
 * looper, because the assertions read LiveData values that are set by queued work. Teardown
 * destroys the frame, turns the asr feature switch back off and releases RouteGuideApi.
 */
package com.baidu.navisdk.pronavi.data.vm

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.common.data.laneline.LaneInfo
import com.baidu.navisdk.api.common.data.laneline.RGLineItem
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.base.logic.RGBaseLogicFrame
import com.baidu.navisdk.pronavi.data.model.multiroute.RouteListModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteTabViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelBaseViewModel
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.StringUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * On the guidance page (RouteGuideUiContext with its RGBaseLogicFrame), the
 * engine stand-in's guidance goes through the logic services into the data models, and the view
 * models the page's components observe show what it said.
 */
@RunWith(RobolectricTestRunner::class)
class RouteGuideViewModelsTest {

    /**
     * The logic frame that holds the page's services; it is created in hostThePage and destroyed
     * in tearDown.
     */
    private lateinit var frame: RGBaseLogicFrame
    /**
     * The UI context that the test asks for view models through getUiModel.
     */
    private lateinit var page: RouteGuideUiContext

    /**
     * Sets up in the page's own order: first the global context and the init result, then the
     * logic context tied to its app context, the logic frame, and the UI context over that frame
     * with its controllers. Only after that does the frame start and resume, and the looper is
     * drained so that queued start-up work has run before anything is read.
     */
    @Before
    fun hostThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        FeatureSwitch.set("asr", true)
        val logicContext = RGLogicContext(activity, DataCenter.create(), false, GuideConfig())
        val appContext = AppContext2.create(activity)
        // The logic context is the app context's delegate and also takes it as its base, so the
        // two refer to each other.
        appContext.delegate = logicContext
        logicContext.attachBase(appContext)
        frame = RGBaseLogicFrame(logicContext)
        // The UI context receives the logic frame as its last argument; the test later reads
        // RouteListModel through the frame's context.
        page = RouteGuideUiContext(activity, DataCenter.create(), GuideConfig(), null, FrameLayout(activity), frame)
        // As the page does: its own app context, the guidance state machine and the map.
        val uiBase = AppContext2.create(activity)
        uiBase.delegate = page
        // Passes the shared RouteGuideFSM instance and BNMapController's map controller, with null
        // for the last two controllers.
        page.initControllers(uiBase, RouteGuideFSM.getInstance(), BNMapController.getInstance().mapController, null, null)
        // Start comes before resume, as in a page lifecycle, and idle() then runs whatever they
        // posted.
        frame.start()
        frame.resume()
        idle()
    }

    @After
    fun tearDown() {
        // Undoes setup's process-wide changes so they do not carry into later tests in the same
        // JVM.
        frame.destroy()
        FeatureSwitch.set("asr", false)
        RouteGuideApi.release()
    }

    /**
     * Runs every task currently queued on the main looper, so work posted by handlers has finished
     * before an assertion reads a value.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Any?) {
        // Delivers what, arg1, arg2 and an optional payload the way the engine's callback would,
        // and idle() then lets the resulting LiveData updates land.
        BNRouteGuider.getInstance().messageCallback(what, arg1, arg2, data)
        idle()
    }

    /** A lane with one arrow: left (arrow 1) or straight on (arrow 0). */
    private fun lane(left: Boolean) = RGLineItem(!left, left, false, false, false, false, false, false, false, false,
        false, false, false, false, false, false, false, false, false, false, false, false)

    /** Observed as a component would, so the view model's sources are live. */
    private fun <T> LiveData<T>.watched(): LiveData<T> = also { it.observeForever { } }

    @Test
    fun guidanceShowsInTheViewModels() {
        // Every LiveData is watched before the first message is sent, so none of them misses an
        // update.
        val panel = page.getUiModel(GuidePanelBaseViewModel::class.java).panelLiveData.watched()
        val roadName = page.getUiModel(CurRoadNameViewModel::class.java)
        roadName.roadNameSource.watched()
        val laneModel = page.getUiModel(LaneLineViewModel::class.java)
        val lanes = laneModel.getLaneLineData().watched()
        val speed = page.getUiModel(SpeedViewModel::class.java).speedLiveData.watched()
        // getStateData() is nullable, so the !! makes the test fail if the page offers no interval
        // state.
        val interval = page.getUiModel(IntervalSpeedViewModel::class.java).getStateData()!!.watched()
        val roadCondition = page.getUiModel(RoadConditionViewModel::class.java).roadConditions.watched()
        val tabs = page.getUiModel(MultiRouteTabViewModel::class.java).tabHiddenState.watched()
        val dest = page.getUiModel(DestShowViewModel::class.java).getDestShowLiveData().watched()

        // A left turn in 350 m onto Ring Road, driving on Main Street.
        engineSends(4100, 0, 0, Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
            putString("cur_road_name", "Main Street")
        })
        // remain_dist 350 is shown as the number "350" with the unit 米 kept in a separate field.
        assertEquals("350", panel.value!!.distance)
        assertEquals("米", panel.value!!.distanceUnit)
        assertEquals("Ring Road", panel.value!!.nextRoadName)
        // The current road name comes from the cur_road_name key of the same 4100 bundle, and is
        // read through roadNameText.
        assertEquals("Main Street", roadName.roadNameText)

        // Three lanes at the next guide point: one turning left, two straight on.
        val laneInfo = LaneInfo().apply {
            setLaneShow(true)
            setLaneCount(3)
            setLineItems(arrayOf(lane(left = true), lane(left = false), lane(left = false)))
        }
        engineSends(4388, 0, 0, laneInfo)
        // The lane LiveData holds the very LaneInfo object that was sent, and one speed entry is
        // derived per lane, which gives 3 for the three items.
        assertSame(laneInfo, lanes.value)
        assertEquals(3, laneModel.getLaneSpeedList().value!!.size)

        // 52 km/h (14.5 m/s) under a 60 km/h limit.
        frame.context.getApiCenter().target("BNSpeedService").setType(500001).put("paramA", 14.5).send()
        engineSends(4405, 600, 72, null)
        assertEquals("52", speed.value!!.speedContent)
        assertEquals(60, speed.value!!.speedLimit)

        // A 3 km interval-speed section limited to 80 km/h, averaging 75 km/h with 2.4 km left.
        engineSends(4383, 60, 80, Bundle().apply { putInt("interval_length", 3000) })
        // The asserted limit 80 and average 75 match the arguments of this update; remain_length
        // 2400 m is shown in kilometres as "2.4".
        engineSends(4384, 75, 80, Bundle().apply { putInt("remain_length", 2400) })
        assertEquals(80, interval.value!!.limitSpeed)
        assertEquals(75, interval.value!!.averageSpeed)
        assertEquals("2.4", interval.value!!.remainDist)

        // A road-condition bar: free for 800 m, then jammed to 1500 m.
        engineSends(4174, 1, 0, Bundle().apply {
            putParcelableArray("road_condition_array", arrayOf(
                Bundle().apply { putInt("unEndShapeIdx", 10); putInt("unEndAddDist", 800); putInt("enRoadCondition", 1) },
                Bundle().apply { putInt("unEndShapeIdx", 20); putInt("unEndAddDist", 1500); putInt("enRoadCondition", 3) }
            ))
        })
        // Segment bundles keep their order, so the end distances 800 and 1500 and the condition
        // types 1 and 3 come back as ordered lists.
        assertEquals(listOf(800, 1500), roadCondition.value!!.map { it.unEndAddDist })
        assertEquals(listOf(1, 3), roadCondition.value!!.map { it.roadConditionType })

        // Two routes: the one guided and another 2 km shorter.
        engineSends(4404, 0, 0, Bundle().apply {
            // The guided route's remaining distance 12000 comes first, followed by each auxiliary
            // route's; the auxiliary arrays line up by index, so here there is one extra route at
            // 10000.
            putInt("remainDis", 12000)
            putInt("remainTime", 1200)
            putString("cur_route_mrsl", "route-0")
            putIntArray("auxiliary_remaining_distance", intArrayOf(10000))
            putStringArray("auxiliary_label", arrayOf("18分钟"))
            putStringArray("auxiliary_mrsl", arrayOf("route-1"))
            putStringArray("auxiliary_md5", arrayOf("md5-1"))
        })
        // The route list lives in the logic frame's RouteListModel rather than in a view model, so
        // it is read through frame.context.
        val routes = frame.context.getLogicModel(RouteListModel::class.java).getRouteList().value!!
        assertEquals(listOf(12000, 10000), routes.map { it.remainDistance })
        // Once a second route is known, the multi-route tab reports that it is not hidden.
        assertEquals(false, tabs.value)

        // 1.2 km and 5 minutes to the destination.
        engineSends(4107, 1200, 300, null)
        // arg1 1200 is the remaining distance and arg2 300 the remaining seconds; 300 / 60 = 5
        // gives "5分钟". The distance is compared with StringUtils.formatDistance, so the test
        // follows that formatting.
        assertEquals(StringUtils.formatDistance(1200), dest.value!!.remainDistS)
        assertEquals("5分钟", dest.value!!.remainTimeS)
        // The arrival time depends on the clock, so the test only checks that some text is
        // present.
        assertFalse(dest.value!!.arriveTimeS.isEmpty())
    }
}
