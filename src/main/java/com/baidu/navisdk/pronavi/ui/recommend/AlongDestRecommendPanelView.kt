package com.baidu.navisdk.pronavi.ui.recommend

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.DataCenterLiteBizContext
import com.baidu.navisdk.pronavi.widget.BNMarqueeFadeTextView

/**
 * The panel of an along-route ([type] 0) or destination ([type] 1) recommendation: the poi's
 * title, its distance and unit, its subtitle, and its tags (with the price of a destination
 * offer) looping one after another. The latest data is kept, so a panel built after it came
 * shows it; a tap anywhere on the panel reaches the listener.
 */
class AlongDestRecommendPanelView(private val tag: String, private val type: Int) {

    /** Hears a tap on the panel. */
    interface OnPanelClickListener {
        fun onPanelClick()
    }

    private var listener: OnPanelClickListener? = null
    private var data: AlongDestRecommendShowModel? = null
    private var titleView: TextView? = null
    private var metersView: TextView? = null
    private var unitView: TextView? = null
    private var detailView: TextView? = null
    private var loopView: BNMarqueeFadeTextView? = null
    private var dividerView: View? = null

    fun setListener(listener: OnPanelClickListener?) {
        this.listener = listener
    }

    fun getRecommendData(): AlongDestRecommendShowModel? = data

    /** Builds the panel's view in [parent]'s layout (not attached) and shows the data kept. */
    fun onCreateView(parent: ViewGroup, orientation: Int, context: DataCenterLiteBizContext, isBucket: Boolean): View {
        stopTextAnimation()
        val root = context.inflateView(R.layout.nsdk_layout_rg_accident_recommend_panel, parent, false, tag)
        titleView = root.findViewById(R.id.bnav_rg_recomend_title)
        metersView = root.findViewById(R.id.bnav_rg_accident_after_meters)
        unitView = root.findViewById(R.id.bnav_rg_accident_after_unit)
        detailView = root.findViewById(R.id.accident_detail)
        loopView = root.findViewById(R.id.bnav_rg_accident_loop_recommend)
        dividerView = root.findViewById(R.id.divider_layout)
        root.findViewById<View>(R.id.bnav_rg_recommend_panel)?.setOnClickListener { listener?.onPanelClick() }
        updateRecommendData(data)
        return root
    }

    fun updateRecommendData(data: AlongDestRecommendShowModel?) {
        this.data = data ?: return
        titleView?.text = data.boardTitle
        metersView?.text = data.showDistStr
        unitView?.text = data.showDistUnit
        detailView?.text = data.boardSubtitle
        applyColors(data)
        val items = ArrayList<CharSequence>()
        data.recTag?.filterTo(items) { it.isNotEmpty() }
        if (type == 1 && data.discountPrice > 0) items.add(formatPrice(data))
        loopView?.let {
            it.reset()
            it.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            if (items.isNotEmpty()) it.setMarqueeData(items)
        }
        dividerView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun formatPrice(data: AlongDestRecommendShowModel): String =
        if (data.originPrice > data.discountPrice) "¥${price(data.discountPrice)} (¥${price(data.originPrice)})" else "¥${price(data.discountPrice)}"

    private fun price(value: Float): String = if (value % 1f == 0f) value.toInt().toString() else value.toString()

    /** The style's colours; 0 keeps the layout's. */
    private fun applyColors(data: AlongDestRecommendShowModel) {
        val along = data.alongRecommendStyle
        val dest = data.destRecommendStyle
        val title = if (type == 1) dest?.titleColor ?: 0 else along?.titleColor ?: 0
        val subTitle = if (type == 1) dest?.subTitleColor ?: 0 else along?.subTitleColor ?: 0
        if (title != 0) titleView?.setTextColor(title)
        if (subTitle != 0) detailView?.setTextColor(subTitle)
        if (type == 0) {
            along?.distDigitColor?.takeIf { it != 0 }?.let { metersView?.setTextColor(it) }
            along?.distUnitColor?.takeIf { it != 0 }?.let { unitView?.setTextColor(it) }
            along?.labelTextColor?.takeIf { it != 0 }?.let { loopView?.setTextColor(it) }
        }
    }

    /** Stops the tags' loop. */
    fun stopTextAnimation() {
        loopView?.reset()
    }

    /** The panel became visible again: the tags' loop starts over. */
    fun onVisibleChange() {
        updateRecommendData(data)
    }
}
