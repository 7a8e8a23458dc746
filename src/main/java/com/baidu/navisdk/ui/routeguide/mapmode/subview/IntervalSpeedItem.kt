package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.CurRoadNameViewModel
import com.baidu.navisdk.pronavi.logic.roadname.CurRoadNameManager
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The name of the road the car drives on, over the bottom bar: shown while the guidance has one,
 * in a compact form when the page asks, moved aside while the enlarged junction shows. While it
 * shows it follows the page's current road name as the car moves from road to road.
 */
class IntervalSpeedItem(
    private val uiContext: RouteGuideUiContext,
    private val activity: Activity,
    private val routeGuideContainer: ViewGroup?,
    private var subView: RouteGuideSubView?
) {
    private var rootView: View? = null
    private var nameView: TextView? = null
    private var guideState = 0
    private var compact = false

    /** The page's current road name, followed while the view shows. */
    private val roadNameData = uiContext.getUiModel(CurRoadNameViewModel::class.java)?.roadNameStateLiveData
    private val roadNameObserver = Observer<CurRoadNameManager.CurRoadNameShowData?> {
        if (rootView?.visibility == View.VISIBLE) show(it)
    }

    /** Builds the view into [container] (the page's road-name container, else the guide container). */
    fun initView(container: ViewGroup?) {
        val parent = container ?: routeGuideContainer ?: return
        val view = ViewUtils.inflate(activity, R.layout.nsdk_layout_rg_cur_road_name, parent, false)
        parent.addView(view)
        rootView = view
        nameView = view.findViewById(R.id.bnav_rg_cur_road_name_text)
        view.visibility = View.GONE
        roadNameData?.observeForever(roadNameObserver)
    }

    /** Shows the road's name of [data]; hides the view when the data has none. */
    fun show(data: CurRoadNameManager.CurRoadNameShowData?) {
        val name = data?.roadName
        if (name.isNullOrEmpty()) {
            hide()
            return
        }
        nameView?.text = name
        rootView?.visibility = View.VISIBLE
    }

    fun hide() {
        rootView?.visibility = View.GONE
    }

    /** The guidance's state index (interval speed section…) the view follows. */
    fun updateGuideState(state: Int) {
        guideState = state
    }

    fun setCompactMode(compact: Boolean) {
        this.compact = compact
        nameView?.maxLines = if (compact) 1 else 2
    }

    fun refreshLayout() {
        rootView?.requestLayout()
    }

    /** Moves the view to the end, in the room the enlarged junction at the start leaves. */
    fun onEnterEnlargeRoadmap() {
        val params = rootView?.layoutParams as? FrameLayout.LayoutParams ?: return
        params.marginStart = EnlargeMapSubview.getWidth() + EnlargeMapSubview.getLeftMargin() + EnlargeMapSubview.getRightMargin()
        params.gravity = Gravity.END
        rootView?.layoutParams = params
    }

    fun onExitEnlargeRoadmap() {
        val params = rootView?.layoutParams as? FrameLayout.LayoutParams ?: return
        params.marginStart = 0
        params.gravity = Gravity.CENTER_HORIZONTAL
        rootView?.layoutParams = params
    }

    fun getViews(): Array<View?>? = rootView?.takeIf { it.visibility == View.VISIBLE }?.let { arrayOf<View?>(it) }

    fun onVisibleChanged(visible: Boolean) {
        if (!visible) hide()
    }

    fun onStop() {}

    fun onDestroy() {
        roadNameData?.removeObserver(roadNameObserver)
        rootView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        rootView = null
        subView = null
    }
}
