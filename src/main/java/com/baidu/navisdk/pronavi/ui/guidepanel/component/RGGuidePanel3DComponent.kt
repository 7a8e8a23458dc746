/*
 * Drives the 3D guidance panel inside a container found in the root layout, not inflated.
 * createPanelView builds one RGGuidePanel3DView and reuses it, and onViewReady wires the exit
 * explain view into the container. The group component shows the panel through setPanelEnabled,
 * which starts observing panel data, makes the container visible, builds the device-state widget
 * and reapplies lane-line visibility; setPanelVisible undoes this. panelShowing remembers which of
 * the two ran last, so a configuration change can rebuild the widget and restore that state.
 * onAttachObservers fetches the view model that setPanelEnabled needs, so it must run before a
 * show for data to bind.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.component

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.subviews.guides.DeviceStateView
import com.baidu.navisdk.pronavi.data.model.GuidanceState
import com.baidu.navisdk.pronavi.data.model.ServiceAreaModel
import com.baidu.navisdk.pronavi.data.vm.LaneLineViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuidePanel3DViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.ClassicGuideData
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.guidepanel.RGGuidePanel3DView
import com.baidu.navisdk.pronavi.ui.guidepanel.component.GuidePanelComponents.PanelVisibility
import com.baidu.navisdk.submodule.routeexplain.view.RouteExplainView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 3D导航面板
 */
