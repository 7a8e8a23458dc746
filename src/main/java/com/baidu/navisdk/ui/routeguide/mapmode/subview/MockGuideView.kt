package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.baidu.navisdk.pronavi.data.vm.MockGuideViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The controls of the simulated guidance in the page's container: slower, pause or resume,
 * faster. It sits at the bottom left in portrait and at the left middle in landscape, sized as
 * its view model says.
 */
class MockGuideView(private val uiContext: RouteGuideUiContext, container: ViewGroup?, private val isICar: Boolean) {

    private val model: MockGuideViewModel = uiContext.getUiModel(MockGuideViewModel::class.java)
    private var container: ViewGroup? = container
    private val view: LinearLayout = LinearLayout(uiContext.getContext()).apply {
        orientation = LinearLayout.HORIZONTAL
        setBackgroundColor(0xB31F2329.toInt())
        visibility = View.GONE
        addView(button("-") { model.speed = (model.speed - 1).coerceAtLeast(1) })
        addView(button("\u23EF") { model.toggle() })
        addView(button("+") { model.speed = model.speed + 1 })
    }

    private fun button(text: String, action: () -> Unit) = Button(uiContext.getContext()).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.TRANSPARENT)
        setOnClickListener { action() }
    }

    /** Puts the controls into the container and shows them. */
    fun show() {
        bind(container, uiContext.getOrientation())
        view.visibility = View.VISIBLE
    }

    /** Moves the controls into [container], placed for [orientation]. */
    fun bind(container: ViewGroup?, orientation: Int) {
        this.container = container
        (view.parent as? ViewGroup)?.takeIf { it !== container }?.removeView(view)
        val density = view.resources.displayMetrics.density
        val lp = FrameLayout.LayoutParams((model.viewWidth * density).toInt(), (model.viewHeight * density).toInt()).apply {
            gravity = if (orientation == Configuration.ORIENTATION_LANDSCAPE) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.BOTTOM
        }
        if (view.parent == null) container?.addView(view, lp) else view.layoutParams = lp
    }

    fun setVisible(visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun release() {
        (view.parent as? ViewGroup)?.removeView(view)
        container = null
    }
}
