/*
 * Shows the new-energy charging recommendation panel as a bucket item during route guidance,
 * driven by the boardDataLiveData of ChargeStationViewModel. onStart attaches panelObserver and
 * onStop removes it; each emission goes through updatePanelData, which sets hasPanelData, asks the
 * bucket to re-evaluate visibility and hands the boards to the ParkingTipContainer built in
 * createView. Board and element clicks flow into handleClickEvent, which dispatches by jump type
 * to an in-app page, an external URL, a reroute to a station, a reroute back to the original
 * destination, or the station list. Exposure and selection go to UserOpStatistics, with exposure
 * deduplicated per uid in shownFlags. A long click opens a dialog whose confirm turns the charging
 * recommendation switch off.
 */
package com.baidu.navisdk.pronavi.newenergy.ui.bucket

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.api.common.data.destrec.DestRecJumpInfo
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.pronavi.icar.ui.fragment.RGICarFragmentAdapterComponent
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.logic.service.settings.RGSettingsService
import com.baidu.navisdk.pronavi.newenergy.logic.data.vm.ChargeStationViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.park.top.ParkingTipContainer
import com.baidu.navisdk.pronavi.ui.park.top.ParkingTipView
import com.baidu.navisdk.pronavi.util.PanelDimens
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.FastClickGuard
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 新能源带电信息顶层View
 *
 */
