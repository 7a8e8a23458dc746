/*
 * Shows destination ETA as a frame that inflates its own layout in init and binds the
 * arrival-time, remaining-time and remaining-distance text views. updateDestinationEtaInfo
 * measures each string with a bold paint against one third of the details layout's width. If any
 * string does not fit, it hides the remaining-time container, and it sets all three texts in every
 * case. The texts can only be set once inflateViews has run, and the constructor makes sure of
 * that.
 */
package com.baidu.navisdk.pronavi.dashboard.bucket.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.DestinationShowModel
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.widget.BNFrameLayout
import com.baidu.navisdk.util.common.LogModule

class RGDashBoardEtaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BNFrameLayout(context, attrs, defStyleAttr) {


    /**
     * These stay null until bindViews runs and remain null if the layout lacks the matching id.
     */
    private var etaDetailsLayout: View? = null

    private var arriveTimeView: TextView? = null

    private var remainTimeContainer: View? = null
    private var remainTimeView: TextView? = null
    private var remainDistView: TextView? = null

    init {
        inflateViews()
    }

    private fun bindViews() {
        etaDetailsLayout = findViewById(R.id.bnav_rg_dash_board_eta_details_layout)
        arriveTimeView = findViewById(R.id.bnav_rg_dash_board_toolbox_arrive_time)
        remainTimeView = findViewById(R.id.bnav_rg_dash_board_toolbox_remain_time)
        remainTimeContainer = findViewById(R.id.bnav_rg_dash_board_toolbox_remain_time_container)
        remainDistView = findViewById(R.id.bnav_rg_dash_board_toolbox_remain_dist)
    }


    /**
     * 计算文本是否能在宽度内显示
     * @param textSize Float?
     * @param text String
     * @param maxWidth Int
     * @return Boolean
     */
    private fun fitsWidth(textSize: Float?, text: String, maxWidth: Int): Boolean {
        // A fresh paint is built on every call; a null textSize leaves the paint's default size.
        val paint = TextPaint().apply {
            textSize?.let { this.textSize = it }
            this.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
        val requiredWidth: Int = paint.measureText(text).toInt()
        // The comparison is strict and toInt drops the fraction, so text measuring exactly
        // maxWidth counts as not fitting.
        return requiredWidth < maxWidth
    }


    /**
     * 更新目的地 ETA信息
     * @param destEtaInfo DestinationShowModel
     */
    fun updateDestinationEtaInfo(destEtaInfo: DestinationShowModel?) {
        if (destEtaInfo == null) {
            if (LogModule.PRO_NAV.isInfoEnabled) {
                LogModule.PRO_NAV.info("RGDashBoardEtaView", "updateDestinationEtaInfo: destEtaInfo == null ")
            }
            return
        }
        // Returns quietly, without logging, if any bound view is missing.
        val arriveTimeView = this.arriveTimeView ?: return
        val remainTimeView = this.remainTimeView ?: return
        val remainDistView = this.remainDistView ?: return
        val remainTimeViewContainer = this.remainTimeContainer ?: return
        // Example: width 600 gives maxWidth 200, and strings measuring 180, 150 and 210 hide the
        // container. Before the first layout pass the width is 0, so every check fails and the
        // container is hidden.
        val maxWidth = etaDetailsLayout!!.width / 3

        val textSize = arriveTimeView.textSize
        val keepSingleLine = fitsWidth(
            textSize, destEtaInfo.arriveTimeS, maxWidth)
                && fitsWidth(textSize, destEtaInfo.remainTimeS, maxWidth)
                && fitsWidth(textSize, destEtaInfo.remainDistS, maxWidth)

        remainTimeViewContainer.visibility = if (keepSingleLine) VISIBLE else GONE
        // Texts are written even when the container is hidden.
        arriveTimeView.text = destEtaInfo.arriveTimeS
        remainTimeView.text = destEtaInfo.remainTimeS
        remainDistView.text = destEtaInfo.remainDistS
    }

    fun inflateViews() {
        // attachToRoot is true, so the layout's children join this frame and bindViews can find
        // them by id.
        ViewUtils.inflateView(context, R.layout.nsdk_layout_rg_dash_board_eta_view, this, true)
        bindViews()
    }
}