class RGGuidePanel3DComponent<C : RouteGuideUiContext> : RGUiModuleGroup<C>, PanelVisibility {
    /**
     * Created once in createPanelView and returned again on later calls, so every path binds data
     * to the same view.
     */
    private var panel3DView: RGGuidePanel3DView? = null
    private var carPointShow = false
    /**
     * Created in setupExplainView; on a configuration change only its container and orientation
     * are reassigned.
     */
    private var exitExplainView: RouteExplainView? = null
    /**
     * Built lazily by initGuideWidget on a show. Disposed and nulled on a configuration change, so
     * the next show builds a fresh one.
     */
    private var guideWidget: DeviceStateView? = null
    /**
     * True after setPanelEnabled, false after setPanelVisible or onDestroyView;
     * onConfigurationChanged uses it to choose which of the two to replay.
     */
    private var panelShowing = false//面板是否有被显示
    /**
     * Null until onAttachObservers runs; while it is null, show and hide skip observing and the
     * forced bind.
     */
    private var guideViewModel: RouteGuidePanel3DViewModel? = null
    /**
     * Kept in a field so that setPanelVisible can remove the same instance that setPanelEnabled
     * registered; data reaches the view only while the panel is shown.
     */
    private val guideViewObserver = Observer<ClassicGuideData> { model ->
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                "$tag:", "getGuideViewLiveData: model = $model," +
                        "mContainerView = ${containerView}, guidePanel3DView = ${panel3DView}isCarPointShow = ${panel3DView?.isCarPointShow()}"
            )
        }
        // True only for point types 2 and 3; for example, a model with type 1 sets it false.
        carPointShow = (model.getPointType() == 2 || model.getPointType() == 3)
        panel3DView?.bindGuideData(model)
    }

    constructor(context: C) : super(context)

    override fun getComponentName(): String {
        return "RGGuidePanel3DComponent"
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //首先需要重置所有元素，然后根据方向重新显示
        panel3DView?.reset()
        // Nulled after dispose so that initGuideWidget, reached through setPanelEnabled below,
        // creates a new widget; on the hidden path it stays null until the next show.
        guideWidget?.dispose()
        guideWidget = null
        exitExplainView?.setContainer(
            containerView?.findViewById<FrameLayout>(R.id.bn_rg_exit_guide_explain_layout),
            orientation
        )
        // The show path passes true, so forceUpdateGuideViewModel refills the freshly reset view
        // with the current value. The hide path hides whatever flag it is given.
        if (panelShowing) {
            setPanelEnabled(true)
        } else {
            setPanelVisible(true)
        }
    }

    override fun createContainerView(inflateTarget: Int, rootView: View?): ViewGroup? {
        // A null rootView, or a layout without that id, leaves containerView null; later calls all
        // use ?. and then do nothing.
        return rootView?.findViewById<ViewGroup>(R.id.bnav_rg_guide_panel_3d_container).also {
            containerView = it
        }
    }

    override fun createPanelView(inflateTarget: Int, rootView: View?): View? {
        // The application context is used, and an existing view is returned as is, so repeated
        // calls never create a second panel view.
        return panel3DView ?: RGGuidePanel3DView(context.applicationContext).also {
            panel3DView = it
        }
    }

    override fun updateLayoutWidth() {
        super.updateLayoutWidth()
        // takeIf yields null in portrait, so the width is only forced in landscape.
        containerView.takeIf { orientation == Configuration.ORIENTATION_LANDSCAPE }?.run {
            val width = JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_land_left_panel_width_new)
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            // requestLayout runs only when the width actually differs, so repeated calls with an
            // unchanged width cause no layout pass.
            if (layoutParams.width != width) {
                layoutParams.width = width
                this.requestLayout()
            }
        }

    }

    override fun onViewReady() {
        super.onViewReady()
        // Runs after the base class has made the view ready, because setupExplainView reads
        // containerView and panel3DView.
        setupExplainView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this makes a later configuration change take the hide path instead of
        // re-showing a destroyed view.
        panelShowing = false
    }

    override fun setPanelVisible(visible: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "hideGuidePanel: $visible")
        }
        // Hides no matter what `visible` holds; the flag appears only in the log.
        panelShowing = false
        // Removing the observer stops data binding while hidden; removing an observer that is not
        // registered does nothing in LiveData.
        guideViewModel?.getPanelData()?.removeObserver(guideViewObserver)
        containerView?.visibility = View.GONE
        guideWidget?.hide()
    }

    override fun setPanelEnabled(enabled: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(tag, "showGuidePanel: $enabled")
        }
        panelShowing = true
        // With this component as owner, LiveData may deliver its latest value at once when the
        // owner is active. The forced bind below covers the case where it does not.
        guideViewModel?.getPanelData()?.observe(this, guideViewObserver)
        containerView?.visibility = View.VISIBLE
        initGuideWidget()
        // Reapplies the current lane-line value on every show, because lane-line changes that
        // arrived while hidden were applied to the view regardless of visibility.
        updateLane3DViewStatus()
        if (enabled) {
            forceUpdateGuideViewModel()
        }
    }

    /**
     * Attached for the whole lifecycle, not only while shown; it updates the view only if the view
     * exists.
     */
    private val mLaneLineDisplayState = Observer<Boolean> { state ->
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("$tag:", "mLaneLineDisplayState: state = $state")
        }
        panel3DView?.setLaneLineVisible(state)
    }

    private val mServiceAreaStateChange = Observer<GuidanceState?> { model ->
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("$tag:", "serviceArea: state = $model")
        }
        // Null and idle states are ignored. Any other state re-reads lane-line visibility instead
        // of using the service-area value itself.
        if (model != null && !model.isIdle()) {
            updateLane3DViewStatus()
        }
    }

    override fun onAttachObservers() {
        super.onAttachObservers()
        // Must run before setPanelEnabled; otherwise guideViewModel is null and no panel data is
        // observed or bound.
        guideViewModel = context.getUiModel(RouteGuidePanel3DViewModel::class.java)
        context.getUiModel(LaneLineViewModel::class.java).getLaneLineVisibleData().observe(
            this,
            mLaneLineDisplayState
        )
        context.getLogicModel(ServiceAreaModel::class.java).getServiceAreaLive().observe(
            this,
            mServiceAreaStateChange
        )
    }

    private fun forceUpdateGuideViewModel() {
        // Reads the stored value directly, so nothing is bound when no value has been posted yet.
        val model = guideViewModel?.getPanelData()?.value
        if (model != null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    "$tag:", ("ori getGuideViewLiveData: model = $model," +
                            "mContainerView = ${containerView}, guidePanel3DView = ${panel3DView}" +
                            "isCarPointShow = ${panel3DView?.isCarPointShow()}")
                )
            }
            panel3DView?.bindGuideData(model)
        }
    }

    private fun updateLane3DViewStatus() {
        val laneLineViewModel = context.getUiModel(LaneLineViewModel::class.java)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                tag,
                "updateLane3DViewStatus ${laneLineViewModel.getLaneLineVisibleData().value}"
            )
        }
        // A null LiveData value compares unequal to true and so hides the lane lines.
        panel3DView?.setLaneLineVisible(laneLineViewModel.getLaneLineVisibleData().value == true)
    }

    private fun initGuideWidget() {
        if (guideWidget == null) {
            // Receives panel3DView, which is null if createPanelView has not run yet.
            guideWidget =
                DeviceStateView(context.applicationContext, panel3DView, context.getSubview())
        }
        guideWidget?.show()
    }

    private fun setupExplainView() {
        panel3DView?.setProgress(0.0f)
        // Setting any click listener makes the container clickable, so taps are consumed here
        // instead of reaching views beneath it.
        containerView?.setOnClickListener {
            //拦截所有的点击事件
        }

        // Uses this component as owner; the layout lookup can yield null if the container or id is
        // missing.
        exitExplainView = RouteExplainView(
            this,
            context,
            containerView?.findViewById<FrameLayout>(R.id.bn_rg_exit_guide_explain_layout)
        )
        // Attached before margins and corner radius are applied.
        exitExplainView!!.onAttach()
        exitExplainView!!.setMargins(
            JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_22dp), 0,
            JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_48dp)
        )
        exitExplainView!!.setCornerRadius(JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_20dp))
    }
}
