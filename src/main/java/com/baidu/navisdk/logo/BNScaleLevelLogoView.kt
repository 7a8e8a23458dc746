/*
 * Shows a map scale bar or a logo, built from a layout that is inflated lazily. A level value
 * picks what is visible: 1 shows the logo, and any other value shows the scale unless the route
 * guide reported it hidden. Levels arrive through the plugin created at construction or through
 * updateScaleLevel. updateShowModel fills the scale text and bar width from the view model's data.
 * Every update inflates first, so iCar and orientation must be set before the first update,
 * because getLayoutId reads them only then.
 */
package com.baidu.navisdk.logo

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.NavStatTracker
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.logo.ScaleLevelLogoViewModel.ScaleLevelLogoShowModel
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.widget.BNScaleLevelViewPlugin

class BNScaleLevelLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Read only when the layout is first inflated; later changes do not swap the layout.
     */
    var orientation = Configuration.ORIENTATION_UNDEFINED
    var iCar = false
    private var rootView: View? = null
    private var scaleLayout: RelativeLayout? = null
    private var titleView: TextView? = null
    private var indicatorView: TextView? = null
    private var logoView: ImageView? = null
    private var scaleLayoutHidden = false
    /** The plugin lives as long as this view: its list of plugins holds it weakly. */
    private var plugin: BNScaleLevelViewPlugin? = null

    init {
        val routeGuide = InterfaceManager.getInstance().getRouteGuide()
        if (routeGuide != null) {
            // Sampled once at construction; a later change in the route guide is not picked up.
            // Without a route guide the scale stays eligible to show.
            scaleLayoutHidden = routeGuide.isScaleHidden()
        }
        bindPlugin()
    }

    fun bindPlugin() {
        // The callback captures this view and forwards each reported level to updateVisibility.
        plugin = BNScaleLevelViewPlugin { level -> dispatchLevel(this@BNScaleLevelLogoView, level) }
    }

    private fun dispatchLevel(view: BNScaleLevelLogoView, level: Int) {
        view.updateVisibility(level)
    }

    private fun updateVisibility(level: Int) {
        inflateViews()
        // The root is made visible on every update, whichever child is chosen.
        rootView?.setVisibility(VISIBLE)
        // 1：显示 logo，隐藏比例尺；其他：显示比例尺
        if (level == 1) {
            scaleLayout?.setVisibility(GONE)
            logoView?.setVisibility(VISIBLE)
        } else {
            logoView?.setVisibility(GONE)
            // With scaleLayoutHidden true, the scale stays in its previous state while the logo is
            // hidden.
            if (scaleLayout != null && !scaleLayoutHidden) {
                //scale
                scaleLayout!!.setVisibility(VISIBLE)
            }
        }
    }

    fun updateShowModel(showModel: ScaleLevelLogoShowModel) {
        inflateViews()

        if (this.titleView != null) {
            titleView?.setText(showModel.scale)
        }

        if (this.indicatorView != null) {
            // TextView.setWidth takes pixels. The bar is 4 px wider than the computed length, e.g.
            // pxLen 120 gives a width of 124.
            indicatorView?.setWidth(showModel.pxLen + 4)
        }
    }

    fun updateScaleLevel(scaleLevel: Int) {
        updateVisibility(scaleLevel)
    }

    fun setLogoShown(shown: Boolean) {
    }

    fun inflateViews() {
        // The null check makes inflation happen once. Passing true attaches the inflated layout as
        // a child of this view.
        if (rootView == null) {
            rootView = ViewUtils.inflate(context, getLayoutId(), this, true)
            scaleLayout = findViewById<View>(R.id.bnav_rg_map_scale_layout) as RelativeLayout
            titleView = findViewById<View>(R.id.bnav_rg_scale_title) as TextView
            indicatorView = findViewById<View>(R.id.bnav_rg_scale_indicator) as TextView
            val appNameLayout = findViewById<View>(R.id.app_name) as ImageView
            logoView = findViewById(R.id.bnav_rg_baidu_map_logo)
            logoView?.setImageDrawable(ViewUtils.getDrawable(R.drawable.nsdk_baidu_map_logo))

            if (FeatureSwitch.isOpen() || NavStatTracker.getInstance().isEnabled()) {
                appNameLayout.setVisibility(GONE)
            }
            // The app-name image ends up GONE whether or not the switch above matched.
            appNameLayout.setVisibility(GONE)

            // Sets the initial state from ViewUtils.getScaleLogoMode(). The nested inflateViews
            // call returns at once, because rootView is already assigned.
            updateScaleLevel(ViewUtils.getScaleLogoMode())
        }
    }

    fun getLayoutId(): Int {
        // The icar layout is used only when both iCar and landscape hold; every other combination
        // gets the default layout.
        return if (iCar && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.nsdk_layout_icar_scale_and_logo
        } else {
            R.layout.nsdk_layout_rg_scale_and_logo
        }
    }

    fun setMarginLeft(left: Int) {
        rootView?.let {
            // The cast expects margin layout params from the parent. The layout is requested only
            // when the margin actually changes.
            val param = it.layoutParams as ViewGroup.MarginLayoutParams
            if (param.leftMargin != left) {
                param.leftMargin = left
                it.requestLayout()
            }
        }
    }
}