class ChargePanelItem(
    uiContext: RouteGuideUiContext,
    itemData: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, itemData, owner) {

    /**
     * Resolved on first access from the ui context and may be null; when it is null, observing,
     * replaying the current value and all type 3 click actions do nothing.
     */
    private val viewModel: ChargeStationViewModel? by lazy {
        uiContext.getUiModel(ChargeStationViewModel::class.java)
    }
    /**
     * Built once in the first createView and reused afterwards, so its listener is set only once;
     * updatePanelData and getPanelView do nothing with it while it is null.
     */
    private var topPanel: ParkingTipContainer? = null
    /**
     * The only input to the first check in getVisibility, so the item stays GONE until an emission
     * with showPanel arrives.
     */
    private var hasPanelData = false
    /**
     * Per-uid record of exposures already reported; entries are never removed here, so each uid is
     * counted once for this item's lifetime. The lazy has no locking, and LiveData delivers
     * observer callbacks on the main thread.
     */
    private val shownFlags by lazy(LazyThreadSafetyMode.NONE) { HashMap<String, Boolean>(8, 1f) }

    /**
     * Kept in a field so onStop removes the same instance that onStart registered.
     */
    private val panelObserver = Observer<ChargeStationViewModel.ChargeStationShowModel?> {
        updatePanelData(it)
    }

    override val uiContext: RouteGuideUiContext
        get() = super.uiContext as RouteGuideUiContext

    override fun getLogTag(): String {
        return "RGNEChargePanelItem"
    }

    /**
     * hasPanelData is updated before refreshVisible because getVisibility reads it, and
     * refreshVisible runs only when the current visibility disagrees with the new data. Example: a
     * null emission while visible sets hasPanelData to false and refreshes, and getVisibility then
     * returns GONE.
     */
    private fun updatePanelData(panelData: ChargeStationViewModel.ChargeStationShowModel?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.d(getLogTag(), "updatePanelData: $panelData, $hasPanelData")
        }
        if (panelData != null && panelData.showPanel) {
            hasPanelData = true
            if (!isVisible()) {
                refreshVisible()
            }
            // Boards are pushed on every showing emission, even when getVisibility keeps the item
            // hidden for another reason.
            topPanel?.showBoards(panelData.boardDataList)
            // Called on every showing update, but reportExposure records at most once per uid.
            reportExposure(panelData)
        } else {
            hasPanelData = false
            if (isVisible()) {
                refreshVisible()
            }
        }
    }

    override fun createView(
        parentView: ViewGroup,
        orientation: Int,
        context: Context,
        isBucket: Boolean
    ): View {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.d(getLogTag(), "onCreateView: $orientation, $isBucket")
        }

        if (topPanel == null) {
            topPanel = ParkingTipContainer("common_panel")
            // Board clicks use the board's jump info and element clicks use the element's, but
            // both pass the containing board's uid; a missing board gives an empty uid, which both
            // reroute handlers reject.
            topPanel!!.setListener(object : ParkingTipView.ParkingTipListener {
                override fun onBoardClick(boardData: DestRecPoint?) {
                    val jumpInfo = boardData?.jumpInfo
                    val uid = boardData?.uid ?: ""
                    handleClickEvent(jumpInfo, uid)
                }

                override fun onElementClick(chargeElement: DestRecElementData, boardData: DestRecPoint?) {
                    val jumpInfo = chargeElement?.jumpInfo
                    val uid = boardData?.uid ?: ""
                    handleClickEvent(jumpInfo, uid)
                }

                // canCloseLeft is ignored; every long click offers the close dialog.
                override fun onLongClick(canCloseLeft: Boolean) {
                    showCloseTipDialog()
                }
            })
        }

        val panel = topPanel!!
        // Falls back to an empty View when the container returns none, so the bucket always gets a
        // view carrying the panel's layout params.
        val itemView = panel.createView(uiContext) ?: View(context)
        itemView.layoutParams = createLayoutParams()
        return itemView
    }

    /**
     * 处理点击事件
     */
    private fun handleClickEvent(jumpInfo: DestRecJumpInfo?, uid: String) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.d(getLogTag(), "[handleClickEvent] jumpInfo = $jumpInfo")
        }
        // A missing jump info, or null or empty content, ends handling without any statistic.
        if (jumpInfo == null) return
        val content = jumpInfo.content ?: return
        if (content.isEmpty()) return

        when (jumpInfo.type) {
            1 -> {
                // 端内网页
                val bundle = Bundle()
                bundle.putString("url", content)
                AccountManager.sendMessage(
                    15,
                    RGICarFragmentAdapterComponent.newInstance(bundle)
                )
            }

            2 -> {
                AccountManager.openUrl(content)
            }

            // Acts on the model held by the LiveData at click time. Only change_dest and
            // back_to_origin_dest reach the shared statistic below; the list action returns after
            // its own selection report, unknown content returns with nothing recorded, and jump
            // types other than 1, 2 and 3 are ignored.
            3 -> {
                // 端内消费
                val currentModel = viewModel?.boardDataLiveData?.value
                when (content) {
                    "change_dest" -> changeDestination(currentModel, uid)
                    "back_to_origin_dest" -> navigateBackToOrigin(uid)
                    "jump_dest_rec_list" -> {
                        showChargeStationList(currentModel)
                        return
                    }
                    else -> return
                }
                // Recorded even when the handler returned early, for example on an empty uid or on
                // a uid that does not match the current end node.
                UserOpStatistics.getInstance().record("20.0.1.1802", "3")
            }
        }
    }

    private fun reportExposure(panelData: ChargeStationViewModel.ChargeStationShowModel) {
        // Null and empty uids share the "default" key. Example: the first showing update with no
        // uid records exposure and sets the flag, and later updates without a uid record nothing.
        var uid = panelData.uid ?: ""
        uid = uid.ifEmpty { "default" }
        val isShown = shownFlags[uid] ?: false
        if (!isShown) {
            val itemId = getFirstItemId(panelData)
            val count = getCountText(panelData)
            UserOpStatistics.getInstance().record("48.0.2.1704", itemId, count)
            shownFlags[uid] = true
        }
    }

    /**
     * selectType is recorded as text; the callers here pass 1 for the station list and 2 for a
     * destination change.
     */
    private fun reportSelection(panelData: ChargeStationViewModel.ChargeStationShowModel, selectType: Int) {
        val itemId = getFirstItemId(panelData)
        val type = selectType.toString()
        UserOpStatistics.getInstance().record("48.0.1.1705", itemId, type)
    }

    /**
     * 改为目的地
     */
    private fun changeDestination(viewModel: ChargeStationViewModel.ChargeStationShowModel?, recUid: String) {
        if (recUid.isEmpty()) {
            if (LogModule.PRO_NAV.isWarnEnabled) {
                LogModule.PRO_NAV.w(getLogTag(), "[changeDest] recUid is empty!")
            }
            return
        }
        val destRecommend = viewModel ?: return
        // The clicked uid must match a station in the current model's chargeStations; otherwise
        // nothing is replanned and no selection is reported.
        val poi = destRecommend.chargeStations?.find { it.uid == recUid } ?: return
        val routePlanNode = RoutePlanNode()
        routePlanNode.setName(poi.name)
        routePlanNode.setUID(poi.uid)
        routePlanNode.setGeoPoint(poi.geoPoint)
        routePlanNode.setFrom(2)
        routePlanNode.setNodeType(2)
        // Request source and planType are set before reRoutePlan is called. The route plan func is
        // looked up by name, and the replan is skipped silently when the logic frame or the func
        // is absent.
        BNRoutePlaner.getInstance().setRouteRequestSource(0)
        GuideHolderHelper.planType = 14
        RouteGuideManager.getInstance().logicFrame?.let { logicFrame ->
            val routePlanFunc = logicFrame.getFunc("RGRoutePlanFunc") as RGRoutePlanFunc?
            routePlanFunc?.reRoutePlan(routePlanNode, 0, null)
        }
        // Reported even when no logic frame was available and no replan ran.
        reportSelection(destRecommend, 2)
    }

    private fun navigateBackToOrigin(recUid: String?) {
        if (recUid.isNullOrEmpty()) {
            return
        }
        // Replans only when the current logic is a BaseLogicContext whose end node uid equals the
        // clicked uid, and then replans to that same end node object; this path reports no
        // selection.
        val logicBase = uiContext.logicFrame.currentLogic
        if (logicBase is BaseLogicContext) {
            val endNode = logicBase.endNode
            if (endNode != null && endNode.uid == recUid) {
                // 返回原目的地
                BNRoutePlaner.getInstance().setRouteRequestSource(0)
                GuideHolderHelper.planType = 14
                RouteGuideManager.getInstance().logicFrame?.let { logicFrame ->
                    val routePlanFunc = logicFrame.getFunc("RGRoutePlanFunc") as RGRoutePlanFunc?
                    routePlanFunc?.reRoutePlan(endNode, 0, null)
                }
            }
        }
    }

    private fun getCountText(panelData: ChargeStationViewModel.ChargeStationShowModel): String {
        // Example: three boards give "3"; an empty list, or a single board whose only element has
        // pattern 101, gives "0".
        return if (panelData.boardDataList.isEmpty() || isSingleDestRecord(panelData)) "0" else panelData.boardDataList.size.toString()
    }

    private fun getFirstItemId(panelData: ChargeStationViewModel.ChargeStationShowModel): String {
        // The first board's id serves as the item id for both exposure and selection statistics,
        // or "0" when there are no boards.
        return if (panelData.boardDataList.isEmpty()) "0" else panelData.boardDataList[0].id.toString()
    }

    private fun isSingleDestRecord(panelData: ChargeStationViewModel.ChargeStationShowModel): Boolean {
        return panelData.boardDataList.size == 1 && panelData.boardDataList[0].elements.size == 1 && panelData.boardDataList[0].elements[0].pattern == 101
    }

    private fun showChargeStationList(panelData: ChargeStationViewModel.ChargeStationShowModel?) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.d(getLogTag(), "[showChargeStationListView] $panelData")
        }
        if (panelData == null) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "[showChargeStationListView] panelData == null: ")
            }
            return
        }
        // Repeated taps are dropped here, before any FSM transition runs.
        if (FastClickGuard.isFastDoubleClick()) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "[showChargeStationListView] isFastDoubleClick")
            }
            return
        }

        // An enlarged road map is hidden and browse-map state is exited before the final FSM run
        // below, so that run happens outside both.
        if (RouteGuideManager.getInstance().mapModeManager.isAnyEnlargeRoadMapShowing) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "[showChargeStationListView] isAnyEnlargeRoadMapShowing")
            }
            RouteGuideManager.getInstance().hideEnlargeRoadMap()
            RouteGuideFSM.getInstance().run("\u6536\u5230\u653e\u5927\u56fe\u9690\u85cf\u6d88\u606f")
        }
        if (uiContext.isCurrentState("BrowseMap")) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "[showChargeStationListView] BrowseMap")
            }
            RouteGuideFSM.getInstance().run("\u9000\u51fa\u6e38\u89c8\u6001")
        }

        // uid is added only when present; the other three keys are always set.
        val bundle = Bundle().apply {
            if (!panelData.uid.isNullOrEmpty()) {
                putString("uid", panelData.uid)
            }
            putInt("key_type_show_views", 6)
            putBoolean("key_type_is_talos", uiContext.isTalosSwitchEnabled())
            putInt("src", 0)
        }
        RouteGuideFSM.getInstance().run("\u8fdb\u5165\u52a8\u6001\u56fe\u5c42\u72b6\u6001", bundle)
        // Reported after the FSM run, with select type 1.
        reportSelection(panelData, 1)
    }

    private fun createLayoutParams(): ViewGroup.MarginLayoutParams {
        // Width comes from the ui adapter service under "common_panel", with PanelDimens' panel
        // width as the default; height wraps the content.
        return ViewGroup.MarginLayoutParams(
            uiContext.uiAdapterService.getDimension(
                "common_panel",
                PanelDimens.INSTANCE.getPanelWidth()
            ),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getOffsetX(orientation: Int, defaultMargin: Int): Int {
        val shadowWidth = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_ne_charge_bg_shadow_width)
        // The shadow's width is subtracted so the visible card, not its shadow, lines up. For
        // example, with a left shadow of 8px and a card shadow of 6px, the offset is 2. In orientation
        // 2 the offset is -6.
        return if (orientation == 2) {
            -shadowWidth
        } else {
            JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_guide_panel_shadow_left) - shadowWidth
        }
    }

    override fun getOffsetY(orientation: Int, defaultOffset: Int): Int {
        // A fixed one-dp vertical offset, whatever the orientation or default offset.
        return JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_1dp)
    }

    override fun getVisibility(orientation: Int): Int {
        // Checks run in order and the first that matches returns GONE: no panel data, speech
        // wake-up active, guide route finished, guide data not ready, then the J panel showing.
        // Example: with data present and showJPanelLiveData true the result is GONE; once it turns
        // false and nothing else matches, VISIBLE.
        if (!hasPanelData) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "visibility: no has panel data ")
            }
            return View.GONE
        }
        val isWakeUp = AsrManager.getInstance().isWakeUp
        if (isWakeUp) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "visibility: isWakeUp")
            }
            return View.GONE
        }
        if (uiContext?.isGuideRouteFinished() == true) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "visibility: isYawing")
            }
            return View.GONE
        }
        if (uiContext?.isGuideDataReady == false) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }
        val panelViewModel = uiContext.getUiModel(PanelViewModel::class.java)
        // A missing PanelViewModel or an unset value counts as the J panel not showing.
        val isShowJPanelView = panelViewModel?.showJPanelLiveData?.value ?: false
        if (isShowJPanelView) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.d(getLogTag(), "getVisibility: isShowJPanelView")
            }
            return View.GONE
        }
        return if (hasPanelData) View.VISIBLE else View.GONE
    }

    override fun getPanelPadding(uiMode: Int, pageType: Int): Int {
        return JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_8dp)
    }

    override fun getOnLongClickListener(): View.OnLongClickListener? {
        // No bucket-level long-click listener is supplied; long clicks are handled by the panel
        // listener set in createView.
        return null
    }

    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        // On becoming visible, the latest LiveData value is replayed through updatePanelData so
        // boards and exposure are current; if that value is null or not showing, the item hides
        // itself again through refreshVisible.
        if (visibility == View.VISIBLE) {
            updatePanelData(viewModel?.boardDataLiveData?.value)
        }
    }

    fun getPanelView(): View? {
        return topPanel?.getView()
    }

    override fun onStart() {
        super.onStart()
        val lifecycleOwner = owner
        // Observation starts only when an owner exists; LiveData then delivers its current value
        // to the new observer once the owner is active.
        if (lifecycleOwner != null) {
            viewModel?.boardDataLiveData?.observe(lifecycleOwner, panelObserver)
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the exact registered instance, so a later onStart can register again without a
        // duplicate observer.
        viewModel?.boardDataLiveData?.removeObserver(panelObserver)
    }

    override fun supportFloatAction(): Boolean {
        return true
    }

    override fun getHideOnStates(): Array<String> {
        // The item is hidden while guidance is in any of these FSM states, including BrowseMap,
        // which showChargeStationList exits before opening the list.
        return arrayOf("BrowseMap",
            "Voice",
            "NaviReady",
            "NearbySearch",
            "OnWaySearch",
            "DynamicLayer",
            "ArriveDest")
    }

    fun showCloseTipDialog() {
        // The long-click flag is saved before the dialog shows, whether or not the user confirms.
        uiContext.preferenceService?.putBoolean("has_long_click", true)
        val tips = StringBuffer().append(uiContext.getString(R.string.bnav_close_panel_tips))
            .append(uiContext.getString(R.string.bnav_close_panel_charing))
            .append(uiContext.getString(R.string.bnav_close_panel_end))
        // The notification hides itself after 20000 ms; cancel and dismiss do nothing, and only
        // confirm switches charging recommendations off through RGSettingsService, which is
        // skipped if that service is absent.
        CommonDialog.getInstance()
            .obtainNotification(150)
            .setPriority(100)
            .setNotificationIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_fail))
            .setMainTitleText(tips.toString())
            .setShowConfirmBtn(true)
            .setShowCancelBtn(true)
            .setAutoHideTime(20000)
            .setConfirmText(uiContext.getString(R.string.nsdk_string_common_alert_confirm))
            .setCancelText(uiContext.getString(R.string.nsdk_string_common_alert_cancel))
            .setListener(object : MapModeSubview3.SubViewListener {
                override fun onCancel() {
                }

                override fun onDismiss() {
                }

                override fun onConfirm() {
                    (uiContext.getLogicService<RGSettingsService<*>>("RGSettingsService") as RGSettingsService<*>?)
                        ?.updateChargingRecommendSwitch(false)
                }
            }).show()
    }
}
