package com.baidu.navisdk.pronavi.ui.park.top

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.baidu.navisdk.api.common.data.destrec.DestRecInfo2
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The destination parking tip's panel in the bucket: the recommended lot's name and its spaces
 * (the spaces left out of the total when the lot tells them, else the total alone). Its view is
 * built once, by [createView], and filled by [setData].
 */
class ParkTopPanel(private val uiContext: RouteGuideUiContext) {

    private var rootView: View? = null
    private var nameView: TextView? = null
    private var spaceView: TextView? = null
    private var data: DestRecInfo2? = null

    /** The panel's view, built on the first call in [context]. */
    fun createView(context: Context, parentView: ViewGroup?, orientation: Int, forceLayout: Boolean): View {
        rootView?.let { return it }
        val view = LayoutInflater.from(context).inflate(R.layout.nsdk_layout_rg_park_top_panel, parentView, false)
        nameView = view.findViewById(R.id.bnav_rg_park_top_name)
        spaceView = view.findViewById(R.id.bnav_rg_park_top_space)
        rootView = view
        data?.let { bind(it) }
        return view
    }

    fun getView(): View? = rootView

    fun setVisible(visible: Boolean) {
        rootView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows the lot of [info]; null leaves what shows. */
    fun setData(info: DestRecInfo2?) {
        data = info ?: return
        bind(info)
    }

    private fun bind(info: DestRecInfo2) {
        nameView?.text = info.name.orEmpty()
        val context = rootView?.context ?: uiContext.activity
        spaceView?.text = when {
            info.parkTotal <= 0 -> ""
            info.parkLeft >= 0 && info.dynamic != 0 ->
                context.getString(R.string.nsdk_string_rg_park_top_space, info.parkLeft, info.parkTotal)
            else -> context.getString(R.string.nsdk_string_rg_park_top_space_total, info.parkTotal)
        }
    }
}
