/*
 * Drives a typed button with two types, 16 and 32, each with its own icon, text and statistic
 * codes. isCurrentType rejects every type while the cloud config flag tunnelSwitchEnabled is off.
 * onTypeSelected records a display statistic for the chosen type, and updateButtonState paints the
 * matching icon and text. handleClick records a click, opens the subview for the type, resets the
 * current type to -1 and sends action 1028 to RGBucketGroupComponent.
 */
package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.actions

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class TunnelSwitchBtnLogic : BaseTypedBtnLogic() {

    private val outsideTunnelIcon = R.drawable.nsdk_drawable_switch_outside_tunnel
    private val insideTunnelIcon = R.drawable.nsdk_drawable_switch_inside_tunnel

    /**
     * 将给定的类型转换为对应的隧道按钮类型，不匹配时返回 0
     */
    override fun convertToType(type: Int): Int {
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.log(logTag(), "convertToCorrespondingType: $type")
        }
        // Checks run in order, so if matchType accepts the input for both, 16 wins.
        return when {
            matchType(16, type) -> {
                16
            }

            matchType(32, type) -> {
                32
            }

            else -> {
                0
            }
        }
    }

    override fun isCurrentType(type: Int): Boolean {
        // The flag is read on every call, so a config change applies at the next check.
        if (!CloudConfigManager.getInstance().commonConfig.tunnelSwitchEnabled) {
            if (LogModule.PRO_NAV.isLogEnabled()) {
                LogModule.PRO_NAV.log(logTag(), "isCurrentType: but not open tunnel switch fun")
            }
            return false
        }
        return type == 16
                || type == 32
    }

    override fun updateButtonState() {
        // The return in the last branch leaves updateButtonState itself, because apply is inline.
        // For any other type, or a null btnData, the button keeps its previous icon and text.
        btnData().apply {
            if (currentType() == 16){
                this?.setIcon(outsideTunnelIcon)
                this?.setText(JarUtils.getResources().getString(R.string.nsdk_string_rg_tunnel_switch_out))
            } else if (currentType() == 32){
                this?.setIcon(insideTunnelIcon)
                this?.setText(JarUtils.getResources().getString(R.string.nsdk_string_rg_tunnel_switch_in))
            } else {
                return
            }
        }
    }

    /**
     * 获取按钮描述
     */
    override fun getDescription(): String? {
        // Always null, so this button supplies no description text.
        return null
    }

    override fun handleClick(
        subview: RouteGuideSubView?,
        uiContext: RouteGuideUiContext
    ): Boolean {
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.log(logTag(), "handleClick: ${currentType()}")
        }
        // 确认点击
        if (currentType() == 16) {
            UserOpStatistics.getInstance().add("11.0.11.2","2")
        } else if (currentType() == 32){
            UserOpStatistics.getInstance().add("11.0.27.2","2")
        }
        // A null subview or a type already reset to -1 skips opening, but the reset and the
        // component message below still happen.
        if (subview != null && currentType() != -1) {
            subview.openByType(currentType())
        }
        // After this reset, a second click before another selection opens nothing and records no
        // click statistic.
        setCurrentType(-1)
        uiContext.componentRouter().target("RGBucketGroupComponent")
            .action(1028).send()
        return true
    }

    override fun onTypeSelected(type: Int) {
        // The statistic is chosen from currentType() after the superclass call, so it follows
        // whatever type that call leaves current.
        super.onTypeSelected(type)
        if (currentType() == 16) {
            UserOpStatistics.getInstance().add("11.0.11.2","1")
        } else if (currentType() == 32){
            UserOpStatistics.getInstance().add("11.0.27.2","1")
        }
    }

}
