/*
 * Shows a tip panel listing several destination parking lots during route guidance, built around a
 * ParkingTipContainer view. The panel is visible only when the parking-state LiveData from
 * ParkingNormalVM reports true. When it turns true, the item fills the boards with destination
 * parking data, sends a one-time show statistic, messages the bucket group component and speaks
 * the broadcast text at most once. Taps on boards or their elements go through handleJump, which
 * acts on the jump type: open an embedded page, open a URL, or run an in-navigation action such as
 * changing the destination, opening the recommendation list, returning to the original destination
 * or starting parking cruise. observeData attaches the two observers and unobserveData detaches
 * the same instances, so the two calls are meant to be paired.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.parktip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.GeoPoint2
import com.baidu.navisdk.api.common.data.destrec.DestRecElementData
import com.baidu.navisdk.api.common.data.destrec.DestRecJumpInfo
import com.baidu.navisdk.api.common.data.destrec.DestRecPoint
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsPlayerParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.pronavi.data.RGParkingTipShowData
import com.baidu.navisdk.pronavi.data.model.SmartParkingModel
import com.baidu.navisdk.pronavi.data.vm.ParkingNormalVM
import com.baidu.navisdk.pronavi.icar.ui.fragment.RGICarFragmentAdapterComponent
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.func.routeplan.RGRoutePlanFunc
import com.baidu.navisdk.pronavi.logic.service.parkrec.ParkRecInfo
import com.baidu.navisdk.pronavi.logic.service.parkrec.RGParkRecService
import com.baidu.navisdk.pronavi.logic.service.settings.RGSettingsService
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.park.top.ParkingTipContainer
import com.baidu.navisdk.pronavi.ui.park.top.ParkingTipView
import com.baidu.navisdk.pronavi.util.PanelDimens
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.holder.GuideHolderHelper
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.CoordinateConverter
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 停车提示面板-多停车场
 */
