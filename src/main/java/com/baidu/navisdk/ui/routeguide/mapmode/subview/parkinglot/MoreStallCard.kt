package com.baidu.navisdk.ui.routeguide.mapmode.subview.parkinglot

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel

/**
 * The card offering more free stalls of the car park [parkName]: close, enter the car park to
 * choose a stall, or quit navigation. [routeGuide] is the indoor park guidance it belongs to.
 */
class MoreStallCard(private val parkName: String?, val routeGuide: RouteGuideModel?) {

    /** Hears the card's buttons. */
    interface Listener {
        fun onCloseClick()

        fun onEnterParkClick()

        fun onQuitClick()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Builds the card's view. */
    fun createView(context: Context): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        setPadding(24, 16, 24, 16)
        addView(TextView(context).apply {
            text = parkName.orEmpty()
            textSize = 17f
            setTextColor(Color.BLACK)
        })
        addView(button(context, "\u00D7") { listener?.onCloseClick() })
        addView(button(context, "More stalls") { listener?.onEnterParkClick() })
        addView(button(context, "Quit") { listener?.onQuitClick() })
    }

    private fun button(context: Context, text: String, action: () -> Unit) = Button(context).apply {
        this.text = text
        setOnClickListener { action() }
    }
}
