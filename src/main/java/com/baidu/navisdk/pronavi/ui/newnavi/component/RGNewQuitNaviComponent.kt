package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager

/**
 * The quit button of the new bottom bar: a click asks the user to confirm, then ends the guidance.
 */
class RGNewQuitNaviComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    override fun getContainerViewId(): Int = R.id.bnav_rg_new_quit_container

    override fun initView(type: Int, root: View?): View? = TextView(context.activity).apply {
        id = R.id.bnav_rg_new_quit_btn
        setText(R.string.nsdk_rg_new_quit_navi)
        setBackgroundResource(R.drawable.nsdk_rg_new_bottom_btn_bg)
        setOnClickListener { RouteGuideManager.getInstance().quitNavi(0, true) }
    }
}
