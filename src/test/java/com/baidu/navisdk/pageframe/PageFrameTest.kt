/*
 * Builds a small page from the logic and UI frame classes in a Robolectric activity and records
 * the callbacks as strings in one shared list. The logic frame owns the service. The UI frame owns
 * the module and reaches the logic frame through its context, which lets the UI context look up
 * logic services and route api addresses to registered modules. The tests check the order of start
 * and stop callbacks, that starting a second page stops the first one's service early, and that
 * pushed states and sent commands go through the UI frame's state machine.
 */
package com.baidu.navisdk.pageframe

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.navisdk.pageframe.logic.BNLogicFrame
import com.baidu.navisdk.pageframe.logic.BNLogicService
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pageframe.ui.BNUiFrame
import com.baidu.navisdk.pageframe.ui.BNUiModule
import com.baidu.navisdk.pageframe.ui.BNUiModuleGroup
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.statemachine.State
import com.baidu.navisdk.uiframe.UiModuleGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.os.Message
import java.net.URLEncoder
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A page built on the logic and UI frames, hosted in an activity: its service and UI module start
 * and stop with the frames, and a request from the UI context reaches the module's api.
 */
@RunWith(RobolectricTestRunner::class)
class PageFrameTest {

    /**
     * Synchronized and paired with a latch, because the test waits for onReallyStart instead of
     * assuming it ran inside start().
     */
    private val events = Collections.synchronizedList(ArrayList<String>())
    /**
     * Counted down by onReallyStart; the first test waits on it for up to 5 seconds before
     * starting the UI frame.
     */
    private val reallyStarted = CountDownLatch(1)

    /**
     * Each context gets its own DataCenter and the page name "page", then setBaseContext attaches
     * the root AppContext2.
     */
    class LogicContext(activity: Activity, root: AppContext2) : PageLogicContext(activity, "page", DataCenter.create()) {
        init {
            setBaseContext(root)
        }
    }

    /**
     * Given the logic frame, so getLogicService can return the services registered on that frame.
     */
    class UiContext(activity: Activity, root: AppContext2, frame: BNLogicFrame<*>) :
        PageUiContext(activity, "page", DataCenter.create(), frame) {
        init {
            setBaseContext(root)
        }
    }

    /**
     * Declared inner so its callbacks can write to this test's events list and latch.
     */
    inner class GuideService(context: LogicContext) : BNLogicService<LogicContext>(context) {
        override fun getFuncName() = "GuideService"
        override fun onStart() { events.add("service start") }
        override fun onReallyStart() {
            events.add("service really start")
            reallyStarted.countDown()
        }
        override fun onStop() { events.add("service stop") }
        /**
         * Puts force in the string, so the tests can tell an early stop caused by another page
         * starting (true) from the page's own destroy (false).
         */
        override fun onEarlyStop(force: Boolean) { events.add("service early stop $force") }
    }

    inner class LogicFrame(context: LogicContext) : BNLogicFrame<LogicContext>(context) {
        override fun getFuncName() = "PageLogic"
    }

    inner class SpeedModule(context: UiContext) : BNUiModule<UiContext>(context) {
        override fun getComponentName() = "SpeedModule"
        /**
         * The parent itself is the container, so the content view lands directly in the
         * FrameLayout root; the check of root.getChildAt(0) depends on this.
         */
        override fun getContainerView(index: Int, parentView: View?) = parentView as ViewGroup?
        override fun createContentView(index: Int, parentView: View?): View =
            TextView(uiContext.activity).apply { text = "60" }
        override fun onStart() { events.add("module start") }
        override fun onStop() { events.add("module stop") }
        /**
         * Echoes the request's type and its speed parameter, so the test sees that both survived
         * parsing of the address; speed reads 0 if missing.
         */
        override fun handleApi(request: ApiRequest): ApiResult =
            ApiResult.create().withResult("port ${request.getType()} speed ${request.getInt("speed", 0)}")
    }

    inner class UiFrame(context: UiContext, root: View) : BNUiFrame("PageUi", context, root) {
        /**
         * Each module root gets a plain anonymous BNUiModuleGroup over the view it is given.
         */
        override fun createModuleRoot(moduleRoot: View?, moduleName: String): UiModuleGroup<*> =
            object : BNUiModuleGroup(uiContext as PageUiContext, moduleRoot) {}
    }

