/*
 * Shows or hides the scale-and-logo view on the traffic light cruise page and passes scale updates
 * to it. bindView finds and sets up the view, then refresh, configuration changes and two observed
 * data streams each work out its visibility again. visibleFlag, taken from the light data, is
 * shared by all of these: while it is false, every path hides the view. A tablet showing a
 * landscape layout on a landscape screen hides the view whatever the flag says.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.level

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.logo.BNScaleLevelLogoView
import com.baidu.navisdk.logo.ScaleLevelLogoViewModel
import com.baidu.navisdk.logo.ScaleLevelLogoViewModel.ScaleLevelLogoShowModel
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext

/**
 * 红绿灯巡航页的比例尺、logo 组件
 */
class TLCruiseLevelComponent(context: TLCruiseUiContext) : CruiseComponent<TLCruiseUiContext>(context) {

    private var scaleLogoView: BNScaleLevelLogoView? = null

    /**
     * Last levelVisible from the light data; starts true so the view can show before any data
     * arrives.
     */
    private var visibleFlag: Boolean = true

    override fun getComponentName() = "CruiseLevelComponent"

    override fun bindView(orientation: Int, root: View?): View? {
        scaleLogoView = root?.findViewById(R.id.bnav_scale_and_logo_ly)
        // Sets the view's iCar property from tablet mode before the view is returned as this
        // component's view.
        scaleLogoView?.iCar = context.isTabletMode()
        scaleLogoView?.orientation = orientation
        return scaleLogoView
    }

    override fun refresh() {
        super.refresh()
        // Views are inflated again before visibility is worked out.
        scaleLogoView?.inflateViews()
        val viewData = context.createViewData()

        // Hidden in the tablet landscape case, when the light data turned it off, or when the view
        // data hides the scale; e.g. on a phone with the flag true but isScaleVisible false, the
        // view is GONE.
        if ((context.isTabletMode()
                        && context.isLandscapeScreen()
                        && context.isLandscapeLayout())
                || !visibleFlag || !viewData.isScaleVisible
        ) {
            scaleLogoView?.visibility = View.GONE
        } else {
            scaleLogoView?.visibility = View.VISIBLE
        }
    }

    private fun updateVisibility(data: TrafficLightData) {
        visibleFlag = data.levelVisible
        // Only the flag is checked here; the tablet landscape and isScaleVisible checks apply
        // again on the next refresh or logo update.
        scaleLogoView?.visibility = if (visibleFlag) View.VISIBLE else View.GONE
    }

    private fun updateLogo(showModel: ScaleLevelLogoShowModel) {
        // Returns early in the tablet landscape case, so the scale level and show model are not
        // passed to the view.
        if ((context.isTabletMode()
                        && context.isLandscapeScreen()
                        && context.isLandscapeLayout())) {
            scaleLogoView?.visibility = View.GONE
            return
        }

        if (visibleFlag) {
            // The scale level and model are pushed only while the flag is true; isScaleVisible
            // still decides whether the view is shown.
            scaleLogoView?.visibility = if (context.createViewData().isScaleVisible) View.VISIBLE else View.GONE
            scaleLogoView?.updateScaleLevel(showModel.curModel)
            scaleLogoView?.updateShowModel(showModel)
        } else {
            scaleLogoView?.visibility = View.GONE
        }
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        // A null configuration gives ORIENTATION_UNDEFINED.
        scaleLogoView?.orientation = configuration?.orientation ?: Configuration.ORIENTATION_UNDEFINED
        scaleLogoView?.inflateViews()
        // Unlike refresh, isScaleVisible is not checked here.
        if ((context.isTabletMode()
                        && context.isLandscapeScreen()
                        && context.isLandscapeLayout()) || !visibleFlag) {
            scaleLogoView?.visibility = View.GONE
        } else {
            scaleLogoView?.visibility = View.VISIBLE
        }
    }

    override fun observeData() {
        super.observeData()
        // Both observers use this component as owner; a missing model means nothing is observed.
        context.getLogicModel(TLCruiseModel::class.java)?.lightData?.observe(this) {
            updateVisibility(it)
        }

        context.getUiModel(ScaleLevelLogoViewModel::class.java)?.getShowModels()?.observe(this) {
            updateLogo(it)
        }
    }
}