class ParkTipPanelItem2(
    uiContext: RouteGuideUiContext,
    data: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, data, owner) {
    /**
     * Narrows the base context with a cast, so the base class must hold a RouteGuideUiContext or
     * every access throws ClassCastException.
     */
    override val uiContext: RouteGuideUiContext
        get() = super.uiContext as RouteGuideUiContext


    /**
     * Created on the first onCreateView and reused afterwards; while it is null, showBoards and
     * getPanelView do nothing.
     */
    private var parkTopPanel: ParkingTipContainer? = null

    /**
     * Last value from the parking-state LiveData, with null read as false; getVisibility returns
     * VISIBLE only when this is true and none of its earlier checks hides the panel.
     */
    private var visible = false

    /**
     * Limits the "0" show statistic to one send per item instance, although updateAndRecordShow
     * runs on every show.
     */
    private var statsSent = false

    /**
     * Set as soon as non-null data arrives, even if its broadcast text is empty, so an empty first
     * text also blocks any later announcement.
     */
    private var hasPlayedTts = false

    /**
     * Held as fields so that unobserveData removes exactly the instances observeData registered;
     * the lambdas look up the function properties only when invoked, after construction has
     * finished.
     */
    private val visibleObserver = Observer<Boolean?> { onVisibilityChanged(it) }
    private val stateObserver = Observer<Boolean?> { onStateChanged(it) }

    private var viewModel: ParkingNormalVM? = null
    private var parkRecModel: SmartParkingModel? = null

    /**
     * Both lookups run once, at construction; every later method works on these cached references.
     */
    init {
        viewModel = uiContext.getViewModel(ParkingNormalVM::class.java)
        parkRecModel = uiContext.getModel(SmartParkingModel::class.java)
    }

    /**
     * The width is the "common_panel" scaled dimension, with PanelDimens panelWidth passed as its
     * default, and the height wraps the content.
     */
    private fun createLayoutParams(): ViewGroup.MarginLayoutParams {
        val currentWidth = uiContext.uiAdapterService.getScaledDimen("common_panel", PanelDimens.INSTANCE.panelWidth)
        return ViewGroup.MarginLayoutParams(
            currentWidth,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        parentView: ViewGroup,
        request: Int,
        context: Context,
        isInit: Boolean
    ): View {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGNEChargePanelItem", "onCreateView: $request, $isInit")
        }

        // The listener is attached only when the container is first built, so views created by
        // later calls keep the same click handling.
        if (parkTopPanel == null) {
            parkTopPanel = ParkingTipContainer("common_panel").apply {
                setListener(object : ParkingTipView.ParkingTipListener {
                    override fun onBoardClick(point: DestRecPoint?) {
                        handleJump(point?.jumpInfo, point?.recUid, point?.point)
                    }

                    override fun onElementClick(
                        element: DestRecElementData,
                        point: DestRecPoint?
                    ) {
                        handleJump(element.jumpInfo, point?.recUid, point?.point)
                    }

                    override fun onLongClick(longClicked: Boolean) {
                        showLongClickDialog()
                    }
                })
            }
        }

        // Both the container and its createView result are force-unwrapped, so a null view throws
        // instead of returning an empty panel.
        return parkTopPanel!!.createView(uiContext)!!.apply {
            layoutParams = createLayoutParams()
        }
    }

    /**
     * Checks run in this order: J-panel showing, yawing, route not yet calculated, then the
     * visible flag. For example, visible = true while yawing still gives GONE. hasCalcRouteOk
     * hides the panel only when it returns false, not when it is null.
     */
    override fun getVisibility(orientation: Int): Int {
        val isShowJPanelView =
            uiContext.getViewModel(PanelViewModel::class.java).getShowPanelLiveData().value == true

        if (isShowJPanelView) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(getLogTag(), "getVisibility: isShowJPanelView")
            }
            return View.GONE
        }

        if (uiContext?.isYawing() == true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(getLogTag(), "visibility: isYawing")
            }
            return View.GONE
        }

        if (uiContext?.hasCalcRouteOk() == false) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(getLogTag(), "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }

        return if (visible) View.VISIBLE else View.GONE
    }

    override fun getOnLongClickListener(): View.OnLongClickListener? {
        return null
    }

    /**
     * Refreshes the boards and notifies the bucket group whenever the base class reports VISIBLE;
     * the statsSent flag keeps repeated calls from resending the show statistic.
     */
    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        if (visibility == View.VISIBLE) {
            updateAndRecordShow()
            showBucketGroup()
        }
    }

    override fun isPanelEnabled(): Boolean {
        return true
    }

    /**
     * Route-guide state names handed to the base class; their effect depends on how BucketItem
     * uses them.
     */
    override fun getRequiredStates(): Array<String> {
        return arrayOf(
            "BrowseMap",
            "Voice",
            "NearbySearch",
            "OnWaySearch",
            "DynamicLayer",
            "ArriveDest",
        )
    }

    /**
     * With no owner, neither observer is registered.
     */
    override fun observeData() {
        owner?.let { o ->
            viewModel?.getParkingStateLive()?.observe(o, visibleObserver)
            viewModel?.getAceTipShow()?.observe(o, stateObserver)
        }
    }

    override fun unobserveData() {
        viewModel?.getParkingStateLive()?.removeObserver(visibleObserver)
        viewModel?.getAceTipShow()?.removeObserver(stateObserver)
    }

    /**
     * Returns early when jumpInfo is missing or its content is empty. Type 1 opens content as a
     * page URL, type 2 opens it with AccountManager.openUrl, type 3 treats content as an action
     * name, and any other type does nothing.
     */
    private fun handleJump(
        jumpInfo: DestRecJumpInfo?,
        recUid: String?,
        point: GeoPoint2?
    ) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(getLogTag(), "click parking tip panel : jumpInfo = $jumpInfo， recUid = $recUid")
        }
        if (jumpInfo == null) return

        val content = jumpInfo.content
        if (content.isNullOrEmpty()) return

        when (jumpInfo.type) {
            1 -> {
                val args = Bundle()
                args.putString("url", jumpInfo.content)
                AccountManager.showPage(
                    15,
                    RGICarFragmentAdapterComponent.createPage(args)
                )
                // The last argument of the "38.0.22.1629" statistic tells actions apart: "0" show,
                // "1" page, "2" URL, "3" list, "4" change destination.
                UserOpStatistics.getInstance().addOp(
                    "38.0.22.1629",
                    uiContext?.getStatSource() ?: "",
                    getFirstDestId(),
                    "1"
                )
            }

            2 -> {
                AccountManager.openUrl(content)
                UserOpStatistics.getInstance().addOp(
                    "38.0.22.1629",
                    uiContext?.getStatSource() ?: "",
                    getFirstDestId(),
                    "2"
                )
            }

            3 -> {
                // The change_dest and change_dest_by_point branches share code; the only
                // difference is the isNavi flag, which is true only for change_dest_by_point.
                when (jumpInfo.content) {
                    "change_dest_by_point", "change_dest" -> {
                        showParkRecDetail(
                            recUid,
                            CoordinateConverter.mcToGeoPoint(point),
                            jumpInfo.content == "change_dest_by_point"
                        )
                        UserOpStatistics.getInstance().addOp(
                            "38.0.22.1629",
                            uiContext?.getStatSource() ?: "",
                            getFirstDestId(),
                            "4"
                        )
                    }
                    "jump_dest_rec_list" -> {
                        openDestRecList()
                        UserOpStatistics.getInstance().addOp(
                            "38.0.22.1629",
                            uiContext?.getStatSource() ?: "",
                            getFirstDestId(),
                            "3"
                        )
                        // Returns before the shared "20.0.1.1802" statistic, which is therefore
                        // recorded only by the change-destination and back_to_origin_dest
                        // branches.
                        return
                    }
                    "back_to_origin_dest" -> {
                        backToOriginDest(recUid)
                    }
                    "jump_to_cruise" -> {
                        // When cruising or quitting navigation is blocked, the tap does nothing;
                        // otherwise the confirm dialog decides.
                        if (uiContext.isCruiseBlocked() || uiContext.isQuitNaviBlocked()) return
                        showCruiseConfirmDialog()
                        return
                    }
                    else -> return
                }
                UserOpStatistics.getInstance().addSingleArgOp("20.0.1.1802", "3")
            }
        }
    }

    /**
     * Takes the recUid of the first parking entry and falls back to "0" when the info or the list
     * is null or empty.
     */
    private fun getFirstDestId(): String {
        return viewModel?.getDestParkingInfo()?.destParkingInfoList?.getOrNull(0)?.recUid ?: "0"
    }

    private fun playTipTts(data: RGParkingTipShowData?) {
        // The check comes first, so after one announcement later data is ignored even if its text
        // differs.
        if (hasPlayedTts) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("BNNormalParkingTipPanel", "play: hasPlayTTS")
            }
            return
        }
        data?.let {
            hasPlayedTts = true
            val tts = it.broadcastContent
            if (!tts.isNullOrEmpty()) {
                // setForcePlay(false) leaves it to the TTS player whether this non-forced request
                // is spoken.
                TTSPlayerControl.playTTS(
                    TtsPlayerParams.TtsRequestBuilder(tts)
                        .setForcePlay(false)
                        .build()
                )
            }
        }
    }

    private fun updateAndRecordShow() {
        // Passes an empty list when no parking info exists, so stale boards are replaced rather
        // than kept.
        parkTopPanel?.showBoards(viewModel?.getDestParkingInfo()?.destParkingInfoList ?: emptyList())
        if (!statsSent) {
            statsSent = true
            UserOpStatistics.getInstance().addOp(
                "38.0.22.1629",
                uiContext?.getStatSource() ?: "",
                getFirstDestId(),
                "0"
            )
        }
    }

    /**
     * Single-button dialog of type 152 that hides itself after 20000 ms; cancel and auto-hide do
     * nothing.
     */
    private fun showCruiseConfirmDialog() {
        CommonDialog.getInstance()
            .setType(152)
            .setPriority(100)
            .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_fail))
            .setTitle("结束当前导航，并进入停车巡航？")
            .setSubTitle("边开边找顺路停车场")
            .setShowConfirm(true)
            .setShowCancel(false)
            .setShowSubTitle(true)
            .setConfirmText(uiContext.getString(R.string.nsdk_string_common_alert_confirm))
            .setSingleButton()
            .setAutoHideTime(20000)
            .setListener(object : MapModeSubview3.SubViewListener {
                override fun onCancelClick() {}

                override fun onAutoHide() {}

                // Parking cruise is started through the service before navigation quits with
                // reason 4.
                override fun onConfirmClick() {
                    uiContext?.getLogicService<RGParkRecService<*>>("BNParkRecService")
                        ?.startParkCruise()

                    RouteGuideManager.getInstance().quitNavi(4, false)
                }
            })
            .show()
    }

    /**
     * Writes has_long_click to preferences before the dialog appears, so the flag is set even if
     * the user cancels.
     */
    fun showLongClickDialog() {
        uiContext.getPreference()?.putBoolean("has_long_click", true)
        val dialogContent = StringBuffer()
            .append(uiContext.getString(R.string.bnav_close_panel_tips))
            .append(uiContext.getString(R.string.bnav_close_panel_dest_park))
            .append(uiContext.getString(R.string.bnav_close_panel_end))
        CommonDialog.getInstance()
            .setType(150)
            .setPriority(100)
            .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_fail))
            .setTitle(dialogContent.toString())
            .setShowConfirm(true)
            .setShowCancel(true)
            .setConfirmText(uiContext.getString(R.string.nsdk_string_common_alert_confirm))
            .setCancelText(uiContext.getString(R.string.nsdk_string_common_alert_cancel))
            .setAutoHideTime(20000)
            .setListener(object : MapModeSubview3.SubViewListener {
                override fun onCancelClick() {}

                override fun onAutoHide() {}

                // Confirming disables the destination parking tip through RGSettingsService; the
                // item itself does not change its visible flag here.
                override fun onConfirmClick() {
                    uiContext?.getLogicService<RGSettingsService<*>>(
                        "RGSettingsService"
                    )?.setDestParkTipEnabled(false)
                }
            })
            .show()
    }

    /**
     * Does nothing if recUid is empty, if the model's value is not a ParkRecInfo, or if no
     * recommendation has a matching recUid. The bundle requests dynamic-layer view type 10 with
     * auto exit after 10 * 1000 = 10000 ms.
     */
    private fun showParkRecDetail(
        recUid: String?,
        point: GeoPoint?,
        isNavi: Boolean
    ) {
        if (recUid.isNullOrEmpty()) return
        val info =
            (parkRecModel?.parkingInfoLiveData?.value as? ParkRecInfo)?.getDestRecInfo()
                ?.getParkRecList()?.find { it.recUid == recUid } ?: return

        val bundle = Bundle()
        bundle.putInt("key_type_show_views", 10)
        bundle.putBoolean("key_type_need_auto_exit", true)
        bundle.putInt("key_auto_exit_time", 10 * 1000)
        bundle.putString("dest_rec_park_uid", info.recUid)
        bundle.putBoolean("dest_rec_park_is_use_point", isNavi)
        // Closes an open enlarged map and tells the FSM, then leaves BrowseMap if it is the top
        // state, before the dynamic-layer state is entered.
        if (RouteGuideManager.getInstance().getEnlargeMapController().isShowing()) {
            RouteGuideManager.getInstance().hideEnlargeMap()
            RouteGuideFSM.getInstance().run("收到放大图隐藏消息")
        }

        if ("BrowseMap" == RouteGuideFSM.getInstance().topState) {
            RouteGuideFSM.getInstance().run("退出游览态")
        }

        RouteGuideFSM.getInstance().run("进入动态图层状态", bundle)
    }

    /**
     * Recalculates the route only when recUid equals the UID of the main POI destination node
     * without parking. It sets come-from 0 and route-plan reason 14 first, then calls calcRoute
     * with that node.
     */
    private fun backToOriginDest(recUid: String?) {
        if (recUid.isNullOrEmpty()) return
        (uiContext.logicFrame.getLogicContext() as? BaseLogicContext)?.let {
            val mainPoiNoParkDestNode = it.getMainPoiNoParkDestNode()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(getLogTag(), "backToOriginDest: mainPoiNoParkDestNode = $mainPoiNoParkDestNode")
            }
            if (mainPoiNoParkDestNode?.getUID() == recUid) {
                BNRoutePlaner.getInstance().setComeFrom(0)

                GuideHolderHelper.routePlanReason = 14
                val logic = RouteGuideManager.getInstance().getLogicFrame()
                (logic?.getFunc("RGRoutePlanFunc") as? RGRoutePlanFunc)?.calcRoute(
                    mainPoiNoParkDestNode,
                    0,
                    null
                )
            }
        }
    }

    /**
     * Does nothing without destination parking info; otherwise it opens dynamic-layer view type 9
     * for the destination uid, marked as opened by a tap.
     */
    private fun openDestRecList() {
        viewModel?.getDestParkingInfo()?.let {
            val bundle = Bundle()
            bundle.putString("uid", it.destParkingInfoData?.uid)
            bundle.putBoolean("show_by_click", true)
            bundle.putInt("key_type_show_views", 9)
            RouteGuideFSM.getInstance().run("进入动态图层状态", bundle)
        }
    }

    /**
     * Sends message type 2010 to RGBucketGroupComponent; the receiver decides what happens.
     */
    private fun showBucketGroup() {
        uiContext.getComponentMessenger().target("RGBucketGroupComponent")
            .type(2010)
            .send()
    }

    private val onStateChanged: (Boolean?) -> Unit = {

    }

    /**
     * Hiding only updates the flag and refreshes visibility. Showing also fills the boards,
     * records the show, messages the bucket group and attempts the single TTS announcement with
     * the current parking info.
     */
    private val onVisibilityChanged: (Boolean?) -> Unit = {
        visible = it == true
        refreshVisible()

        if (visible) {
            updateAndRecordShow()

            showBucketGroup()

            playTipTts(viewModel?.getDestParkingInfo())
        }
    }

    /**
     * Returns null until onCreateView has built the container.
     */
    fun getPanelView(): View? {
        return parkTopPanel?.getView()
    }
}
