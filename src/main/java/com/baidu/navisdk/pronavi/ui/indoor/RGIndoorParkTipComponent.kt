/*
 * Turns indoor-parking updates from IndoorParkViewModel into route-guide notifications and toasts.
 * onCreate observes four view-model values and sends each one to its own handler. The three
 * notification handlers ask RouteGuideController whether an operable notification with their id
 * may show. If it may, they build it through IndoorParkNotification with a listener whose buttons
 * call back into the view model and record user-op statistics. onDestroy hides the notification
 * with id 129, the one the Bluetooth prompt uses.
 */
package com.baidu.navisdk.pronavi.ui.indoor

import android.content.Intent
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.pronavi.data.vm.indoorpark.IndoorParkViewModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkNotification
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGIndoorParkTipComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * Resolved from the UI context on first use and may be null, so every use below goes through a
     * safe call; if it is null, onCreate registers no observers.
     */
    private val indoorParkViewModel by lazy { context.getUiModel(IndoorParkViewModel::class.java) }

    override fun onCreate() {
        super.onCreate()
        // Each observer uses this component as its owner; the primary, tertiary and secondary
        // icons and the title feed the Bluetooth, arrive-stall, parking-space and error handlers
        // respectively.
        indoorParkViewModel?.run {
            primaryIconLive?.observe(this@RGIndoorParkTipComponent) {
                handleBluetoothTip(it)
            }
            tertiaryIconLive?.observe(this@RGIndoorParkTipComponent) {
                handleArriveStallTip(it)
            }
            secondaryIconLive?.observe(this@RGIndoorParkTipComponent) {
                handleParkSpaceClick(it)
            }
            titleLive?.observe(this@RGIndoorParkTipComponent) {
                showNaviError(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only id 129 is hidden here, so the arrive-stall (128) and blank-space (130)
        // notifications are not closed when this component is destroyed.
        dismissOperableNotification()
    }

    override fun getName(): String {
        return "IndoorParkTipComponent"
    }

    /**
     * 关闭当前操作浮层
     */
    private fun dismissOperableNotification() {
        RouteGuideController.getInstance().hideOperableNotification(129)
    }

    /**
     * State 1 hides the prompt; any other value, null included, tries to show it.
     */
    private fun handleBluetoothTip(state: Int?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "handleBlueToothTip: $state")
        }
        if (state == 1) {
            dismissOperableNotification()
        } else {
            //检查sdk外部是否有互斥显示浮层，若有则直接返回，不显示
            if (!RouteGuideController.getInstance().allowOperableNotificationShow(129)) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(tag, "showOpenBluetoothNotification allowOperableNotificationShow return false!")
                }
                return
            }
            //显示蓝牙开启fail浮层
            IndoorParkNotification.showOpenBluetoothNotification(object : MapModeSubview3.SubViewListener {
                override fun onAutoHide() {
                    //操作超时，浮层消失
                }

                override fun onConfirmClick() {
                    //处理跳转蓝牙开启界面
                    startBluetoothSetting()
                }

                // Unlike the arrive-stall exits, this one passes false to quitNavi.
                override fun onCancelClick() {
                    //退出导航
                    UserOpStatistics.getInstance().add("3.v.a", "3", "2", null)
                    //退出当前导航
                    indoorParkViewModel?.quitNavi(false)
                }

            }).show()
        }
    }

    private fun handleArriveStallTip(iconState: Int?) {
        if (iconState == null) {
            return
        }
        //无论点击什么事件 检查sdk外部是否有互斥显示浮层，若有则直接返回，不显示
        if (!RouteGuideController.getInstance().allowOperableNotificationShow(128)) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(tag, "showArriveStallNotification allowOperableNotificationShow false")
            }
            return
        }
        // Runs only after the id 128 check has passed, before the notification is built.
        RouteGuideController.getInstance().prepareOperableNotification()
        //显示UI
        IndoorParkNotification.showArriveStallNotification(indoorParkViewModel?.getDestinationName(),
                indoorParkViewModel?.isIndoorPark() ?: false, object : MapModeSubview3.SubViewListener {
            // Auto-hide and confirm both end in quitNavi(true), but only confirm also records the
            // 3.y.7 action; cancel keeps navigating through enterIndoorPark(false).
            override fun onAutoHide() {
                //自动消失 退出导航
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(tag, "showArriveStallNotification-> AutoHide!")
                }

                UserOpStatistics.getInstance().add("3.v.a", "2", "2", null)

                indoorParkViewModel?.quitNavi(true)
            }

            override fun onCancelClick() {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(tag, "showArriveStallNotification-> 更多车位!")
                }
                // 点击更多车位按钮
                UserOpStatistics.getInstance().add("3.y.7", null, "1", null)
                indoorParkViewModel?.enterIndoorPark(false)
            }

            override fun onConfirmClick() {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.log(tag, "showArriveStallNotification-> quitNavi!")
                }

                UserOpStatistics.getInstance().add("3.y.7", null, "2", null)
                UserOpStatistics.getInstance().add("3.v.a", "2", "2", null)

                indoorParkViewModel?.quitNavi(true)
            }
        }).show()

        //记录车位选择确认导航frame出现
        UserOpStatistics.getInstance().add("3.y.7", "1", null, null)
    }


    private fun handleParkSpaceClick(state: Int?) {
        if (state == null) {
            return
        }
        // Called for every non-null state, including 5, 6 and unhandled values, and before the id
        // 130 check; the arrive-stall path prepares only after its check.
        RouteGuideController.getInstance().prepareOperableNotification()
        if (state == 4) {
            //检查sdk外部是否有互斥显示浮层，若有则直接返回，不显示
            if (!RouteGuideController.getInstance().allowOperableNotificationShow(130)) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(tag, "onClickIndoorParkSpace allowOperableNotificationShow false")
                }
                return
            }
            //显示空车位ui
            IndoorParkNotification.showBlankSpaceNotification(indoorParkViewModel?.getMainText(), object : MapModeSubview3.SubViewListener {
                override fun onAutoHide() {
                    //操作超时，浮层消失
                }

                override fun onCancelClick() {
                    indoorParkViewModel?.onPoiClick(false)
                }

                override fun onConfirmClick() {
                    indoorParkViewModel?.onPoiClick(true)
                }

            }).show()
        } else {
            // States other than 4, 5 and 6 produce no UI, only the prepare call above.
            when (state) {
                5 -> TipTool.onCreateToastDialog(context.getContext(), "当前车位被占用")
                6 -> TipTool.onCreateToastDialog(context.getContext(), "当前车位不可用")
            }
        }
    }

    private fun startBluetoothSetting() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "startBluetoothSetting->")
        }
        // 开启蓝牙
        val intent = Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
        // With no current activity the safe call skips the launch; the result for request code
        // 0x100C goes to that activity, not to this component.
        AppContextHolder.getInstance().getActivity()?.startActivityForResult(intent, 0x100C)
    }

    /**
     * Both the toast and the log run only when PRO_NAV logging is enabled, so otherwise an error
     * title produces no visible output.
     */
    private fun showNaviError(msg: String?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            val errorMsg = "--------$msg---------"
            TipTool.onCreateToastDialog(AppContextHolder.getInstance().getActivity(), errorMsg)
            LogModule.PRO_NAV.log(tag, "室内导航错误!! $errorMsg")
        }
    }


}
