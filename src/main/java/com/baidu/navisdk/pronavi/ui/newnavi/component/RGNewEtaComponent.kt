/*
 * Fills one TextView in the new ETA container: initView builds the view, and each emission of the
 * destination view model's live data formats remaining distance, remaining time and arrival time
 * into a single string set on it.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.DestShowViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The ETA of the new bottom bar: remaining distance, time and arrival, from the page's ETA data.
 */
class RGNewEtaComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    override fun getContainerViewId(): Int = R.id.bnav_rg_new_eta_container

    override fun initView(type: Int, root: View?): View? = TextView(context.activity).apply {
        id = R.id.bnav_rg_new_eta_text
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // The view is reached through a safe cast, so an emission that comes while the view is not
        // a TextView sets nothing and the next emission fills it.
        context.getUiModel(DestShowViewModel::class.java).getDestShowLiveData().observe(this) {
            (view as? TextView)?.text = context.activity.getString(
                R.string.nsdk_rg_new_eta, it.remainDistS, it.remainTimeS, it.arriveTimeS
            )
        }
    }
}
