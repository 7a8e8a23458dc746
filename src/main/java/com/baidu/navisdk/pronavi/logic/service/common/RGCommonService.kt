/*
 * Turns route-guide messages and route-plan events into state on NavUiModel and RoutePlanModel:
 * banner visibility, remaining-info and route-change flags, yellow tips and the Bluetooth prompt.
 * Both models are fetched in onCreate, and until then every update is skipped through null-safe
 * calls. Route-plan events go to a persistent listener that tracks planning, plan-done and result
 * values, so a later event can tell whether an earlier one happened. Guide messages arrive in
 * handleRouteGuideMsg, with one branch per type from getRouteGuideMsgTypes, while the lazily built
 * observer copies each delivered message's arg2 into guideMessageArg.
 */
package com.baidu.navisdk.pronavi.logic.service.common

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.yellowtip.YellowTipManager
import com.baidu.navisdk.api.yellowtip.YellowTipClient
import com.baidu.navisdk.api.yellowtip.data.YellowTip
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanListener
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pbprocess.CarsPbUtil
import com.baidu.navisdk.pronavi.data.model.NavUiModel
import com.baidu.navisdk.pronavi.data.model.RoutePlanModel
import com.baidu.navisdk.pronavi.data.model.RoutePlanResultModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.BaseRouteGuideLogic
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.util.RetryExecutorFactory
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.describeMessage

/**
 * 处理蓝牙提示对话框、黄条tips等导航消息
 */
