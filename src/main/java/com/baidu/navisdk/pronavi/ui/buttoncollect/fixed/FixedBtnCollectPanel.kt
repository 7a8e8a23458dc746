package com.baidu.navisdk.pronavi.ui.buttoncollect.fixed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.BaseBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.MultiMapSwitchBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.OnWaySearchBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.VoiceQuietBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.actions.RouteShareBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.actions.TunnelSwitchBtnLogic
import com.baidu.navisdk.pronavi.widget.RGImageTextBtn
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.api.setting.SettingManager

/**
 * The page's fixed button collection, which the bottom bar's more button opens: one button per
 * button logic (voice quiet, route share, multi-map switch, on-way search, tunnel switch). A
 * button shows while its logic says it is visible, in its logic's look; a click runs the logic,
 * then the collection looks again.
 */
class FixedBtnCollectPanel(private val uiContext: RouteGuideUiContext) : LinearLayout(uiContext.activity) {

    private val logics: List<BaseBtnLogic> = listOf(
        VoiceQuietBtnLogic(uiContext), RouteShareBtnLogic(), MultiMapSwitchBtnLogic(),
        OnWaySearchBtnLogic(true), TunnelSwitchBtnLogic()
    )

    private val buttons = HashMap<BaseBtnLogic, RGImageTextBtn>()

    init {
        orientation = VERTICAL
        visibility = View.GONE
        logics.forEach { logic ->
            logic.setButtonData(initialData(logic))
            val button = RGImageTextBtn(context, null, 0, R.drawable.bnav_rg_btn_new_transparency_bg)
            val size = (ICON_DP * resources.displayMetrics.density).toInt()
            button.getIcon().layoutParams = LayoutParams(size, size).apply { marginEnd = size / 3 }
            button.getText().setTextColor(Color.WHITE)
            button.setPadding(size / 3, size / 3, size, size / 3)
            button.setOnClickListener {
                logic.onClick(uiContext, it, null)
                refresh()
            }
            buttons[logic] = button
            addView(button)
        }
    }

    /** The look a logic's button starts with, before the logic restyles it. */
    private fun initialData(logic: BaseBtnLogic) = BaseBtnLogic.BtnData().also { data ->
        when (logic) {
            is VoiceQuietBtnLogic -> {
                logic.setButtonData(data)
                logic.updateButtonView(SettingManager.getInstance().getVoiceMode())
            }
            is RouteShareBtnLogic -> {
                data.setIcon(R.drawable.nsdk_rg_btn_route_share)
                data.setText(ViewUtils.getString(R.string.nsdk_string_rg_btn_route_share))
                data.setForceShow(true)
            }
            is MultiMapSwitchBtnLogic -> {
                val state = uiContext.getLogicModel(HdEngineDataModel::class.java)?.mapTypeLiveData?.value?.mapMode ?: MapMode.D2
                val style = MultiMapSwitchBtnLogic.buildButtonStyle(state, state)
                data.setIcon(style.first)
                data.setText(style.second[0])
            }
            is OnWaySearchBtnLogic -> {
                data.setIcon(R.drawable.nsdk_rg_btn_onway_search)
                data.setText(ViewUtils.getString(R.string.nsdk_string_rg_btn_onway_search))
            }
            is TunnelSwitchBtnLogic -> {
                data.setIcon(R.drawable.nsdk_drawable_switch_outside_tunnel)
                data.setText(ViewUtils.getString(R.string.nsdk_string_rg_tunnel_switch_out))
            }
        }
    }

    /** Shows each button whose logic is visible, with its logic's icon and text. */
    fun refresh() {
        logics.forEach { logic ->
            val button = buttons[logic] ?: return@forEach
            val data = logic.getButtonData()
            data?.getIcon()?.takeIf { it != 0 }?.let { button.setIcon(it) }
            button.setTextContent(data?.getText())
            data?.getTextColor()?.takeIf { it != 0 }?.let { button.setTextColor(it) }
            button.isSelected = logic.isActive(uiContext)
            button.visibility = if (logic.isVisible(uiContext)) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        /** The size of a button's icon. */
        const val ICON_DP = 24
    }

    /** Opens or closes the collection. */
    fun setOpen(open: Boolean) {
        if (open) refresh()
        visibility = if (open) View.VISIBLE else View.GONE
    }
}
