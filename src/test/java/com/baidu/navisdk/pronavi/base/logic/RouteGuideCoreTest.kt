/*
 * Builds the guidance page's logic side before each test. An RGLogicContext is linked to an
 * AppContext2, and an RGBaseLogicFrame runs over that context. A RouteGuideUiContext is attached
 * to the frame, and the frame is then started and resumed. The tests push engine messages through
 * BNRouteGuider, drain the main looper, and read results from logic models fetched by class, or
 * from the planer and setting api singletons. After each test the frame is destroyed, the asr
 * switch is turned off and the route guide facade is released.
 */
package com.baidu.navisdk.pronavi.base.logic

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.data.model.AsrModel
import com.baidu.navisdk.pronavi.data.model.NavEventData
import com.baidu.navisdk.pronavi.data.model.RecommendSwitchModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.logic.RGLogicContext
import com.baidu.navisdk.pronavi.logic.service.eta.RGEtaService
import com.baidu.navisdk.pronavi.logic.service.settings.RGSettingsService
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A RouteGuideUiContext hosted with its RGBaseLogicFrame in an activity, as the guidance
 * page builds them; the engine stand-in's messages reach the page's data through the services.
 */
@RunWith(RobolectricTestRunner::class)
class RouteGuideCoreTest {

    private lateinit var logicContext: RGLogicContext
    private lateinit var frame: RGBaseLogicFrame

    @Before
    fun hostThePage() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity.application)
        // Both the application and the current activity go into the holder before any context is
        // built.
        AppContextHolder.getInstance().setCurrentActivity(activity)
        InitChecker.onInitResult(true)
        // Set back to false in tearDown, so the switch holds only while a test runs.
        FeatureSwitch.set("asr", true)
        logicContext = RGLogicContext(activity, DataCenter.create(), false, GuideConfig())
        val appContext = AppContext2.create(activity)
        // The two contexts are linked both ways: the app context gets the logic context as
        // delegate, and the logic context gets the app context as base.
        appContext.delegate = logicContext
        logicContext.attachBase(appContext)
        frame = RGBaseLogicFrame(logicContext)
        // Not kept in a field: the tests reach everything through the frame and the logic context.
        RouteGuideUiContext(activity, DataCenter.create(), GuideConfig(), null, FrameLayout(activity), frame)
        frame.start()
        frame.resume()
        // Drains whatever start and resume posted before a test body runs.
        idle()
    }

    @After
    fun tearDown() {
        // Guarded because setup can fail before frame is assigned, and reading an unset lateinit
        // would throw and hide that first failure.
        if (::frame.isInitialized) frame.destroy()
        FeatureSwitch.set("asr", false)
        RouteGuideApi.release()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each message is followed by a drain, so the assertions see the result of any posted
     * delivery.
     */
    private fun engineSends(what: Int, arg1: Int, arg2: Int, data: Bundle?) {
        BNRouteGuider.getInstance().messageCallback(what, arg1, arg2, data)
        idle()
    }

    @Test
    fun servicesStartAndStopWithTheFrame() {
        val eta = frame.getService<RGEtaService<*>>("RGEtaService")!!
        assertTrue(eta.isStarted)
        // Stopping the frame, without destroying it, is enough to clear the service's started
        // flag.
        frame.stop()
        assertFalse(eta.isStarted)
    }

    @Test
    fun guidanceReachesTheGuidePanelAndTheEta() {
        val turn = Bundle().apply {
            putString("road_name", "Ring Road")
            putInt("remain_dist", 350)
            putString("icon_name", "turn_left.png")
        }
        // The same 4100 bundle keys as the facade test, plus icon_name, which is expected in
        // iconName of the RouteGuideModel's guide data.
        engineSends(4100, 0, 0, turn)
        val guide = logicContext.getLogicModel(RouteGuideModel::class.java).normalGuideData
        assertEquals("Ring Road", guide.nextRoad)
        assertEquals(350, guide.remainDist)
        assertEquals("turn_left.png", guide.iconName)

        engineSends(4107, 1200, 300, null)
        // The arg1 and arg2 of 4107 land in NavEventData's remain info as distance and time.
        val remain = logicContext.getLogicModel(NavEventData::class.java).getRemainInfo()
        assertEquals(1200, remain.remainDistance)
        assertEquals(300, remain.remainTime)
    }

    @Test
    fun yawAsksThePlanerForANewRoute() {
        val end = RoutePlanNode(GeoPoint(3990000, 11640000), 1, "Office", "end-uid")
        // The planer is enabled and given a first plan, so the replan has earlier params to differ
        // from and an end node to keep.
        BNRoutePlaner.getInstance().setEnabled(true)
        BNRoutePlaner.getInstance().calcRoute(RoutePlanParams().apply {
            startNode = RoutePlanNode(GeoPoint(3980000, 11630000), 3, "Home", null)
            endNode = end
        }, true)
        idle()
        val planned = BNRoutePlaner.getInstance().getRoutePlanParams()

        // After 4098 with arg1 2, the planer holds new params that keep the very same end node
        // object and carry entry 2.
        engineSends(4098, 2, 0, null)
        val replanned = BNRoutePlaner.getInstance().getRoutePlanParams()
        assertNotEquals(planned, replanned)
        assertSame(end, replanned.endNode)
        assertEquals(2, replanned.entry)
    }

    @Test
    fun settingIsKeptAndReadBackByTheSettingsService() {
        val settings = frame.getService<RGSettingsService<*>>("RGSettingsService")!!
        SettingManager.getApi().setAlongRecommendSwitch(false)
        // The settings service's model reads the setting the api kept.
        val switches = logicContext.getLogicModel(RecommendSwitchModel::class.java)
        assertEquals(false, switches.alongRecommendSwitch.value)
        assertFalse(SettingManager.getApi().getAlongRecommendSwitch())

        // Turned on through the service: kept by the setting api and shown in the model.
        settings.updateAlongRecommendSwitch(true)
        assertTrue(SettingManager.getApi().getAlongRecommendSwitch())
        assertEquals(true, switches.alongRecommendSwitch.value)
    }

    @Test
    fun commandSentThroughTheCommandServiceRunsItsAction() {
        val recognition = AsrResult()
        // Addressed by service name and type 10001; the object put under asr_c_result_key must
        // reach AsrModel as the same instance.
        logicContext.getApiCenter().target("BNCommandService").setType(10001)
            .put("asr_c_result_key", recognition).send()
        assertSame(recognition, logicContext.getLogicModel(AsrModel::class.java).asrResultLiveData.value)
    }
}