class RGCommonService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    private var uiModel: NavUiModel? = null
    private var routePlanModel: RoutePlanModel? = null
    /**
     * Built once on first use, so createLogicFunc hands out the same observer each time; a null
     * message stores 0 in guideMessageArg.
     */
    private val observerLazy = lazy {
        object : BaseRouteGuideLogic() {
            override fun onMessageDelivered(msg: Message?) {
                super.onMessageDelivered(msg)
                uiModel?.guideMessageArg?.value = msg?.arg2 ?: 0
            }
        }
    }
    @Volatile
    private var yellowTipData: ArrayList<ArrayList<YellowTip>>? = null

    private fun getObserver() = observerLazy.value

    /**
     * Each of these six types has its own branch in handleRouteGuideMsg.
     */
    override fun getRouteGuideMsgTypes(): IntArray {
        return intArrayOf(4530, 4529, 4473, 4172, 4107, 4432)
    }

    override fun createLogicFunc(): BaseRouteGuideLogic {
        return getObserver()
    }

    override fun createRoutePlanListener(): RoutePlanListener? {
        return object : RoutePlanListener {
            override fun getName(): String {
                return "RGCommonService"
            }

            override fun isPersist(): Boolean {
                return true
            }

            override fun onRoutePlan(eventType: Int, extra: Int, routePlanResult: RoutePlanResult?, bundle: Bundle?) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "onRoutePlan $eventType, $extra, $bundle")
                }
                when {
                    // Event 1 opens a planning round; event 2 closes it only while planning is
                    // still marked and RoutePlanResultModel is busy.
                    eventType == 1 -> {
                        // 记录规划是否开始
                        routePlanModel?.setRoutePlanResult(eventType, extra)
                        routePlanModel?.setPlanning(true)
                    }
                    eventType == 2 -> {
                        // routePlanUpdated is set for every event 2, even when the result is not
                        // recorded.
                        uiModel?.routePlanUpdated?.value = true
                        if (bizContext.getLogicModel(RoutePlanResultModel::class.java).isBusy && routePlanModel?.isPlanning() == true) {
                            // 记录规划结果事件
                            routePlanModel?.setRoutePlanResult(eventType, extra)
                            // 记录规划是否结束
                            routePlanModel?.setPlanning(false)
                        } else {
                            if (LogModule.PRO_NAV.isLoggable()) {
                                LogModule.PRO_NAV.e(tag, "onRoutePlan: ${bizContext.getLogicModel(RoutePlanResultModel::class.java).isBusy}, ${routePlanModel?.isPlanning()}")
                            }
                        }
                    }
                    // Events 17 and 18 pair up: 17 sets planDone, and 18 uses it up.
                    eventType == 17 -> {
                        // 记录规划是否结束
                        routePlanModel?.setRoutePlanResult(eventType, extra)
                        routePlanModel?.setPlanDone(true)
                    }
                    // Event 18 records its result only when navigation is busy and a prior 17 set
                    // planDone. For example, with navigation busy, 17 then 18 records 18's result
                    // and clears planDone, while a second 18 without a new 17 returns at the
                    // planDone check. routePlanUpdated is set before either check.
                    eventType == 18 -> {// RP_BUILD_SUCCESS
                        uiModel?.routePlanUpdated?.value = true;
                        // 是否已经确认导航
                        val hasReallyStartedNav = bizContext.getLogicModel(RoutePlanResultModel::class.java).isBusy
                        if (!hasReallyStartedNav) {
                            if(LogModule.PRO_NAV.isLoggable()) {
                                LogModule.PRO_NAV.e(tag, "RP_BUILD_SUCCESS !hasReallyStartedNav: ")
                            }
                            return
                        }
                        val hasCallCheckOtherRoute = routePlanModel?.isPlanDone() == true
                        if(!hasCallCheckOtherRoute) {
                            if(LogModule.PRO_NAV.isLoggable()) {
                                LogModule.PRO_NAV.e(tag, "RP_BUILD_SUCCESS !hasCallCheckOtherRoute: ")
                            }
                            return
                        }
                        routePlanModel?.setPlanDone(false)
                        // 记录规划结果事件
                        routePlanModel?.setRoutePlanResult(eventType, extra)
                    }
                    // Event 19 clears planDone without any check, so a later 18 is ignored until
                    // 17 arrives again.
                    eventType == 19 -> {
                        routePlanModel?.setPlanDone(false)
                        // 记录规划结果事件
                        routePlanModel?.setRoutePlanResult(eventType, extra)
                    }
                    else -> {
                        // 记录规划结果事件
                        routePlanModel?.setRoutePlanResult(eventType, extra)
                    }
                }
            }
        }
    }

    override fun handleRouteGuideMsg(msg: Message) {
        super.handleRouteGuideMsg(msg)
        when(msg.what) {
            4172 -> {
                // For 4172 the banner is only ever shown here, never hidden: arg1 11 always shows
                // it, 6 shows it unless the route source is 7, 0 shows it only when arg2 is 1, and
                // any other arg1 leaves it unchanged.
                when (msg.arg1) {
                    11 -> {
                        setBannerVisible(true)
                    }
                    6 -> {
                        if (!isRouteSourceUpdated()) {
                            setBannerVisible(true)
                        }
                    }
                    0 -> {
                        if (msg.arg2 == 1) {
                            setBannerVisible(true)
                        }
                    }
                }
            }
            4107 -> {// MSG_NAVI_REMAIN_INFO_UPDATE
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_REMAIN_INFO_UPDATE")
                }
                // arg1 must be at least 100000; for example, 99999 is ignored while 100000 sets
                // remainInfoReady.
                if (msg.arg1 < 100000) return
                uiModel?.remainInfoReady?.value = true
            }
            4432 -> {// MSG_NAVI_Type_DrivingRouteChange
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg: MSG_NAVI_Type_DrivingRouteChange")
                }
                // Change messages for which bizContext.isGuideMsg returns false are dropped.
                if (!bizContext.isGuideMsg(msg)) {
                    return
                }
                uiModel?.drivingRouteChanged?.value = true
            }
            4529 -> {// NL_UI_Message_Type_Opening_YellowTipId
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg:NL_UI_Message_Type_Opening_YellowTipId:${msg.arg1}")
                }

                // arg1 is the tip id, and 0 or negative ids are ignored. The lookup runs through a
                // retry executor whose condition is that CarsPbUtil reports at least one non-empty
                // route MD5, because the tip request is keyed by those MD5s.
                if (msg.arg1 > 0) {
                    RetryExecutorFactory.create {
                        handleYellowTip(msg.arg1)
                    }.runWhen {
                        CarsPbUtil.getRouteMd5().any { !it.isNullOrEmpty() }
                    }
                }
            }
            4473 -> {// Message_Type_TunnelVdrMode
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(
                        tag,
                        "handleRouteGuideMsg: Message_Type_TunnelVdrMode ${msg.describeMessage()}"
                    )
                }
                // Only arg1 0 dismisses the prompt; any other value leaves it as it is.
                if (msg.arg1 == 0) {
                    dismissBluetoothDialog()
                }
            }
            4530 -> {// NL_UI_MESSAGE_TYPE_OPEN_BLUETOOTH
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(tag, "handleRouteGuideMsg: NL_UI_MESSAGE_TYPE_OPEN_BLUETOOTH")
                }
                handleBluetoothDialog(msg)
            }
        }
    }

    override fun onCreate() {
        // The models are read before super.onCreate, and planning is reset so that an event 2
        // cannot close a round unless event 1 opened it.
        uiModel = bizContext.getLogicModel(NavUiModel::class.java)
        routePlanModel = bizContext.getLogicModel(RoutePlanModel::class.java)
        routePlanModel?.setPlanning(false)

        super.onCreate()
    }

    override fun getServiceName(): String {
        return "RGCommonService"
    }

    /**
     * 展示蓝牙提示dialog
     */
    private fun handleBluetoothDialog(msg: Message) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                tag,
                "handleBlueToothDialog: ${msg.describeMessage()}, ${CloudConfigManager.getInstance().bluetoothDialogConfig}"
            )
        }
        // Each check below returns before anything is shown: keep-screen-on, cloud config
        // disabled, touch disabled, layer type 2 or 3, interval not yet passed, or Bluetooth
        // already on.
        if (bizContext.shouldKeepScreenOn()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(
                    tag,
                    "handleBlueToothDialog: isMockNavi"
                )
            }
            return
        }
        val config = CloudConfigManager.getInstance().bluetoothDialogConfig
        if (!config.enabled) {
            return
        }
        //非手机导航
        if (!bizContext.isTouchEnabled()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(
                    tag,
                    "handleBlueToothDialog: not phone navi"
                )
            }
            return
        } else {
            val layerType = context.getLayerType()
            if (layerType == 2 || layerType == 3) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e(
                        tag,
                        "handleBlueToothDialog: $layerType"
                    )
                }
                return
            }
        }
        // Times are in seconds, so with intervalHours 24 the gap must exceed 86400. A lastTime of
        // 0, the fallback passed to getBluetoothDialogShowTime, gives a huge gap and lets the
        // check pass.
        val now = System.currentTimeMillis() / 1000
        val lastTime = BNSettingManager.getBluetoothDialogShowTime(0L)
        var shouldDismiss = now - lastTime > config.intervalHours * 60 * 60
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(
                tag,
                "handleBlueToothDialog: $now, lastTime:$lastTime, $shouldDismiss"
            )
            // The arg2 -100 override that forces shouldDismiss sits inside the logging check, so
            // it applies only when PRO_NAV logging is enabled.
            if (msg.arg2 == -100) {
                shouldDismiss = true
            }
        }
        if (!shouldDismiss) {
            return
        }
         if (isBluetoothOn()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e(tag, "handleBlueToothDialog:isOpenBluetooth ")
            }
            return
        }
        // Reuses the current BannerState or creates one, marks it shown with type 1, and writes
        // the same object back to value so the holder sees an assignment.
        uiModel?.bluetoothDialogState?.let {
            (it.value ?: NavUiModel.BannerState(true, 1)).run {
                setShow(true)
                setType(1)
                it.value = this
            }
        }
    }

    /**
     * 消除蓝牙提示dialog
     */
    private fun dismissBluetoothDialog() {
        // Writes back only when the prompt is currently shown; a missing state or a hidden prompt
        // is left alone.
        uiModel?.bluetoothDialogState?.let {
            it.value?.run {
                if (isShow()) {
                    setShow(false)
                    it.value = this
                }
            }
        }
    }

    private fun isRouteSourceUpdated(): Boolean {
        val extra = Bundle()
        // The call fills extra; if enUpdateRouteSource is absent, getInt gives 0, so the result is
        // false.
        BNRouteGuider.getInstance().getRouteInfoInUniform(0, extra)
        return extra.getInt("enUpdateRouteSource") == 7
    }

    private fun isBluetoothOn(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "isOpenBluetooth: ${adapter?.isEnabled}")
        }
        // getDefaultAdapter returns null on devices without Bluetooth; that case counts as on, so
        // no prompt is shown.
        return adapter?.isEnabled ?: true
    }

    private fun parseYellowBanner() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "parseYellowBannerData -->$yellowTipData")
        }
        // Loads at most once per non-empty result: null or an empty list triggers a new request,
        // and anything else is reused.
        if (!yellowTipData.isNullOrEmpty()) {//避免重复解析
            return
        }
        // With no client the cache stays null and every lookup returns null. requestData receives
        // the route MD5s before getMainTips reads the tips.
        val yellowTipClient: YellowTipClient? = YellowTipManager.getApiOrNull()
        if (yellowTipClient != null) {
            val routeMd5 = CarsPbUtil.getRouteMd5()
            yellowTipClient.requestData(routeMd5.toTypedArray(), routeMd5.size)

            yellowTipData = yellowTipClient.getMainTips()
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.printList(tag, "parseYellowBannerData", "yellowTip", yellowTipData!!)
                LogModule.PRO_NAV.e(tag, "parseYellowBannerData end-->" + yellowTipData?.size)
            }
        }
    }

    //获取YellowTip，可能为null
    private fun findYellowTip(yellowTipId: Int): YellowTip? {
        parseYellowBanner()
        // Scans every group in order and returns the first tip whose id matches, so later
        // duplicates are never reached.
        yellowTipData?.forEach { yellowTips ->
            yellowTips.forEach { yellowTip ->
                if (yellowTip.id == yellowTipId) {
                    return yellowTip
                }
            }
        }
        return null
    }

    private fun handleYellowTip(yellowTipId: Int) {
        val bean = findYellowTip(yellowTipId)
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e(tag, "handleYellowTip:yellowTip -->$bean")
        }
        // The value is set even when no tip matched, so an unknown id stores null in yellowTip.
        uiModel?.yellowTip?.value = bean
    }

    private fun setBannerVisible(value: Boolean) {
        uiModel?.bannerVisible?.value = value
    }

}
