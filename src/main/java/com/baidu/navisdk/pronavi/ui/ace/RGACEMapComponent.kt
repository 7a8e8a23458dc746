package com.baidu.navisdk.pronavi.ui.ace

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.AcePanelModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The green-wave (ACE) layer of the guidance map on a phone: while the car is on a green-wave line,
 * the lines that the ACE service puts in the page's AcePanelModel show over the map; they hide when
 * the car leaves the line, or while the page hides the ACE view.
 */
class RGACEMapComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    override fun getContainerViewId(): Int = R.id.bnav_rg_ace_container

    override fun initView(type: Int, root: View?): View? = TextView(context.activity).apply {
        setBackgroundColor(Color.rgb(0x1B, 0x8A, 0x3C))
        setTextColor(Color.WHITE)
        setPadding(24, 12, 24, 12)
        visibility = View.GONE
    }

    override fun observeLiveData() {
        super.observeLiveData()
        val model = context.getLogicModel(AcePanelModel::class.java)
        model.textLinesLiveData.observe(this) { refresh(model) }
        model.aceStateLiveData.observe(this) { refresh(model) }
    }

    private fun refresh(model: AcePanelModel) {
        val text = view as? TextView ?: return
        val lines = model.textLinesLiveData.value.orEmpty()
        val state = model.aceStateLiveData.value
        text.text = lines.joinToString("\n")
        text.visibility = if (state != null && state.isInGreen && !state.isHideView && lines.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