    @Test
    fun pageStartsAndStopsItsServicesAndUiModules() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        InitChecker.onInitResult(true)
        val root = FrameLayout(activity)
        activity.setContentView(root)

        val logicContext = LogicContext(activity, AppContext2.create(activity))
        val logicFrame = LogicFrame(logicContext)
        logicFrame.registerService(GuideService(logicContext))
        val uiContext = UiContext(activity, AppContext2.create(activity), logicFrame)
        val uiFrame = UiFrame(uiContext, root)
        val module = SpeedModule(uiContext)
        uiFrame.addModule(module)
        uiContext.registerApi("SpeedModule", module)

        logicFrame.start()
        // Waiting here keeps the recorded order as service start, service really start, then
        // module start.
        assertTrue(reallyStarted.await(5, TimeUnit.SECONDS))
        uiFrame.start()
        assertEquals("60", (root.getChildAt(0) as TextView).text.toString())
        // Both lookups must return the same object, which shows the UI context finds services
        // through the logic frame.
        assertSame(logicFrame.getService<GuideService>("GuideService"), uiContext.getLogicService<GuideService>("GuideService"))

        // Path 7 becomes the request type, and p carries URL-encoded JSON whose speed is read by
        // getInt; the handler's string comes back under the key resultA.
        val result = uiContext.execApi("ui://SpeedModule/7?p=" + URLEncoder.encode("{\"speed\":88}", "UTF-8"))
        assertEquals("port 7 speed 88", result!!.get<String>("resultA"))

        // Destroying the UI frame before the logic frame puts module stop ahead of the service's
        // early stop and stop.
        uiFrame.destroy()
        logicFrame.destroy()
        assertEquals(listOf("service start", "service really start", "module start", "module stop",
            "service early stop false", "service stop"), events)
        // After the UI frame is destroyed, the module's content view is gone from the root.
        assertEquals(0, root.childCount)
        // A destroyed logic frame no longer returns its service by name.
        assertNull(logicFrame.getService<GuideService>("GuideService"))
    }

    @Test
    fun startingAnotherPageStopsTheFirstOneEarly() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Init is reported as failed here, and the expected events then contain no really start.
        InitChecker.onInitResult(false)
        val first = LogicContext(activity, AppContext2.create(activity))
        val firstFrame = LogicFrame(first).apply { registerService(GuideService(first)) }
        val second = LogicContext(activity, AppContext2.create(activity))
        firstFrame.start()
        // A second logic frame on the same activity early-stops the first frame's service with
        // force true; the second has no services, so it adds nothing.
        LogicFrame(second).start()
        assertEquals(listOf("service start", "service early stop true"), events)
        // Stopping the first frame still delivers onStop, after the early stop.
        firstFrame.stop()
        assertEquals(listOf("service start", "service early stop true", "service stop"), events)
    }

    inner class GuideState(private val stateName: String) : State() {
        override fun getStateName() = stateName
        /**
         * Returns true to mark each message handled and records which state received it.
         */
        override fun handleMessage(msg: Message?): Boolean {
            events.add("$stateName got ${msg?.what}")
            return true
        }
    }

    @Test
    fun uiContextDrivesTheFrameStateMachine() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val logicFrame = LogicFrame(LogicContext(activity, AppContext2.create(activity)))
        val uiContext = UiContext(activity, AppContext2.create(activity), logicFrame)
        val uiFrame = UiFrame(uiContext, FrameLayout(activity))
        val guide = GuideState("Guide")
        val browse = GuideState("Browse")
        uiFrame.addState(guide)
        uiFrame.addState(browse)
        // Both states are added before create, and the pushes come after it.
        uiFrame.create()

        uiFrame.pushState(guide)
        uiFrame.pushState(browse)
        assertSame(browse, uiContext.getCurrentState2<State>())
        // Browse is on top when the command is sent, so only it is expected to receive it once the
        // looper is drained.
        uiContext.sendCommandId(4096)
        shadowOf(Looper.getMainLooper()).idle()
        // Popping back leaves guide current, and guide received nothing because the only recorded
        // event is Browse's.
        uiFrame.popState(guide)
        assertSame(guide, uiContext.getCurrentState2<State>())
        assertEquals(listOf("Browse got 4096"), events)
    }
}
