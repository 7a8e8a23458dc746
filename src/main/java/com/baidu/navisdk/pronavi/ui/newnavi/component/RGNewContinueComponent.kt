package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM

/**
 * The continue-navigation button of the new bottom bar: it shows while the map is browsed, and a
 * click leaves the browsing for the guidance.
 */
class RGNewContinueComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    override fun getContainerViewId(): Int = R.id.bnav_rg_new_continue_container

    override fun initView(type: Int, root: View?): View? = TextView(context.activity).apply {
        id = R.id.bnav_rg_new_continue_btn
        setText(R.string.nsdk_rg_new_continue_navi)
        setBackgroundResource(R.drawable.nsdk_rg_new_bottom_btn_bg)
        visibility = if (RouteGuideFSM.getInstance().isBrowseState()) View.VISIBLE else View.GONE
        // "退出游览态": leave the browse state
        setOnClickListener { RouteGuideFSM.getInstance().run("\u9000\u51fa\u6e38\u89c8\u6001") }
    }

    override fun onEnterFsm(fromState: String?, toState: String?, actionParam: Bundle?) {
        super.onEnterFsm(fromState, toState, actionParam)
        view?.visibility = if (RouteGuideFSM.getInstance().isBrowseState()) View.VISIBLE else View.GONE
    }
}
