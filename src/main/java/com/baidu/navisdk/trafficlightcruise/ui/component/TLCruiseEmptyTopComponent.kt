/*
 * Shows or hides the empty top layout according to the traffic light data of TLCruiseModel.
 * observeData subscribes with this component as lifecycle owner. Each emitted TrafficLightData
 * sets the layout VISIBLE when isTopVisible() is true and GONE otherwise.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component

import android.view.View
import androidx.annotation.IdRes
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext

/**
 * 红绿灯巡航 - 空顶部控制组件
 */
class TLCruiseEmptyTopComponent(
    context: TLCruiseUiContext
) : CruiseComponent<TLCruiseUiContext>(context) {

    override fun getComponentName(): String = "CruiseEmptyTopComponent"

    private var topLayout: View? = null

    @IdRes
    private fun getTopLayoutId(): Int {
        return R.id.rr_empty_top_layout
    }

    override fun bindViews(index: Int, parentView: View?): View? {
        // Null when parentView is null or has no view with this id; later updates are then
        // ignored.
        topLayout = parentView?.findViewById(getTopLayoutId())
        return topLayout
    }

    override fun observeData() {
        super.observeData()
        val model = context.getLogicModel(TLCruiseModel::class.java)
        // Without a TLCruiseModel or its LiveData, no subscription is made and the layout keeps
        // its inflated visibility.
        model?.getTrafficLightData()?.observe(this) { trafficLightData ->
            updateVisibility(trafficLightData)
        }
    }

    private fun updateVisibility(trafficLightData: TrafficLightData) {
        val visible = trafficLightData.isTopVisible()
        topLayout?.let {
            if (!visible) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
        }
    }
}
