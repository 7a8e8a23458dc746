/*
 * Drives the RouteGuideFSM singleton with event names and checks two things: its state stack
 * (topState, currentState) and the separate glass state, which holds the map mode beneath it. A
 * listener records each transition as an exit followed by an enter, each with the origin and
 * destination. run returns whether an event was taken, so refused and unknown events both return
 * false. tearDown resets the singleton so every test begins before start, when the glass state is
 * an empty string.
 */
package com.baidu.navisdk.ui.routeguide.fsm

import android.os.Bundle
import com.baidu.navisdk.pronavi.state.RGUiStateListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The guidance page's state machine moves between its states on the events the page's files send,
 * and tells the UI frames each change (the state left, then the state entered).
 */
@RunWith(RobolectricTestRunner::class)
class RouteGuideFSMTest {

    /**
     * Shared instance; reset after every test.
     */
    private val fsm = RouteGuideFSM.getInstance()
    private val changes = ArrayList<String>()

    private val listener = object : RGUiStateListener {
        override fun onEnterState(orgState: String, destState: String, params: Bundle) {
            changes.add("enter $orgState>$destState")
        }

        override fun onExitState(orgState: String, destState: String, params: Bundle) {
            changes.add("exit $orgState>$destState")
        }
    }

    @After
    fun tearDown() {
        fsm.reset()
    }

    @Test
    fun eventsMoveTheStackOverTheGlassState() {
        assertEquals("", fsm.currentGlassState)
        fsm.start()
        // Added after start, so the transitions made while starting are not recorded.
        fsm.addUiStateListener(listener)
        assertEquals("Car3D", fsm.currentGlassState)

        assertTrue(fsm.run("触碰地图"))
        assertTrue(fsm.run("收到放大图显示消息"))
        assertEquals("EnlargeRoadmap", fsm.topState)
        // Every change fires exit before enter with the same pair. The first event moves
        // SimpleGuide to BrowseMap, and the second stacks EnlargeRoadmap on BrowseMap.
        assertEquals(listOf("exit SimpleGuide>BrowseMap", "enter SimpleGuide>BrowseMap",
            "exit BrowseMap>EnlargeRoadmap", "enter BrowseMap>EnlargeRoadmap"), changes)

        // Leaving browsing also leaves what was entered above it; plain guidance over the glass state stays.
        assertTrue(fsm.run("退出游览态"))
        assertEquals("SimpleGuide", fsm.topState)
        // In plain guidance the back-button event is refused, as is a name with no transition.
        assertFalse(fsm.run("[返回]按钮点击"))
        assertFalse(fsm.run("an event nobody sends"))

        // Cached before entering the dynamic layer. Coming back from it with the back event
        // restores North2D as the glass state.
        fsm.cacheBackMapState("North2D")
        assertTrue(fsm.run("进入动态图层状态"))
        assertTrue(fsm.getState("DynamicLayer") is RGStateDynamicLayer)
        assertTrue(fsm.run("[返回]按钮点击"))
        assertEquals("SimpleGuide", fsm.currentState)
        assertEquals("North2D", fsm.currentGlassState)
    }

    @Test
    fun theOverviewRestsUnderPlainGuidanceAndContinuingLeavesItForTheMapState() {
        fsm.start()
        fsm.addUiStateListener(listener)
        fsm.cacheBackMapState("North2D")
        assertTrue(fsm.run("触碰地图"))

        // The overview event sets the glass state to Fullview, keeps BrowseMap on top and marks
        // the overview as chosen by the user.
        assertTrue(fsm.run(RouteGuideFSM.FULL_VIEW_EVENT))
        assertEquals("Fullview", fsm.currentGlassState)
        assertEquals("BrowseMap", fsm.topState)
        assertTrue(fsm.isFullViewByUser)
        // A map mode chosen meanwhile is where the overview goes back to.
        fsm.cacheBackMapState("Car3D")
        assertEquals("Fullview", fsm.currentGlassState)

        changes.clear()
        // Continuing returns to SimpleGuide and leaves Fullview for Car3D, the mode cached last,
        // not North2D from earlier.
        assertTrue(fsm.run(RouteGuideFSM.CONTINUE_EVENT))
        assertEquals("SimpleGuide", fsm.topState)
        assertEquals("Car3D", fsm.currentGlassState)
        assertFalse(fsm.isFullViewByUser)
        assertEquals(listOf("exit BrowseMap>SimpleGuide", "enter BrowseMap>SimpleGuide",
            "exit Fullview>Car3D", "enter Fullview>Car3D"), changes)
        // A second continue is refused once plain guidance is on top.
        assertFalse(fsm.run(RouteGuideFSM.CONTINUE_EVENT))
    }

    @Test
    fun theHudAndItsMirrorStandOneForTheOtherAndHearTheirEvent() {
        fsm.start()
        val events = ArrayList<String?>()
        fsm.addUiStateListener(object : RGUiStateListener {
            override fun onEnterState(orgState: String, destState: String, params: Bundle) {}
            override fun onExitState(orgState: String, destState: String, params: Bundle) {
                // Each exit carries the event that caused it under run_event.
                events.add(params.getString("run_event"))
            }
        })
        assertTrue(fsm.run("进入HUD"))
        assertTrue(fsm.run("从HUD去HUD镜像页"))
        assertTrue(fsm.run("从HUD镜像页回到HUD"))
        assertEquals("HUD", fsm.topState)
        // Returning from the mirror takes HUDMirror off the stack instead of leaving it below HUD.
        assertFalse(fsm.hasState("HUDMirror"))
        assertEquals(listOf("进入HUD", "从HUD去HUD镜像页", "从HUD镜像页回到HUD"), events)
        assertTrue(fsm.run(RouteGuideFSM.CONTINUE_EVENT))
        // Continuing from HUD lands on NAVI_STATE.
        assertEquals(RouteGuideFSM.NAVI_STATE, fsm.topState)
    }
}
