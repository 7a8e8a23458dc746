/*
 * Builds a vertical panel of title, main text, a row of floor buttons and a stall card, and
 * attaches it at the bottom of the container, above a bottom margin, as soon as the object is
 * constructed. Each show method fills in some of these parts and makes the whole panel visible.
 * hide only changes visibility, while destroy detaches the panel and drops the floor listener.
 * Floor buttons build up over calls and are never removed one by one.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview.indoorpark

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The indoor park bottom view at the foot of [container] (none outside portrait), above the page's
 * bottom bar: a title, a main text, the
 * floor bar (one button a floor) and a stall card that tells [stallCardListener] when tapped.
 * [vdrManager] is the guidance's dead-reckoning manager, which the view keeps for the floor
 * changes it reports.
 */
class IndoorParkViewImpl(
    private val vdrManager: Any?,
    private val container: ViewGroup?,
    private val stallCardListener: StallCardListener,
    uiContext: RouteGuideUiContext
) : IndoorParkView {

    private val context = uiContext.getContext()
    private val titleView = TextView(context).apply { textSize = 13f; setTextColor(Color.DKGRAY) }
    private val mainView = TextView(context).apply { textSize = 17f; setTextColor(Color.BLACK) }
    /**
     * Holds only Buttons: showFloor casts every child to Button, so adding any other kind of view
     * here would make it throw.
     */
    private val floors = LinearLayout(context)
    private val stallCard = TextView(context).apply {
        textSize = 14f
        setTextColor(0xFF3385FF.toInt())
        setOnClickListener { stallCardListener.onClick() }
    }
    private var floorListener: IndoorParkContract.FloorListener? = null
    private val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(0xFFEAF1FB.toInt())
        setPadding(24, 16, 24, 16)
        addView(titleView)
        addView(mainView)
        addView(floors)
        addView(stallCard)
    }

    init {
        container?.addView(root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM).apply {
            // With a null container the panel is built but never attached, so every show call only
            // changes views that nobody sees.
            bottomMargin = context.resources.getDimensionPixelSize(R.dimen.navi_dimens_56dp)
        })
    }

    private fun showTexts(title: String, mainText: String) {
        titleView.text = title
        // An empty title hides its line instead of leaving a blank row, e.g. showTexts("", "B2")
        // shows only the main text.
        titleView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        mainView.text = mainText
        root.visibility = View.VISIBLE
    }

    override fun showRetryRoute(title: String, mainText: String) {
        showTexts(title, mainText)
        // Only the retry state hides the stall card; showRecallPlate and showDuringGuide leave it
        // as it was.
        stallCard.visibility = View.GONE
    }

    override fun showStallInfo(hasStalls: Boolean, stalls: List<String>?) {
        // Stalls are joined with two spaces, e.g. ["A12", "A13"] gives "A12  A13"; a null list
        // with hasStalls true shows a visible but empty card.
        stallCard.text = if (hasStalls) stalls.orEmpty().joinToString("  ") else ""
        stallCard.visibility = if (hasStalls) View.VISIBLE else View.GONE
        root.visibility = View.VISIBLE
    }

    override fun setFloorListener(listener: IndoorParkContract.FloorListener?) {
        floorListener = listener
    }

    override fun showDefault() {
        // The main text keeps its last value and the floor bar keeps its buttons; only the title
        // and stall card are hidden.
        titleView.visibility = View.GONE
        stallCard.visibility = View.GONE
        root.visibility = View.VISIBLE
    }

    override fun showRecallPlate(title: String, mainText: String) = showTexts(title, mainText)

    override fun showDuringGuide(title: String, mainText: String) = showTexts(title, mainText)

    /** Adds [floorName] to the floor bar if new and marks it as the current floor. */
    override fun showFloor(floorName: String?) {
        // A null or empty name leaves the bar and the panel's visibility unchanged.
        if (floorName.isNullOrEmpty()) return
        var current: Button? = null
        for (i in 0 until floors.childCount) {
            val button = floors.getChildAt(i) as Button
            if (button.text == floorName) current = button
            // Every button is unselected in this pass, so afterwards only the matched or newly
            // added button is selected.
            button.isSelected = false
        }
        val selected = current ?: Button(context).apply {
            text = floorName
            // The listener is read at tap time, so a later setFloorListener or destroy also
            // affects buttons that already exist.
            setOnClickListener { floorListener?.onFloorClick(floorName) }
            floors.addView(this)
        }
        selected.isSelected = true
        root.visibility = View.VISIBLE
    }

    override fun hide() {
        root.visibility = View.GONE
    }

    override fun destroy() {
        // Unlike hide, this detaches the panel; nothing attaches it again.
        container?.removeView(root)
        floorListener = null
    }
}
