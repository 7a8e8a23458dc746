/*
 * Builds the head-up display as a full-screen black vertical LinearLayout of centered white texts
 * and icons. Panel holds the guidance rows and adds them to the root, and the speed row comes
 * last, at the bottom. show lays the root over the activity's decor view and destroy takes it off.
 * setGuideData and setInfo fill the panel, setSpeedData fills the speed row, and setMirror flips
 * the whole layout.
 */
package com.baidu.navisdk.ui.routeguide.subview.hud

import android.app.Activity
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.pronavi.data.vm.HudInfo
import com.baidu.navisdk.pronavi.data.vm.HudInfoData
import com.baidu.navisdk.pronavi.data.vm.HudSpeedData

/**
 * The head-up display: the guidance in large light text on black over the whole page, mirrored
 * when it is read through the windscreen.
 */
class HudView(private val activity: Activity, attrs: AttributeSet?, private var mirror: Boolean) {

    /** The guidance rows of the HUD. */
    inner class Panel {
        private val turnIcon = ImageView(activity)
        private val distance = text(40f)
        private val roadName = text(28f)
        private val nextRoad = text(22f)
        private val secondIcon = ImageView(activity)
        private val subtitles = Array(5) { text(18f) }

        /**
         * The order of the addView calls is the top-to-bottom order of the rows. The turn icon
         * gets a fixed 120 by 120 pixel size, and the other rows take the LinearLayout's default
         * layout params.
         */
        internal fun addTo(root: LinearLayout) {
            root.addView(turnIcon, LinearLayout.LayoutParams(120, 120))
            listOf<View>(distance, roadName, nextRoad, secondIcon, *subtitles).forEach { root.addView(it) }
        }

        fun setTurnIcon(res: Int) = turnIcon.setImageResource(res)

        fun setDistanceText(text: String?) {
            distance.text = text
        }

        fun setRoadName(text: String?) {
            roadName.text = text
        }

        fun setNextRoad(text: String?) {
            nextRoad.text = text
        }

        fun setSecondIcon(res: Int) = secondIcon.setImageResource(res)

        fun setSubtitle1(text: String?) = setSubtitle(0, text)
        fun setSubtitle2(text: String?) = setSubtitle(1, text)
        fun setSubtitle3(text: String?) = setSubtitle(2, text)
        fun setSubtitle4(text: String?) = setSubtitle(3, text)
        fun setSubtitle5(text: String?) = setSubtitle(4, text)

        /**
         * setSubtitle1 to setSubtitle5 map to indexes 0 to 4 of the five subtitle rows.
         */
        private fun setSubtitle(index: Int, text: String?) {
            subtitles[index].text = text
        }
    }

    private val root = LinearLayout(activity, attrs).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.BLACK)
    }
    private val speed = text(32f)

    val panel = Panel()

    /**
     * The panel's rows go in first so that the speed row sits below them. setMirror then applies
     * the constructor's flag to the root.
     */
    init {
        panel.addTo(root)
        root.addView(speed)
        setMirror(mirror)
    }

    private fun text(size: Float) = TextView(activity).apply {
        setTextColor(Color.WHITE)
        textSize = size
        gravity = Gravity.CENTER
    }

    fun setMirror(mirror: Boolean) {
        this.mirror = mirror
        // A scaleY of -1 flips the layout upside down around its pivot, which is the view's center
        // by default; 1 restores it.
        root.scaleY = if (mirror) -1f else 1f
    }

    /** Lays the HUD over the page's activity. */
    fun show() {
        // The parent check keeps repeated show calls from adding the root twice, since adding a
        // view that already has a parent throws. If the decor view is not a ViewGroup, nothing is
        // added, but the visibility is still set.
        if (root.parent == null) {
            (activity.window?.decorView as? ViewGroup)?.addView(
                root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        root.visibility = View.VISIBLE
    }

    fun refresh() {
        root.invalidate()
    }

    fun setGuideData(info: HudInfo?) {
        info ?: return
        // A turn icon id of 0 or less leaves the previous icon in place. The three texts are
        // always replaced, so a null value clears its row.
        if (info.turnIcon > 0) panel.setTurnIcon(info.turnIcon)
        panel.setDistanceText(info.remainDistance)
        panel.setRoadName(info.currentRoad)
        panel.setNextRoad(info.nextRoad)
    }

    fun setSpeedData(data: HudSpeedData) {
        // For example, a speed content of 60 with a unit of km/h reads "60 km/h". A null speed
        // model clears the row.
        speed.text = data.getSpeedModel()?.let { "${it.speedContent} ${it.speedUnit}" }
    }

    fun setInfo(info: HudInfoData) {
        if (info.getTurnIcon() > 0) panel.setTurnIcon(info.getTurnIcon())
        panel.setDistanceText(info.getDistanceText())
    }

    /**
     * This leaves the root without a parent, so a later show can add it again.
     */
    fun destroy() {
        (root.parent as? ViewGroup)?.removeView(root)
    }
}
