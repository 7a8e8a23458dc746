/*
 * Builds a page frame by hand, adds a panel group holding one component, and drives it through
 * start, api calls, a state change and destroy. The frame's root module is an RGUiModuleGroup, the
 * panel puts a FrameLayout into the root view, and the component puts a TextView into that panel.
 * Each component callback is recorded in one shared list that is checked in full at the end.
 * Modules are added before start, api calls and the state dispatch come after it, and destroy
 * comes last.
 */
package com.baidu.navisdk.pronavi.ui.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.context.AppContext2
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.pageframe.logic.BNLogicFrame
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pageframe.ui.BNUiFrame
import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.state.RGUiStateModuleGroup
import com.baidu.navisdk.uiframe.UiModuleGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A navigation page's frame makes an RGUiModuleGroup as its root, as RGUiFrame does; a panel
 * group and its component are created with it, answer the api center by name, are shown and
 * hidden through it, hear the page's state changes, and are released on destroy.
 */
@RunWith(RobolectricTestRunner::class)
class RGUiModuleGroupTest {

    /**
     * Component callbacks in the order they arrive; the last assertion compares the whole list, so
     * an extra or reordered callback fails the test.
     */
    private val events = ArrayList<String>()

    /**
     * Pairs the page UI context with a fresh data center and an empty anonymous logic frame, so no
     * real page logic runs.
     */
    class UiContext(activity: Activity) : PageUiContext(activity, "RGUiContext", DataCenter.create(),
        object : BNLogicFrame<PageLogicContext>(PageLogicContext(activity, "rg", DataCenter.create())) {}) {
        init {
            setBaseContext(AppContext2.create(activity))
        }
    }

    /**
     * Panel group whose own view is a bare FrameLayout, used as the parent for the component's
     * view.
     */
    inner class PanelGroup(context: UiContext) : RGUiModuleGroup<UiContext>(context) {
        override fun getComponentName() = "PanelGroup"
        override fun findContainer(type: Int, root: View?) = root as ViewGroup?
        override fun createPanelView(inflateTarget: Int, rootView: View?): View = FrameLayout(context.activity)
    }

    inner class SpeedComponent(context: UiContext) : RGUiComponent<UiContext>(context) {
        override fun getName() = "SpeedComponent"
        /**
         * The component's container is the view passed in; the test then finds its TextView as the
         * panel's first child.
         */
        override fun findContainer(type: Int, root: View?) = root as ViewGroup?
        override fun createView(type: Int, cont: View?): View = TextView(context.activity).apply { text = "60" }
        override fun onEnter() { events.add("enter") }
        override fun onVisibilityChanged(visible: Boolean) { events.add("visible $visible") }
        override fun onEvent(eventType: String?, eventName: String?, bundle: Bundle?) { events.add("$eventType $eventName") }
        override fun onRelease() { events.add("release") }
        override fun handleApiCall(api: ApiRequest): ApiResult? {
            when (api.getApiId()) {
                1 -> show()
                2 -> hide()
                else -> return ApiResult.create().withResult(isVisible())
            }
            return null
        }
    }

    inner class Frame(context: UiContext, root: View) : BNUiFrame("RGUiFrame", context, root) {
        override fun createModuleRoot(moduleRoot: View?, moduleName: String): UiModuleGroup<*> =
            object : RGUiModuleGroup<UiContext>(context as UiContext, moduleRoot) {
                // Falls back to "RGUiModular" when the frame passes an empty module name.
                override fun getModuleName() = moduleName.ifEmpty { "RGUiModular" }
            }
    }

    @Test
    fun groupHostsComponentsThroughThePageLifecycle() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val context = UiContext(activity)
        val frame = Frame(context, root)
        val panel = PanelGroup(context)
        frame.addModule(panel)
        panel.addModule(SpeedComponent(context))

        frame.start()
        val panelView = root.getChildAt(0) as ViewGroup
        val speed = panelView.getChildAt(0) as TextView
        assertEquals("60", speed.text.toString())
        // Id 3 takes the else branch, so this reads the component's visibility, which is true
        // right after start.
        assertEquals(true, context.getApiCenter().component("SpeedComponent").command(3).execute()!!.get<Boolean>("resultA"))

        // Hiding produces the "visible false" entry, and showing again produces "visible true".
        context.getApiCenter().component("SpeedComponent").command(2).execute()
        assertEquals(View.GONE, speed.visibility)
        context.getApiCenter().component("SpeedComponent").command(1).execute()
        assertEquals(View.VISIBLE, speed.visibility)
        (frame.getRootModule() as RGUiStateModuleGroup<*>).dispatchEnterState("Car3D", "BrowseMap", Bundle())

        // Destroy empties both the panel and the root and triggers onRelease.
        frame.destroy()
        assertEquals(0, panelView.childCount)
        assertEquals(0, root.childCount)
        // After destroy the api center no longer reaches the component by name, so the command's
        // execute returns null.
        assertNull(context.getApiCenter().component("SpeedComponent").command(3).execute())
        // "enter" comes from start, and "enter BrowseMap" from dispatchEnterState reaching onEvent
        // with event type "enter" and the new state's name.
        assertEquals(listOf("enter", "visible false", "visible true", "enter BrowseMap", "release"), events)
    }
}
