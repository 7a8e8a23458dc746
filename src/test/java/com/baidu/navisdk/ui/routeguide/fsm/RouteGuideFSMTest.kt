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
        fsm.addUiStateListener(listener)
        assertEquals("Car3D", fsm.currentGlassState)

        assertTrue(fsm.run("触碰地图"))
        assertTrue(fsm.run("收到放大图显示消息"))
        assertEquals("EnlargeRoadmap", fsm.topState)
        assertEquals(listOf("exit SimpleGuide>BrowseMap", "enter SimpleGuide>BrowseMap",
            "exit BrowseMap>EnlargeRoadmap", "enter BrowseMap>EnlargeRoadmap"), changes)

        // Leaving browsing also leaves what was entered above it; plain guidance over the glass state stays.
        assertTrue(fsm.run("退出游览态"))
        assertEquals("SimpleGuide", fsm.topState)
        assertFalse(fsm.run("[返回]按钮点击"))
        assertFalse(fsm.run("an event nobody sends"))

        fsm.cacheBackMapState("North2D")
        assertTrue(fsm.run("进入动态图层状态"))
        assertTrue(fsm.getState("DynamicLayer") is RGStateDynamicLayer)
        assertTrue(fsm.run("[返回]按钮点击"))
        assertEquals("SimpleGuide", fsm.currentState)
        assertEquals("North2D", fsm.currentGlassState)
    }
}
