package com.baidu.navisdk.pronavi.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import com.baidu.navisdk.embed.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The switcher shows its contents in turn, one each interval, while it is on screen. */
@RunWith(RobolectricTestRunner::class)
class RGSwitcherBtmTest {

    @Test
    fun showsItsContentsInTurnWhileOnScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val button = RGSwitcherBtm.create(activity, 0, listOf("A", "B", "C"), 80,
            R.drawable.bnav_rg_btn_new_transparency_bg, 8, 8, android.R.color.white)
        activity.setContentView(button)
        // Robolectric's window is never shown, so the button is told its window became visible.
        button.dispatchWindowVisibilityChanged(View.VISIBLE)
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        assertEquals("A", button.text.text.toString())

        looper.idleFor(Duration.ofMillis(5500))
        assertEquals("B", button.text.text.toString())
        looper.idleFor(Duration.ofMillis(10500))
        assertEquals("A", button.text.text.toString())

        button.hide()
        looper.idleFor(Duration.ofMillis(6000))
        assertEquals("A", button.text.text.toString())
    }
}
