package com.baidu.navisdk.pronavi.widget

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The marquee fades from one text to the next until it is stopped. */
@RunWith(RobolectricTestRunner::class)
class BNMarqueeFadeTextViewTest {

    /** Lets [ms] pass a frame (16 ms) at a time, so the fades take their time. */
    private fun frames(ms: Int) = repeat(ms / 16) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    @Test
    fun stoppedWhileFadingInItStays() {
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val marquee = BNMarqueeFadeTextView(activity)
        activity.setContentView(marquee)
        marquee.setMarqueeData(listOf("A", "B"))
        // Shown 5 s, faded out in 0.5 s to "B", which is fading in when the marquee stops.
        frames(5750)
        assertEquals("B", marquee.text.toString())
        marquee.stop()

        frames(8000)
        assertEquals("B", marquee.text.toString())
    }
}
