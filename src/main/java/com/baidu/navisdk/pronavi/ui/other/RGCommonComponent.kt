/*
 * Turns values from the HUD, MAB and route-plan view models into navigation notifications: a
 * Bluetooth prompt, yellow-tip panels, a route-build failure notice and engine toasts. Yellow tips
 * are routed by item type. Type 4 opens a countdown panel under id 145 together with a map
 * element, delayed messages and a button collection. Type 25 is handed to a lazily created
 * RGDestClosingManager, and other types show a simple panel. The Bluetooth prompt registers a
 * broadcast receiver that stays registered until the prompt is dismissed or the component is
 * released. The shared CommonDialog isPanelShow flag marks the type-4 panel as open, and each hide
 * path clears it before tearing down, so a later close callback finds it false and does nothing.
 */
package com.baidu.navisdk.pronavi.ui.other

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.api.yellowtip.data.YellowTipItem
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.MessageBean
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.data.model.MabViewModel
import com.baidu.navisdk.api.routeguide.enginetoast.data.EngineToastData
import com.baidu.navisdk.pronavi.data.model.RoutePlanResultModel
import com.baidu.navisdk.pronavi.data.vm.HudViewModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.BluetoothListenerReceiver
import com.baidu.navisdk.pronavi.logic.service.vdr.VdrService
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.ButtonCollectLogic
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * 导航过程中使用Comman组件管理的弹出物
 */
