/*
 * Starts RGDefaultPage on a ComponentActivity the way a host does, through onCreate, onCreateView,
 * onStart and onResume, and leaves it through onPause, onStop and onDestroy. GuideConfig's
 * vehicleType and isNewEnergy decide which logic and UI frame classes the page uses. Each variant
 * is checked for a started service, a component view under the root container, guidance text after
 * a 4100 message, and after leaving, a stopped service and an empty root. Other tests switch the
 * UI frame to the flip outer screen and the dashboard, check the flip screen's scale after a
 * landscape change, check that the overview label keeps its text after the page is gone, and check
 * that a frame builds its modules in onCreateLayout.
 */
package com.baidu.navisdk.pronavi.page

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.logicframe.LogicService
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.car.logic.RGCarLogicFrame
import com.baidu.navisdk.pronavi.car.ui.RGCarUiFrame
import com.baidu.navisdk.pronavi.data.vm.multiroute.OverViewBtnViewModel
import com.baidu.navisdk.pronavi.motor.logic.RGMotorLogicFrame
import com.baidu.navisdk.pronavi.motor.ui.RGMotorUiFrame
import com.baidu.navisdk.pronavi.newenergy.logic.RGNewEnergyLogicFrame
import com.baidu.navisdk.pronavi.newenergy.ui.RGNewEnergyUiFrame
import com.baidu.navisdk.pronavi.truck.logic.RGTruckLogicFrame
import com.baidu.navisdk.pronavi.truck.ui.RGTruckUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.floatguide.RGFloatViewComponent
import com.baidu.navisdk.pronavi.util.DeviceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The guidance page started in an activity as a host starts it, for a car, a motorbike,
 * a truck and a new-energy vehicle: each variant's logic frame starts its services, its UI frame's
 * components build their views in the page, the engine stand-in's guidance shows on the page and
 * leaving the page stops the services; the flip device's outer screen and the dashboard frames
 * build in the same page.
 */
@RunWith(RobolectricTestRunner::class)
class RGDefaultPageTest {

    /** The page a host shows: its container and guide config set before it starts. */
    class HostPage(root: FrameLayout, config: GuideConfig) : RGDefaultPage() {
        init {
            container = root
            navParams = config
        }

        /**
         * Exposes getCurrentUiFrame so the tests can see which UI frame is showing after a switch.
         */
        fun currentFrame(): RGUiFrame<*>? = getCurrentUiFrame()
    }

    /**
     * One row per vehicle: the GuideConfig values that select it, the logic and UI frame classes
     * expected, and the name of a service looked up in that logic frame.
     */
    private class Variant(
        val vehicleType: Int, val newEnergy: Boolean, val logic: Class<*>, val ui: Class<*>, val service: String
    )

    private lateinit var activity: ComponentActivity
    private lateinit var root: FrameLayout

    @Before
    fun host() {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        InitChecker.onInitResult(true)
        AppContextHolder.getInstance().setContext(activity.application)
        AppContextHolder.getInstance().setCurrentActivity(activity)
        root = FrameLayout(activity)
        activity.setContentView(root)
    }

