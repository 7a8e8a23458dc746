/*
 * Decides whether the multi-map switch button is shown during route guidance, flips the multi-map
 * panel's visibility value on a tap, and supplies the icon, label texts and color for each
 * map-mode option. isVisible reads guide state and HD engine data from the UI context's logic
 * models and global navigation singletons, and returns false at the first hiding condition.
 * onClick does no view work itself; it only writes the visibility LiveData held by
 * FixedButtonViewModel, so whatever observes that value renders the change. buildButtonStyle is a
 * stateless companion helper.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic

import android.view.View
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapMode
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.fixed.FixedButtonViewModel
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.ClickUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule

open class MultiMapSwitchBtnLogic : BaseBtnLogic() {

    /**
     * The checks run in a fixed order, and the first one that fails hides the button and writes a
     * log line. With a null uiContext both yaw flags default to false, but the HD data check also
     * defaults to false, so a null context ends hidden.
     */
    override fun isVisible(uiContext: RouteGuideUiContext?): Boolean {
        // 偏航中，不展示
        val isYawing =
            uiContext?.getLogicModel(RouteGuideModel::class.java)?.guideState?.isYawing ?: false
        // 模拟偏航中
        val isFakeYawing =
            uiContext?.getLogicModel(RouteGuideModel::class.java)?.guideState?.isFakeYawing
                ?: false
        if (isYawing || isFakeYawing) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGMultiMapSwitchBtnLogic", "MultiMapSwitchBtn Gone: yawing")
            }
            return false
        }

        // mock导航
        val isMockNavi = RouteGuideApi.getInstance().isSimulation2()
        if (isMockNavi) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGMultiMapSwitchBtnLogic", "MultiMapSwitchBtn Gone: isMockNavi")
            }
            return false
        }

        // HD 本地数据是否正常
        val isHasHDEngineData =
            uiContext?.getLogicModel(HdEngineDataModel::class.java)?.hasHdEngineData() ?: false
        // A missing HdEngineDataModel counts as no HD data, so the button stays hidden until that
        // model exists and reports data.
        if(!isHasHDEngineData) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGMultiMapSwitchBtnLogic", "MultiMapSwitchBtn Gone: isHasHDEngineData")
            }
            return false
        }

        // 若处在Fullview态，则不展示
        val currentState = uiContext?.currentGlassState
        // The state is compared as a plain string, so a null glass state does not match and passes
        // this check.
        if (currentState == "Fullview") {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGMultiMapSwitchBtnLogic", "MultiMapSwitchBtn Gone: Fullview")
            }
            return false
        }

        // 满足任一条件则不展示
        val isLevelOne = NavConfig.getInstance().isLevelOne()
        // This line is reached only after every hiding check above passes, and a level-one config
        // still forces the button hidden.
        return !isLevelOne && !RouteGuideManager.getInstance().guideDataModel
    }

    /**
     * On a fast repeated click this returns false and changes nothing. Otherwise it returns true,
     * even when the view model or its LiveData is absent and nothing toggles.
     */
    override fun onClick(uiContext: RouteGuideUiContext, view: View, data: Any?): Boolean {
        // 按钮快速点击限制
        if (ClickUtils.isFastClick("rgOnClickMultiMapSwitchBtn")) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGMultiMapSwitchBtnLogic", "RGMultiMapSwitchBtnLogic.onClick() -> fast click, return!!!")
            }
            return false
        }

        // 此处直接修改对应模型数据，该按钮不做任何 UI 处理
        uiContext.getUiModel(FixedButtonViewModel::class.java)?.getMultiMapVisibility()?.let { live ->
            live.value = if (live.value == 0) 8 else 0
        }
        // The toggle above treats 0 and 8 as View.VISIBLE and View.GONE. A value of 0 becomes 8,
        // while 8 or a null value becomes 0, so an unset value first shows the panel.
        return true
    }

    companion object {
        /**
         * Returns a triple of drawable resource, label texts and color resource. The filled
         * drawable and selected color are used only when curState equals the option being styled;
         * otherwise the outlined drawable and unselected color are used. For example,
         * buildButtonStyle(MapMode.D3, MapMode.D2) gives the D3 unselected drawable, its two texts
         * and the unselected color.
         */
        fun buildButtonStyle(multiMapState: MapMode, curState: MapMode): Triple<Int, Array<CharSequence>, Int> {
            return when (multiMapState) {
                MapMode.D2 -> {
                    if (curState == multiMapState) {
                        // 2D填充样式
                        Triple(
                            R.drawable.nsdk_rg_multi_map_d2_selected,
                            arrayOf<CharSequence>(ViewUtils.getString(R.string.bnav_switch_multi_map_state_d2)),
                            R.color.bnav_switch_btn_selected_color
                        )
                    } else {
                        // 2D边框样式
                        Triple(
                            R.drawable.nsdk_rg_multi_map_d2_unselected,
                            arrayOf<CharSequence>(ViewUtils.getString(R.string.bnav_switch_multi_map_state_d2)),
                            R.color.bnav_switch_btn_unselected_color
                        )
                    }
                }

                // Only the D3 option carries a second label entry, a fixed literal not read from
                // resources, so callers must handle arrays of one or two texts.
                MapMode.D3 -> {
                    if (curState == multiMapState) {
                        // 3D填充样式
                        Triple(
                            R.drawable.nsdk_rg_multi_map_d3_selected,
                            arrayOf<CharSequence>(ViewUtils.getString(R.string.bnav_switch_multi_map_state_d3), "模式切换"),
                            R.color.bnav_switch_btn_selected_color
                        )
                    } else {
                        // 3D边框样式
                        Triple(
                            R.drawable.nsdk_rg_multi_map_d3_unselected,
                            arrayOf<CharSequence>(ViewUtils.getString(R.string.bnav_switch_multi_map_state_d3), "模式切换"),
                            R.color.bnav_switch_btn_unselected_color
                        )
                    }
                }

                MapMode.SPLIT -> {
                    if (curState == multiMapState) {
                        // 文字填充样式
                        Triple(
                            R.drawable.nsdk_rg_multi_map_split_selected,
                            arrayOf<CharSequence>(ViewUtils.getString(R.string.bnav_switch_multi_map_state_split)),
                            R.color.bnav_switch_btn_selected_color
                        )
                    } else {
                        // 文字边框样式
                        Triple(
                            R.drawable.nsdk_rg_multi_map_split_unselected,
                            arrayOf<CharSequence>(ViewUtils.getString(R.string.bnav_switch_multi_map_state_split)),
                            R.color.bnav_switch_btn_unselected_color
                        )
                    }
                }

                else -> {
                    // Any other MapMode falls back to the selected D2 style, whatever curState is.
                    Triple(
                        R.drawable.nsdk_rg_multi_map_d2_selected,
                        arrayOf<CharSequence>(ViewUtils.getString(R.string.bnav_switch_multi_map_state_d2)),
                        R.color.bnav_switch_btn_selected_color
                    )
                }
            }
        }
    }
}