internal class RGCommonComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /** Shows the engine's toast as a notification for its display time, or hides it. */
    private fun updateEngineToast(show: Boolean, toast: EngineToastData?) {
        // Hiding first means a new toast replaces any toast still on screen, and a call with show
        // false or a null toast just leaves nothing shown.
        RouteGuideController.getInstance().hide(NOTIFICATION_ENGINE_TOAST)
        if (!show || toast == null) return
        // displayDuration is read as seconds: a value of 3 gives 3000 ms, while zero or a negative
        // value falls back to 5000 ms.
        CommonDialog.getInstance().create(NOTIFICATION_ENGINE_TOAST)
            .setTitle(toast.title)
            .setSubText(toast.subText)
            .setAutoHideTime(if (toast.displayDuration > 0) toast.displayDuration * 1000L else 5000L)
            .show()
    }

    /**
     * These ids are what RouteGuideController and CommonDialog use to create, check and remove the
     * two notifications owned by this component.
     */
    companion object {
        private const val NOTIFICATION_HUD_BLUETOOTH_PERMISSION_TIP = 129 //HUD未打开蓝牙权限弹窗提醒
        private const val NOTIFICATION_ENGINE_TOAST = 130 // 引擎气泡提示
    }

    /**
     * Non-null only while the Bluetooth receiver is registered; the register and unregister
     * methods use it as the registration flag, so the receiver is registered at most once and
     * unregistered at most once.
     */
    private var bluetoothReceiver: BluetoothListenerReceiver? = null
    /**
     * Each subscription passes this component as the lifecycle owner, and the bodies below are the
     * only places the incoming values are acted on.
     */
    protected override fun observeViewModels() {
        super.observeViewModels()
        // 蓝牙提示
        mContext.getUiModel(HudViewModel::class.java).getBluetoothTipLiveData().observe(this) {
            handleBluetoothTip(it)
        }
        // 导航黄条提示
        mContext.getUiModel(HudViewModel::class.java).getYellowTipLiveData().observe(this) {
            handleYellowTip(it)
        }
        // 补算提示
        mContext.getLogicModel(MabViewModel::class.java).getSwitchFailLiveData().observe(this) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "mabSwitchFail: $it")
            }
            // Only a value of exactly 0 raises the build-failure notice; null and every other
            // value are just logged.
            if (it != null && it == 0) {
                RouteGuideController.getInstance().showNotification(
                    ViewUtils.getString(R.string.nsdk_string_rg_rp_build_fail),
                    false
                )

            }
        }

        // 引擎气泡提示
        mContext.getLogicModel(RoutePlanResultModel::class.java).toastLiveData.observe(this) { toast ->
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "engineNotifyToast: $toast")
            }
            RouteGuideController.getInstance().apply {
                // A null value hides the current engine toast, and a non-null value replaces it.
                if (toast == null) {
                    updateEngineToast(false, null)
                } else {
                    updateEngineToast(true, toast)
                }
            }
        }
    }

    /**
     * 是否拦截重新算路（VDR 生效或预偏航中时拦截并提示）
     *
     * @return true：拦截; false:不拦截
     */
    private fun isInterceptReCalcRoute(): Boolean {
        // VDR is checked first, so when it is active the pre-yaw state is never looked at and the
        // VDR tip is shown; when neither holds, the method returns false without showing anything.
        val tip = if (VdrService.isVdrActive(mContext)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.ASR.log(TAG, "isInterceptReCalcRoute OnVdr")
            }
            ViewUtils.getString(R.string.nsdk_vdr_intercept_recal_route_tip)
        } else if (RouteGuideManager.getInstance().uiContext.isGuideRouteRerouting) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.ASR.log(TAG, "isInterceptReCalcRoute isPreYawing")
            }
            ViewUtils.getString(R.string.nsdk_intercept_pre_yawing_route_tip)
        } else {
            return false
        }
        // Reached only when one of the two branches picked a tip, so every interception is paired
        // with a notification explaining it.
        RouteGuideController.getInstance().showNotification(tip, false)
        return true
    }

    override fun onApiRequest(api: ApiRequest): ApiResult? {
        return when (api.apiId) {
            // Answering API 10001 runs the check, so a caller asking whether recalculation is
            // intercepted also triggers the tip; every other id goes to the base class.
            10001 -> {
                ApiResult.create().withData(isInterceptReCalcRoute())
            }

            else -> super.onApiRequest(api)
        }
    }

    override fun getComponentName(): String = "RGCommonComponent"

    /**
     * 目的地异常提示的展示管理
     */
    private var localLimitTip: RGDestClosingManager? = null

    /**
     * 处理黄条提示内容信息，按类型分别展示对应弹窗
     *
     * @param yellowTip 黄条内容
     */
    private fun handleYellowTip(yellowTip: YellowTip?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "handleYellowTip: $yellowTip")
        }
        // A null tip, or a tip whose item is null, is ignored without logging beyond the line
        // above.
        yellowTip?.let { tip ->
            tip.item?.let { item ->
                if (item.type == 4) {
                    handleLocalLimitTip(item)
                } else if (item.type == 25) {
                    handleYellowTipItem(item)
                } else {
                    // Cloud seconds are converted to ms; for example, 15 gives 15000, while 0 or a
                    // negative value makes takeIf return null and the 20000 ms default applies.
                    val autoHideTime = (CloudConfigManager.getInstance().config.autoHideSeconds * 1000)
                        .takeIf { it > 0 } ?: 20000//云控无该配置则走默认值
                    // Non-empty broadcast text wins, otherwise the title is used, which may itself
                    // be null or empty and then blocks the panel below.
                    val text = if (!item.tipsBroadcast.isNullOrEmpty()) item.tipsBroadcast else item.title
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.log(
                            TAG, "handleYellowTip: autoHideTime= $autoHideTime" +
                                    ", showPanel:${item.isShowPanel}" +
                                    ", title:${item.title}" +
                                    ", tipsBroadcast=${item.tipsBroadcast}" +
                                    ", text=$text"
                        )
                    }
                    // The item must ask for a panel, there must be text, and the controller must
                    // currently allow notification 145; otherwise nothing is shown and the HUD
                    // model is not refreshed.
                    if (item.isShowPanel &&
                        !text.isNullOrEmpty() &&
                        RouteGuideController.getInstance()
                            .canShowNotification(145)
                    ) {
                        CommonDialog.getInstance()
                            .create(145)
                            .setContent(text)
                            .setDelay(300)
                            .setButtonText("知道了")
                            .setAutoHideTime(autoHideTime.toLong())
                            .setCancelable(true)
                            .setCloseOnTap(true)
                            .show()
                        mContext.getUiModel(HudViewModel::class.java).refresh()
                    }
                }
            }
        }
    }

    private fun handleYellowTipItem(item: YellowTipItem){
        val text = if (!item.tipsBroadcast.isNullOrEmpty()) item.tipsBroadcast else item.title
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG, "handleYellowTip: showPanel:${item.isShowPanel}" +
                        ", title:${item.title}" +
                        ", tipsBroadcast=${item.tipsBroadcast}" +
                        ", text=$text"
            )
        }
        // The null check means only the first type-25 item creates a manager and shows its tip.
        // This class never resets the field, so later type-25 items fall through here, and further
        // showings come from the manager's own retries.
        if (item.isShowPanel && !text.isNullOrEmpty() && localLimitTip == null) {
            localLimitTip = RGDestClosingManager()
            localLimitTip?.showTip(text)
            mContext.getUiModel(HudViewModel::class.java).refresh()
        }
    }

    private fun handleBluetoothTip(data: HudViewModel.BluetoothTipData?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "handleBlueToothTip: $data")
        }
        // Only an explicit invisible value dismisses; a null value falls through and can still
        // show the prompt, with null content.
        if (data != null && data.isVisible.not()) {
            dismissBluetoothTip()
            return
        }
        // Returning while the prompt is on screen keeps repeated values from stacking prompts or
        // re-registering the receiver.
        if (RouteGuideController.getInstance().isNotificationShowing(NOTIFICATION_HUD_BLUETOOTH_PERMISSION_TIP)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "showOpenBluetoothNotification: is showed")
            }
            return
        }
        if (!RouteGuideController.getInstance()
                .canShowNotification(NOTIFICATION_HUD_BLUETOOTH_PERMISSION_TIP)
        ) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "showOpenBluetoothNotification allowOperableNotificationShow return false!")
            }
            return
        }
        // Registering before showing lets Bluetooth being switched on while the prompt is visible
        // dismiss it through the receiver callback.
        registerBluetoothReceiver()
        CommonDialog.getInstance().create(NOTIFICATION_HUD_BLUETOOTH_PERMISSION_TIP)
            .setDelay(100)
            .setIcon(JarUtils.getResources().getDrawable(R.drawable.nsdk_notification_indoor_park_bluetooth_icon))
            .setContent(data?.text)
            .setStyle(2)
            .setAutoHideTime(20000)
            .setCountdownVisible(false)
            .setProgressVisible(false)
            .setButtonText("去设置")
            .setConfirmText("知道了")
            .setListener(
                object : MapModeSubview3.SubViewListener {
                    override fun onConfirm() {
                        // Only the settings button acts; cancel and auto-hide leave the receiver
                        // registered until a later invisible value, a Bluetooth-on broadcast or
                        // onRelease calls dismissBluetoothTip.
                        RouteGuideUtils.openBluetoothSettings(mContext.getContext())
                    }

                    override fun onCancel() {
                    }

                    override fun onAutoHide() {
                    }
                }
            )
            .show()
        // 打开去设置弹窗时记录当前时间
        BNSettingManager.putBluetoothDialogShowTime(System.currentTimeMillis() / 1000)

    }

    private fun registerBluetoothReceiver() {
        // With the null guard, a second call while a receiver is registered does nothing.
        if (bluetoothReceiver == null) {
            // The callback reacts only to Bluetooth turning on; turning it off leaves the prompt
            // as it is.
            bluetoothReceiver = BluetoothListenerReceiver { isBluetoothOn ->
                if (isBluetoothOn) {
                    dismissBluetoothTip()
                }
            }
            val intentFilter = IntentFilter().apply {
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 添加下列flag 也是为了更安全地注册BroadcastReceiver，确保接收方具备应有的权限
                mContext.getContext().registerReceiver(bluetoothReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED)
            } else {
                mContext.getContext().registerReceiver(bluetoothReceiver, intentFilter)
            }
        }

    }

    private fun dismissBluetoothTip() {
        // Unregistering before removal ties the receiver's life to the prompt; when nothing is
        // registered, only the removal runs.
        unregisterBluetoothReceiver()
        RouteGuideController.getInstance().removeNotification(NOTIFICATION_HUD_BLUETOOTH_PERMISSION_TIP)
    }

    private fun unregisterBluetoothReceiver() {
        // Clearing the field after unregistering lets a later prompt register a fresh receiver.
        bluetoothReceiver?.let {
            mContext.getContext().unregisterReceiver(it)
            bluetoothReceiver = null
        }
    }

    /**
     * 处理本地展示的全程限行提示
     *
     *  @param item 黄条内容
     */
    private fun handleLocalLimitTip(item: YellowTipItem) {
        val autoHideTime = (CloudConfigManager.getInstance().config.autoHideSeconds * 1000)
            .takeIf { it > 0 } ?: 20000 //云控无该配置则走默认值

        val text = if (!item.tipsBroadcast.isNullOrEmpty()) item.tipsBroadcast else item.title
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG, "handleLocalLimitTip: autoHideTime= $autoHideTime" +
                        ", showPanel:${item.isShowPanel}" +
                        ", title:${item.title}" +
                        ", tipsBroadcast=${item.tipsBroadcast}" +
                        ", text=$text"
            )
        }
        // The same three conditions gate this panel as for the generic yellow tip, with the same
        // 20000 ms default when cloud config gives 0 or less.
        if (item.isShowPanel && !text.isNullOrEmpty() &&
            RouteGuideController.getInstance()
                .canShowNotification(145)
        ) {
            // Unlike the generic tip, this panel is not cancelable and shows its title and
            // countdown. Every way of closing it, whether confirm, cancel, auto-hide, close button
            // or dismiss, reaches handleLocalNotificationHide with a reason string.
            val result = CommonDialog.getInstance().create(145)
                .setContent(text)
                .setDelay(300)
                .setTitleVisible(true)
                .setCountdownVisible(true)
                .setAutoHideTime(autoHideTime.toLong())
                .setButtonText("知道了")
                .setCancelable(false)
                .setCloseOnTap(true)
                .setListener(object : MapModeSubview3.SubViewListener {
                    override fun onConfirm() {
                        handleLocalNotificationHide("confirm")
                    }

                    override fun onCancel() {
                        handleLocalNotificationHide("cancel")
                    }

                    override fun onAutoHide() {
                        handleLocalNotificationHide("auto_hide")
                    }
                })
                .setCloseClickListener {
                    handleLocalNotificationHide("close_btn")
                }
                .setDismissListener {
                    handleLocalNotificationHide("dismiss")
                }
                .show()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "handleLocalLimitTip: result = $result")
            }
            // The follow-up steps run only when show() reports success. The map element is turned
            // on, the info message is posted 300 ms later, the button collection is shown, and
            // isPanelShow is set so the hide paths know there is something to undo.
            if (result) {
                // 打点：全程限行气泡展示
                UserOpStatistics.getInstance().recordOnce("11.0.19.1701")
                // 延迟展示限行信息
                showLocalLimitInfo()
                setRouteBubbleShow(true)
                mContext?.let {
                    val buttonCollectLogic = ButtonCollectLogic()
                    buttonCollectLogic.show(it)
                }
                // 记录全程限行弹框为展示状态
                CommonDialog.getInstance().isPanelShow = true
            }
            // The refresh runs whenever the panel was requested, whether or not show() succeeded.
            mContext.getUiModel(HudViewModel::class.java).refresh()
        }
    }

    /**
     * 切换到指定地图模式时隐藏全程限行提示弹窗
     */
    override fun onMapModeChanged(key: String?, mode: String?, bundle: Bundle?) {
        // Only the exact mode strings North2D and Car3D close the panel; every other mode leaves
        // it open.
        super.onMapModeChanged(key, mode, bundle)
        //2D态 和 前车态 隐藏 弹窗
        if (mode == "North2D"
            || mode == "Car3D")
        {
            hideLocalLimitNotification()
        }
    }

    /**
     * 隐藏全程限行提示弹窗
     */
    private fun hideLocalLimitNotification() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,"hideLocalLimitNotification: panel_show = ${CommonDialog.getInstance().isPanelShow}"
            )
        }
        // When the panel is not marked open this does nothing; clearing the flag before removal
        // means a dismiss callback fired by the removal finds it false and skips the teardown.
        if (CommonDialog.getInstance().isPanelShow) {
            // 取消全程限行提示弹窗
            CommonDialog.getInstance().isPanelShow = false
            RouteGuideController.getInstance().removeNotification(145)

            // 隐藏限行信息
            hideLocalLimitInfo()

            // 隐藏路线气泡
            setRouteBubbleShow(false)
        }
    }

    /**
     * 全程限行弹框消失时的回调处理
     */
    private fun handleLocalNotificationHide(reason: String) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "handleLocalNotificationHide: reason = $reason")
        }
        // This is the same teardown as hideLocalLimitNotification, plus hiding the button
        // collection. Of the five listener reasons, only the first one after the panel opened does
        // any work.
        if (CommonDialog.getInstance().isPanelShow) {
            // 取消全程限行提示弹窗
            CommonDialog.getInstance().isPanelShow = false
            RouteGuideController.getInstance().removeNotification(145)

            // 隐藏限行信息
            hideLocalLimitInfo()

            // 隐藏路线气泡
            setRouteBubbleShow(false)

            // Hiding the button collection is posted as a worker task instead of running inside
            // the dialog callback.
            WorkerCenter.post(object : LiteWorkerTask("BNWorkerCenter-handleLocalNotificationHide") {
                override fun run() {
                    mContext?.let {
                        val buttonCollectLogic = ButtonCollectLogic()
                        buttonCollectLogic.hide(it)
                    }
                }
            })

        }
    }

    /**
     * 释放时移除蓝牙提示并取消限行提示定时器
     */
    protected override fun onRelease() {
        super.onRelease()
        dismissBluetoothTip()
        localLimitTip?.cancelTimer()
    }

    /**
     * 控制气泡显示状态
     *
     * @param isShow  是否显示
     */
    private fun setRouteBubbleShow(isShow: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "setRouteBubbleShow --> isShow is $isShow"
            )
        }
        // The same element id is switched on when the panel shows and off in both hide paths.
        BNMapController.getInstance().setMapElementShow(
            6, isShow)
    }

    private fun showLocalLimitInfo() {
        // 延迟 300ms 后展示限行信息
        WorkerCenter.postDelayed(object : LiteWorkerTask(
            "BNWorkerCenter-showLocalLimitInfo"
        ) {
            override fun run() {
                // Message 4 is dispatched 300 ms after a successful show, matching the panel's own
                // 300 ms delay.
                val msgBean = MessageBean(4)
                MessageCenter.getInstance().dispatch(msgBean)            }
        }, 300)
    }

    private fun hideLocalLimitInfo() {
        // Unlike the delayed show message, message 6 is posted without delay.
        WorkerCenter.post(object : LiteWorkerTask(
            "BNWorkerCenter-hideLocalLimitInfo"
        ) {
            override fun run() {
                val msgBean = MessageBean(6)
                MessageCenter.getInstance().dispatch(msgBean)            }
        })
    }

}
