/*
 * Builds an RG3DSpeedView under an activity, with AppContextHolder given that activity first, and
 * looks up its speed, unit and super-over-speed views by id. Three updateSpeed calls with
 * different flags and values then check the speed text, the unit, whether the super-over circle
 * shows, and the text color. The color is compared against the view's own color resources.
 */
package com.baidu.navisdk.pronavi.ui.speed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The 3D speed view shows the speed it is given and switches between its super-over-speed,
 * green-light and normal styles.
 */
@RunWith(RobolectricTestRunner::class)
class RG3DSpeedViewTest {

    @Test
    fun speedAndItsStyleFollowTheUpdates() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppContextHolder.getInstance().setContext(activity)
        val view = RG3DSpeedView(activity)
        val speed = view.findViewById<TextView>(R.id.bnav_rg_cp_cur_car_speed)!!
        val unit = view.findViewById<TextView>(R.id.bnav_rg_cp_cur_car_speed_unit)!!
        val superOver = view.findViewById<View>(R.id.bnav_rg_speed_inner_circle_extra_front_layout)!!
        // Resolves a color resource to the int that TextView.currentTextColor returns, so the two
        // can be compared directly.
        val color = { id: Int -> activity.resources.getColor(id, null) }

        // With a null unit argument the test expects the unit to read "km/h", and with these flags
        // it expects the super-over circle and the over-speed color.
        view.updateSpeed("72", true, true, false, 30, null, 0, 0, 72)
        assertEquals("72", speed.text.toString())
        assertEquals("km/h", unit.text.toString())
        assertEquals(View.VISIBLE, superOver.visibility)
        assertEquals(color(R.color.bnav_3d_speed_view_over_speed_text_color), speed.currentTextColor)

        // 40 lies in the green wave's 30..50 band: green style, the super-over circle goes.
        view.updateSpeed("40", false, false, true, 30, "mph", 30, 50, 60)
        // A unit argument that is not null replaces the default unit text.
        assertEquals("mph", unit.text.toString())
        assertEquals(View.GONE, superOver.visibility)
        assertEquals(color(R.color.bnav_3d_speed_view_green_speed_text_color), speed.currentTextColor)

        // "--" with all three flags false falls back to the normal color.
        view.updateSpeed("--", false, false, false, 30, null, 30, 50, -1)
        assertEquals(color(R.color.bnav_3d_speed_view_normal_speed_text_color), speed.currentTextColor)
    }
}
