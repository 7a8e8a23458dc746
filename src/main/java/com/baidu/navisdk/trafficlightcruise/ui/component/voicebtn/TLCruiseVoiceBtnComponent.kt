/*
 * Drives the voice toggle button on the traffic-light cruise page. It finds the button, icon and
 * label inside the view handed to createView, then keeps them in step with the cruise voice mode
 * and the traffic light data. Any one of three conditions hides the button: a landscape layout on
 * a landscape screen, voiceEnabled turned off by the live data, or the create-view flag
 * isVoiceVisible being false. Layout, configuration and style callbacks re-read the current mode,
 * using 2 when the voice model is absent. The MARGIN_UPDATE API lets the page push margins, except
 * on a tablet in landscape, and a click runs the route guide command through the API center.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.voicebtn

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.cruise.logic.CruiseCommands
import com.baidu.navisdk.cruise.logic.model.CruiseVoiceModel
import com.baidu.navisdk.cruise.ui.CruiseUiCommands
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class TLCruiseVoiceBtnComponent(ctx: TLCruiseUiContext) : CruiseComponent<TLCruiseUiContext>(ctx) {

    private var voiceButton: View? = null
    private var voiceIcon: ImageView? = null
    private var voiceText: TextView? = null
    /**
     * Last value seen in the traffic light data; it starts true so the button can show before the
     * first update arrives.
     */
    private var voiceEnabled: Boolean = true

    override fun getComponentName(): String = "CruiseVoiceBtnComponent"

    private val voiceButtonId: Int
        get() = R.id.bnav_tl_cruise_voice_btn

    /**
     * The button itself, not the whole surrounding view, is reported as this component's content.
     */
    override fun getContentView(): View? {
        return voiceButton
    }

    override fun createView(id: Int, view: View?): View? {
        // Lookup happens inside the view passed in; a null view leaves all three references null,
        // so every later update does nothing.
        voiceButton = view?.findViewById(voiceButtonId)
        voiceIcon = voiceButton?.findViewById(R.id.bnav_tl_cruise_voice_icon)
        voiceText = voiceButton?.findViewById(R.id.bnav_tl_cruise_voice_text)
        return voiceButton
    }

    override fun onBindModels() {
        super.onBindModels()
        val voiceModel = pageContext().getLogicModel(CruiseVoiceModel::class.java)
        voiceModel?.voiceModeData()?.observe(this@TLCruiseVoiceBtnComponent, Observer { mode ->
            if (LogModule.CRUISE.isEnabled()) {
                LogModule.CRUISE.log(tag, "voiceModeChange to $mode")
            }
            updateVoiceMode(mode)
        })

        this.uiContext.getLogicModel(TLCruiseModel::class.java)?.trafficLightLiveData()
            ?.observe(this@TLCruiseVoiceBtnComponent, Observer<TrafficLightData> { data ->
                voiceEnabled = data.isVoiceEnabled
                // updateVisibility also reattaches the click listener on every data change.
                updateVisibility()
            })
    }

    override fun onUpdateStyle(refresh: Boolean) {
        val voiceModel = pageContext().getLogicModel(CruiseVoiceModel::class.java)
        // Falls back to mode 2 when the voice model is missing, so the quiet look is shown.
        updateVoiceMode(voiceModel?.voiceMode() ?: 2)
    }

    override fun onLayoutChanged() {
        super.onLayoutChanged()
        updateVisibility()
        updateMargins()
        val voiceModel = pageContext().getLogicModel(CruiseVoiceModel::class.java)
        updateVoiceMode(voiceModel?.voiceMode() ?: 2)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateVisibility()
        updateMargins()
        val voiceModel = pageContext().getLogicModel(CruiseVoiceModel::class.java)
        updateVoiceMode(voiceModel?.voiceMode() ?: 2)
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        // Answered with null whether or not margins were applied; on a tablet in landscape the
        // margins set by resetMargins are kept.
        if (api.getType() == CruiseUiCommands.CruiseCommandGroup.MARGIN_UPDATE.getCommand()) {
            if (!pageContext().isTabletMode || !pageContext().isLandscapeScreen) {
                // paramA, paramB and paramC are read as Int left, top and right margins.
                val marginLeft = api.getParam("paramA") as Int
                val marginTop = api.getParam("paramB") as Int
                val marginRight = api.getParam("paramC") as Int
                applyMargin(marginLeft, marginTop, marginRight)
            }
            return null
        }
        return super.handleApi(api)
    }

    /**
     * Tablet landscape anchors the button with left and bottom margins; every other case uses a
     * negative top margin to pull it upward, plus a right margin.
     */
    override fun resetMargins(params: ViewGroup.MarginLayoutParams?) {
        if (pageContext().isTabletMode && pageContext().isLandscapeScreen) {
            params?.setMargins(
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_icar_tl_cruise_voice_btn_margin_left),
                0,
                0,
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_icar_tl_cruise_voice_btn_margin_bottom)
            )
        } else {
            params?.setMargins(
                0,
                -JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_tl_cruise_top_widget_neg_spaceing),
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_tl_cruise_voice_btn_margin_right),
                0
            )
        }
    }

    private fun updateVisibility() {
        // Hidden only when both the layout and the screen are landscape.
        val landscapeHidden = pageContext().isLandscapeLayout && pageContext().isLandscapeScreen
        if (landscapeHidden || !voiceEnabled) {
            voiceButton?.visibility = View.GONE
        } else {
            voiceButton?.visibility = View.VISIBLE
        }
        voiceButton?.setOnClickListener {
            if (LogModule.CRUISE.isEnabled()) {
                LogModule.CRUISE.log(tag, "onClick mVoiceBtn")
            }
            this.uiContext.logicFrame.getLogicContext().apiCenter
                .execApi("CruiseRouteGuideService")
                .setCommand(CruiseCommands.CruiseCommandGroup.ROUTE_GUIDE.getCommand())
                .execute()
        }
        // Checked last so the create-view flag overrides the VISIBLE set above.
        if (!this.uiContext.createViewData().isVoiceVisible) {
            voiceButton?.visibility = View.GONE
        }
    }

    private fun updateMargins() {
        val layoutParams = voiceButton?.layoutParams
        // Only phones get the negative top margin here; tablets are left unchanged.
        if (layoutParams is ViewGroup.MarginLayoutParams && !pageContext().isTabletMode) {
            layoutParams.topMargin = -ViewUtils.dimenToPx(R.dimen.nsdk_tl_cruise_top_widget_neg_spaceing)
        }
    }

    /**
     * Picks the icon, label and colour in one branch so the three always agree. For example, modes
     * 0 or 1 give the open icon, play text and normal colour, while 2 gives the quiet set in red.
     */
    private fun updateVoiceMode(mode: Int) {
        val textColor: Int
        // mode 2 shows the quiet state
        if (mode != 2) {
            voiceIcon?.let { ViewUtils.setImageResource(it, R.drawable.nsdk_drawable_rg_cp_voice_open_off) }
            voiceText?.text = this.uiContext.getString(R.string.tl_cruise_voice_text_play)
            textColor = R.color.tl_cruise_normal_text_color
        } else {
            voiceIcon?.let { ViewUtils.setImageResource(it, R.drawable.nsdk_drawable_rg_cp_voice_quiet_red) }
            voiceText?.text = this.uiContext.getString(R.string.tl_cruise_voice_text_quiet)
            textColor = R.color.nsdk_tl_cruise_voice_red
        }
        // The colour is applied after the branch, so both states share one call.
        voiceText?.let {
            ViewUtils.setTextColor(it, textColor)
        }
    }
}