    @After
    fun release() {
        // Runs after every test, so RouteGuideApi and the flip setting are reset before the next
        // one.
        RouteGuideApi.release()
        DeviceUtils.ProNavHelperConfig.setFlipEnabled(false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Lifecycle calls in host order, followed by a drain so posted start-up work has finished
     * before any assertion.
     */
    private fun start(config: GuideConfig): HostPage {
        val page = HostPage(root, config)
        page.onCreate(activity, null)
        page.onCreateView(activity, null, root)
        page.onStart()
        page.onResume()
        idle()
        return page
    }

    /**
     * The lifecycle in reverse, followed by a drain so posted teardown work has run.
     */
    private fun leave(page: HostPage) {
        page.onPause()
        page.onStop()
        page.onDestroy()
        idle()
    }

    /**
     * Collects the text of every TextView under view, depth first; other leaf views contribute
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Walks parent links up from view; a null view or a parent that is not a View, such as the
     * view root, ends the walk with false.
     */
    private fun isIn(view: View?, ancestor: View): Boolean {
        var v: Any? = view
        while (v is View) {
            if (v === ancestor) return true
            v = v.parent
        }
        return false
    }

    @Test
    fun eachVehicleRunsItsFramesAndShowsTheGuidance() {
        // All four variants run one after another in the same root, which is why each one must
        // leave the root empty.
        listOf(
            Variant(1, false, RGCarLogicFrame::class.java, RGCarUiFrame::class.java, "RGHighRoadNameService"),
            Variant(2, false, RGMotorLogicFrame::class.java, RGMotorUiFrame::class.java, "RGIHighSpeedService"),
            Variant(3, false, RGTruckLogicFrame::class.java, RGTruckUiFrame::class.java, "BNCarLogoOffsetRegionService"),
            Variant(1, true, RGNewEnergyLogicFrame::class.java, RGNewEnergyUiFrame::class.java, "RGNEChargeStationService")
        ).forEach { v ->
            val page = start(GuideConfig().apply {
                // Car and new-energy both use vehicleType 1, so isNewEnergy alone selects the
                // new-energy frames.
                vehicleType = v.vehicleType
                isNewEnergy = v.newEnergy
            })
            val logic = page.getLogicFrame()!!
            assertEquals(v.logic, logic.javaClass)
            // The service is looked up by name, and the !! fails the test if this variant's frame
            // has no such service.
            val service = logic.getService<LogicService<*>>(v.service)!!
            assertTrue(v.service, service.isStarted)

            val frame = page.getUiFrame()!!
            assertEquals(v.ui, frame.javaClass)
            val leftBucket = frame.findModule<RGUiComponent<*>>("RGLeftBucketComponent")!!
            // The component's view must hang under root, which shows the UI frame attached its
            // views to the page container.
            assertTrue(isIn(leftBucket.view, root))

            BNRouteGuider.getInstance().messageCallback(4100, 0, 0, Bundle().apply {
                putString("road_name", "Ring Road")
                putInt("remain_dist", 350)
                putString("icon_name", "turn_left.png")
            })
            idle()
            // Only the road name is looked for, anywhere in the view tree, so the check does not
            // depend on which component shows it.
            assertTrue(texts(root).any { "Ring Road" in it })

            leave(page)
            // This is the same service object as before, so false shows it was stopped rather than
            // replaced.
            assertFalse(v.service, service.isStarted)
            assertEquals(0, root.childCount)
        }
    }

    @Test
    fun flipScreenAndDashboardFramesBuildInThePage() {
        val page = start(GuideConfig())

        page.showFlipOuterScreenUiFrame()
        // Switching frames posts work, so the looper is drained before the new frame's name and
        // views are checked.
        idle()
        assertEquals("RGSmallScreenUi", page.currentFrame()!!.getFrameName())
        assertNotNull(root.findViewById<View>(R.id.nsdk_ss_rg_left_bucket))

        page.showDefaultScreenUi()
        // Going back to the default screen is checked with no drain: the name is RGUI right after
        // the call.
        assertEquals("RGUI", page.currentFrame()!!.getFrameName())

        page.showDashboardUi()
        idle()
        assertEquals("RGDashBoardUi", page.currentFrame()!!.getFrameName())
        assertNotNull(root.findViewById<View>(R.id.bnav_rg_dash_board_eta_panel_container))
        // Back on the default screen its map functions come back for the pages after it.
        page.showDefaultScreenUi()
        leave(page)
    }

    @Test
    fun flipScreenTakesTheLandscapeFactorWhenTheDeviceTurns() {
        val page = start(GuideConfig())
        page.showFlipOuterScreenUiFrame()
        idle()
        // The scale adapter of the flip frame's own UI context; scaling 1000 gives the portrait
        // factor as a plain number.
        val adapter = (page.currentFrame()!!.uiContext as RouteGuideUiContext).getUiAdapterService()!!
        val portrait = adapter.scaleIntByFactor(1000)
        // The test uses the second value of the returned pair as the landscape rate.
        val landscapeRate = RGDefaultPage.calcScaleFactorOf(page, activity).second

        RuntimeEnvironment.setQualifiers("+land")
        // setQualifiers changes the resources' configuration, which is then passed to
        // onConfigurationChanged as a rotation would be.
        page.onConfigurationChanged(activity.resources.configuration, root)
        idle()
        // After rotation, scaling 1000 must equal the portrait result times the landscape rate,
        // within 2 to allow for integer rounding.
        assertEquals(portrait * landscapeRate, adapter.scaleIntByFactor(1000).toFloat(), 2f)
        leave(page)
    }

    @Test
    fun overviewLabelTimerEndsWithThePage() {
        val page = start(GuideConfig())
        val vm = page.getUiFrameBase()!!.getUiModel(OverViewBtnViewModel::class.java)
        // An observer keeps the content LiveData active so that it updates.
        vm.getContentLiveData().observeForever { }
        // The engine's route state is read: the label shows its result text, to return to "全览" later.
        BNRouteGuider.getInstance().messageCallback(4404, 0, 1, null)
        idle()
        assertEquals("当前最优", vm.getContent())

        leave(page)
        // Six seconds of looper time pass after the page is gone, and the label keeps its text, so
        // nothing from the page changed it after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("当前最优", vm.getContent())
    }

    @Test
    fun frameBuildsItsModulesInOnCreateLayout() {
        val page = start(GuideConfig())
        val uiContext = page.currentFrame()!!.context as RouteGuideUiContext
        val frame = object : RGUiFrame<RouteGuideUiContext>("RGBuiltUi", uiContext, FrameLayout(activity), true) {
            // onCreateLayout runs as part of building the frame here: the module is found right
            // after the object is created, with no further call.
            override fun onCreateLayout() {
                module(RGFloatViewComponent(uiContext))
            }
        }
        assertNotNull(frame.findModule<Any>("RGFloatViewComponent"))
        leave(page)
    }
}
