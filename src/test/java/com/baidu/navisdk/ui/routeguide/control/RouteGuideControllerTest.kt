/*
 * Exercises the RouteGuideController singleton through notifications built by CommonDialog. One
 * shared listener records its callbacks in events in arrival order, so the asserts check both
 * which callbacks fired and their order. Because the controller is shared, tearDown dismisses
 * everything it holds. The auto-hide case advances the main looper's clock by exactly the hide
 * time instead of waiting in real time.
 */
package com.baidu.navisdk.ui.routeguide.control

import android.os.Looper
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The page's notifications: one shows under its type, an operable one of a higher priority keeps
 * others out until it goes, and one with an auto-hide time goes by itself.
 */
@RunWith(RobolectricTestRunner::class)
class RouteGuideControllerTest {

    /**
     * A singleton, so state left by one test would reach the next without the dismissAll in
     * tearDown.
     */
    private val controller = RouteGuideController.getInstance()
    private val events = ArrayList<String>()

    private val listener = object : MapModeSubview3.SubViewListener {
        override fun onConfirm() {
            events.add("confirm")
        }

        override fun onAutoHide() {
            events.add("autoHide")
        }

        override fun onDismiss() {
            events.add("dismiss")
        }
    }

    @Before
    fun setUp() {
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        controller.dismissAll(false)
    }

    @Test
    fun operableNotificationKeepsLowerOnesOutUntilItGoes() {
        // Type 103 at priority 100. While it shows, type 145 is refused.
        val recommend = CommonDialog.getInstance().obtainOperableNotification(103).setPriority(100)
            .setText("换条更快的路线？").setListener(listener)
        assertTrue(recommend.show())
        assertTrue(controller.isShowing(103))
        assertFalse(controller.isAllowed(145))

        // Confirming fires onConfirm and then onDismiss, and frees the way for 145.
        recommend.confirm(null)
        assertEquals(listOf("confirm", "dismiss"), events)
        assertFalse(controller.isShowing(103))
        assertTrue(controller.isAllowed(145))

        CommonDialog.getInstance().createNotification(145).setAutoHideTime(3000).setListener(listener).show()
        assertTrue(controller.isNotificationShowing(145))
        // Advancing 3000 ms reaches the auto-hide time set above. The listener then gets
        // onAutoHide followed by onDismiss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertFalse(controller.isNotificationShowing(145))
        assertEquals(listOf("confirm", "dismiss", "autoHide", "dismiss"), events)
    }
}
