/*
 * Shows and tears down the pop-up dialogs and toasts of route guidance. Each kind of dialog is
 * kept in its own nullable field, so one instance per kind can be reused, replaced or cleared.
 * Requests arrive by numeric id through handleApiRequest, and also through lifecycle callbacks,
 * bus events in onEventReceived and LiveData observers bound in onBindData; nearly all of them end
 * in a show or dismiss helper. Most helpers check that the activity exists and is not finishing
 * before touching a window, catch exceptions, and null their field after dismissing so the next
 * show builds a fresh dialog. hideAllDialogs is the shared teardown; the message and day/night
 * dialogs are outside it.
 */
package com.baidu.navisdk.pronavi.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import com.baidu.navisdk.BNaviModuleManager
import com.baidu.navisdk.NaviSwitch
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.bluetooth.BluetoothManager
import com.baidu.navisdk.comapi.commontool.CommonToolManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.dynamicui.DynamicUiManager
import com.baidu.navisdk.module.newguide.NewGuideModule
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.pronavi.data.model.SpeedModel
import com.baidu.navisdk.pronavi.data.model.roadcondition.RoadConditionModel
import com.baidu.navisdk.pronavi.data.vm.GuideSwitchViewModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.widget.volume.BluetoothVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.BottomVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.SystemVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.VolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.VolumeDialogFactory
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.widget.BNBaseDialog
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog
import com.baidu.navisdk.ui.widget.BNImageCheckboxDialog
import com.baidu.navisdk.ui.widget.BNImageTextDialog
import com.baidu.navisdk.ui.widget.BNMessageDialog
import com.baidu.navisdk.ui.widget.dialog.BNDialog
import com.baidu.navisdk.util.common.ActivityLauncher
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.logic.location.GpsStatusChecker
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 导航引导对话框组件。
 *
 * 负责导航过程中各类引导弹窗/Toast 的展示与关闭。
 */
class RGDialogsComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    /**
     * Built once and reused across calls: later showMessageDialog calls only swap its listeners,
     * and dismissMessageDialog hides it without clearing this field.
     */
    private var messageDialog: BNMessageDialog? = null
    /**
     * Cleared by hideDayNightDialog and by the dialog's auto-hide callback; hideAllDialogs never
     * touches it, so onHide closes it separately.
     */
    private var dayNightDialog: BNImageCheckboxDialog? = null
    /**
     * Replaced by a new instance on each show request unless one is visible; dismissFloatDialog
     * clears it only while the activity is not finishing.
     */
    private var floatDialog: BNDialog? = null
    private var floatGuideDialog: BNImageTextDialog? = null
    /**
     * Created lazily and reused; a normal dismiss keeps the instance, and the field is cleared
     * only when dismiss throws.
     */
    private var progressDialog: BNCommonProgressDialog? = null
    private var firstGuideDialog: BNDialog? = null
    private var gpsDialog: BNDialog? = null
    private var powerSaveDialog: BNDialog? = null
    private var recalcQuitDialog: BNDialog? = null
    /**
     * Rebuilt on every showTunnelTipsDialog call, with no check for an existing visible tip.
     */
    private var tunnelDialog: BNImageTextDialog? = null
    /**
     * Created lazily once and kept; dismissBottomDialog hides it without dropping the reference,
     * so later levels go to the same instance.
     */
    private var bottomDialog: BottomVolumeDialog? = null
    /**
     * Holds either the Bluetooth or the system variant; showVolumeDialog swaps the variant when
     * the routing conditions change, and the dismiss listener it installs clears this field.
     */
    private var volumeDialog: VolumeDialog? = null
    /**
     * Set on entering navigation and not reset anywhere here; checkFloatOpenGuide requires it, so
     * a resume before onEnterNavi cannot show the float guide.
     */
    private var isForeground = false

    override fun onEnterNavi() {
        super.onEnterNavi()
        isForeground = true
    }

    override fun onResumeNavi()  {
        super.onResumeNavi()
        // Every resume re-runs the float guide check; once its shown flag is saved, later resumes
        // pass through without showing anything.
        checkFloatOpenGuide()
    }

    override fun onStopNavi() {
        super.onStopNavi()
        // Stopping, pausing and destroying all tear down every tracked dialog, so none outlives
        // the visible navigation screen.
        hideAllDialogs()
    }

    override fun onPauseNavi() {
        super.onPauseNavi()
        hideAllDialogs()

    }

    override fun onDestroyNavi() {
        super.onDestroyNavi()
        hideAllDialogs()
    }

    override fun onHide() {
        super.onHide()
        // Hiding closes both the shared set and the day/night dialog, which hideAllDialogs does
        // not include.
        hideAllDialogs()
        hideDayNightDialog()
    }

    override fun getComponentName(): String = "RGDialogsComponent"

    override fun handleApiRequest(api: ApiRequest): ApiResult? {
        // With the dialog function switch off, every request returns null, including ids the base
        // class would otherwise handle.
        if (!FunctionSwitch.FUNC_NAVI_DIALOG_NOTIFICATION.isEnabled()) return null
        // Each known id calls one show or dismiss helper and returns null. The exceptions are
        // 10014 and 10017, which wrap a Boolean in the result. Unknown ids fall through to the
        // superclass.
        return when (api.apiId) {
            10001 -> {
                hideAllDialogs()
                null
            }
            10002 -> {
                handleLongTunnelNotification()
                null
            }
            10003 -> {
                showFloatDialog()
                null
            }
            10004 -> {
                showDayNightGuide()
                null
            }
            10005 -> {
                // The casts target nullable types, so a missing param becomes null and the helper
                // skips installing that listener. A param of another type throws
                // ClassCastException here.
                showMessageDialog(
                    api.getParam("paramA") as BNBaseDialog.OnNaviClickListener?,
                    api.getParam("paramB") as DialogInterface.OnDismissListener?,
                    api.getBooleanParam("paramC"))
                null
            }
            10006 -> {
                dismissMessageDialog()
                null
            }
            10007 -> {
                showFirstGuideDialog()
                null
            }
            10008 -> {
                showGpsNotOpenDialog()
                null
            }
            10009 -> {
                dismissGpsDialog()
                null
            }
            10010 -> {
                showPowerSaveDialog()
                null
            }
            10011 -> {
                showProgressDialog(api.getStringParam("paramA"))
                null
            }
            10012 -> {
                dismissProgressDialog()
                null
            }
            10013 -> {
                showRecalcQuitDialog()
                null
            }
            // The answer covers the bottom volume bar and the day/night dialog, but not the
            // message or volume dialogs.
            10014 -> ApiResult.create().withValue(hasAnyDialogShowing())
            10015 -> {
                showBottomDialog(api.getIntParam("paramA"))
                null
            }
            10016 -> {
                dismissBottomDialog()
                null
            }
            10017 -> ApiResult.create().withValue(isBottomDialogShowing)
            10018 -> {
                // paramA to paramD become mode, current level, minimum level and maximum level in
                // that order, and volumeUp gives the direction.
                showVolumeDialog(
                    api.getIntParam("paramA"),
                    api.getIntParam("paramB"),
                    api.getIntParam("paramC"),
                    api.getIntParam("paramD"),
                    api.getBooleanParam("volumeUp")
                )
                null
            }
            else -> super.handleApiRequest(api)
        }
    }

    override fun onConfigChanged(newConfig: Configuration?) {
        super.onConfigChanged(newConfig)
        // The tunnel tip is kept only in portrait, so any other orientation closes it. The volume
        // dialog is resized with the current night mode and status bar height instead of being
        // closed.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            dismissTunnelDialog()
        }
        volumeDialog?.updateSize(
            orientation,
            NewGuideModule.getInstance().isNightMode,
            ScreenUtil.getInstance().getStatusBarHeight(context.activity))
    }

    override fun onEventReceived(namespace: String?, event: String?, data: Bundle?) {
        super.onEventReceived(namespace, event, data)
        // NaviReady, ArriveDest and IndoorPark each clear every tracked dialog. Other events are
        // left to the base class call above.
        when (event) {
            "NaviReady",
            "ArriveDest",
            "IndoorPark" -> {
                hideAllDialogs()
            }
            "Voice" -> {
                // Voice closes only the tunnel tip and the bottom volume bar, leaving the other
                // dialogs in place.
                dismissTunnelDialog()
                dismissBottomDialog()
            }
            else -> Unit
        }
    }

    override fun onBindData() {
        super.onBindData()
        // A true value from the guide switch hides every tracked dialog; false does nothing.
        context.getUiModel(GuideSwitchViewModel::class.java).guideSwitchLiveData?.observe(this) {
            if (it) hideAllDialogs()
        }
        // Each time road-condition visibility turns true, the first-guide dialog is requested;
        // showFirstGuideDialog itself returns early when one is already visible.
        context.getLogicModel(RoadConditionModel::class.java).visibleLiveData.observe(this) {
            if (it) showFirstGuideDialog()
        }
        // A non-empty condition text is shown as a toast; null or empty strings are ignored.
        context.getLogicModel(RoadConditionModel::class.java)?.conditionLiveData?.observe(this) {
            if (!it.isNullOrEmpty()) {
                TipTool.onCreateToastDialog(context.activity, it)
            }
        }
    }

    /** 夜间模式变化时同步音量对话框。 */
    override fun onNightModeChanged(isNightMode: Boolean) {
        super.onNightModeChanged(isNightMode)
        // Only an existing volume dialog is updated; if none exists, the next showVolumeDialog
        // reads night mode afresh.
        volumeDialog?.setNightMode(isNightMode)
    }

    /** 第一次引导。 */
    private fun showFirstGuideDialog() {
        // Returns without a window call when the activity is missing or finishing, or when the
        // current dialog is already visible.
        if (!isActivityAlive()) {
            return
        }
        if (firstGuideDialog?.isShowing == true) {
            return
        }
        try {
            // A new dialog is built when none is showing and replaces the stored reference, so the
            // field points only at the latest one.
            firstGuideDialog = BNDialog(context.activity).enableBackKey(true)
                .setTitleText(ViewUtils.getString(R.string.nsdk_string_rg_nav_title_tip))
                .setContentMessage(ViewUtils.getString(R.string.nsdk_string_rg_its_first_tip))
                .setFirstBtnText(ViewUtils.getString(R.string.nsdk_string_alert_iknown))
                .setOnFirstBtnClickListener {
                    dismissFirstGuideDialog()
                }
                .setSecondBtnEnabled(false)
            // The dialog was built just above, so this check only guards the show call.
            if (firstGuideDialog?.isShowing != true) {
                firstGuideDialog?.show()
            }
        } catch (e: Exception) {
            // Clearing the field on failure makes the next request start from scratch instead of
            // holding a half-built dialog.
            firstGuideDialog = null
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(TAG, e)
            }
        }
    }

    private fun dismissFirstGuideDialog() {
        try {
            // The field is cleared even when the activity is gone and no dismiss was made, which
            // drops a reference that can no longer be shown.
            if (firstGuideDialog != null && isActivityAlive()) {
                if (firstGuideDialog?.isShowing == true) {
                    firstGuideDialog?.dismiss()
                }
            }
            firstGuideDialog = null
        } catch (e: Exception) {
            firstGuideDialog = null
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(TAG, e)
            }
        }
    }

    /** GPS 未开提示。 */
    private fun showGpsNotOpenDialog() {
        try {
            // The dialog is built only while the field is null; later calls reuse it, so the
            // message chosen here stays fixed until dismissGpsDialog clears the field.
            if (gpsDialog == null && isActivityAlive()) {
                // Below API level Q, a limited location service selects the stronger wording. From
                // Q on, the standard text is always used.
                val msgTips: String = ViewUtils.getString(
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                        GpsStatusChecker.isLocationServiceLimited(context.activity)
                    ) R.string.nsdk_string_rg_high_gps_not_open_and_set
                    else R.string.nsdk_string_rg_gps_not_open_and_set
                )
                gpsDialog = BNDialog(context.activity)
                    .setTitleText(ViewUtils.getString(R.string.nsdk_string_rg_nav_title_tip))
                    .setContentMessage(msgTips)
                    .setFirstBtnText(ViewUtils.getString(R.string.nsdk_string_rg_alert_setting))
                    .setFirstBtnTextColorHighLight()
                    .setOnFirstBtnClickListener {
                        try {
                            // If no activity handles the location-settings intent, startActivity
                            // throws and the user gets a toast instead.
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            context.activity.startActivity(intent)
                        } catch (e: Exception) {
                            LogUtil.e("", e.toString())
                            TipTool.onCreateToastDialog(
                                context.activity,
                                ViewUtils.getString(R.string.nsdk_string_rg_no_gps)
                            )
                        }
                    }
                    .setSecondBtnText(ViewUtils.getString(R.string.nsdk_string_rg_nav_dialog_cancel))
                    .setOnSecondBtnClickListener {
                        // Cancel only shows a toast. The field keeps the dialog, so the next show
                        // request reuses this instance.
                        TipTool.onCreateToastDialog(
                            context.activity,
                            ViewUtils.getString(R.string.nsdk_string_rg_open_gps)
                        )
                    }
            }
            if (isActivityAlive()) {
                if (gpsDialog?.isShowing != true) {
                    gpsDialog?.show()
                }
            }
        } catch (e: Exception) {
            // Clearing the field after a failed build or show forces a rebuild on the next call.
            gpsDialog = null
        }
    }

    private fun dismissGpsDialog() {
        try {
            if (gpsDialog != null && isActivityAlive()) {
                if (gpsDialog?.isShowing == true) {
                    gpsDialog?.dismiss()
                }
            }
            // Reached even when the activity is dead, so the stale reference is dropped without a
            // dismiss.
            gpsDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 省电模式提示。 */
    private fun showPowerSaveDialog() {
        if (!isActivityAlive()) {
            return
        }
        // A visible dialog is left alone. Otherwise a new dialog replaces whatever the field held,
        // even an unshown one.
        if (powerSaveDialog?.isShowing == true) {
            return
        }
        powerSaveDialog = BNDialog(context.activity).apply {
            setContentMessage(ViewUtils.getString(R.string.nsdk_string_power_save_mode_dialog_content))
            setFirstBtnText(ViewUtils.getString(R.string.nsdk_string_power_save_mode_dialog_cancel))
            setSecondBtnTextColorHighLight()
            setSecondBtnText(ViewUtils.getString(R.string.nsdk_string_power_save_mode_dialog_ok))
            setOnSecondBtnClickListener {
                // The labelled this makes context resolve to the component's UI context rather
                // than a member of the apply receiver.
                ActivityLauncher.startForResult(this@RGDialogsComponent.context.activity, ActivityLauncher.REQUEST_POWER_SAVE)
            }
        }
        try {
            if (isActivityAlive()) {
                powerSaveDialog?.show()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "dialog show failed because activity is NOT running!")
        }
    }

    private fun dismissPowerSaveDialog() {
        // When the activity is missing or finishing, the field is kept, so a later call on a live
        // activity can still dismiss it.
        if (powerSaveDialog != null && isActivityAlive()) {
            try {
                if (powerSaveDialog?.isShowing == true) {
                    powerSaveDialog?.dismiss()
                }
            } catch (e: Exception) {
            }
            powerSaveDialog = null
        }
    }

    /** 隧道提示（10s 自动消失）。 */
    private fun showTunnelTipsDialog() {
        val act = context.activity
        // Any earlier tip is not closed first; the field is simply overwritten by the new one.
        if (act != null && !act.isFinishing) {
            try {
                // setAutoHideTime gets 10 * 1000 ms, so the tip closes itself after ten seconds
                // unless dismissed earlier.
                tunnelDialog = BNImageTextDialog(act).enableBackKey(true)
                    .setTopImageDrawable(ViewUtils.getDrawable(R.drawable.nsdk_drawable_tunnel_tips_dialog))
                    .setBottomImageDrawable(ViewUtils.getDrawable(R.drawable.nsdk_drawable_image_text_btn_bottom_bg))
                    .setTitleTextStyle(false)
                    .setTitleText(ViewUtils.getString(R.string.nsdk_string_rg_tunnel_tips_dialog_text_title))
                    .setSecondBtnText(ViewUtils.getString(R.string.nsdk_string_rg_tunnel_tips_dialog_confirm))
                    .setSecondBtnChecked()
                    .setAutoHideTime(10 * 1000)
                    .apply {
                        // Assigning here, before show, keeps the field set to this instance even
                        // if show throws and the outer assignment never completes.
                        tunnelDialog = this
                        show()
                    }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    e.printStackTrace()
                    LogUtil.printException(TAG, e)
                }
            }
        }
    }

    private fun dismissTunnelDialog() {
        // A missing activity skips everything, including the reset, so the field survives until an
        // activity is present.
        if (tunnelDialog != null && context.activity != null) {
            try {
                if (!context.activity.isFinishing) {
                    if (tunnelDialog?.isShowing == true) {
                        tunnelDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException(TAG, e)
                }
            }
            // The field is cleared whether or not the dismiss happened or threw.
            tunnelDialog = null
        }
    }

    /** 底部音量条。 */
    private fun showBottomDialog(volumeLevel: Int) {
        if (!isActivityAlive()) {
            return
        }
        // The bar is created once per component and then reused for every later level.
        if (bottomDialog == null) {
            bottomDialog = BottomVolumeDialog(context.activity, context)
        }
        bottomDialog?.setVolumeLevel(volumeLevel)
    }

    private fun dismissBottomDialog() {
        // Only hides the bar; the instance stays in the field for the next showBottomDialog.
        if (bottomDialog != null && isActivityAlive()) {
            bottomDialog?.dismiss()
        }
    }

    private val isBottomDialogShowing: Boolean
        get() = bottomDialog?.isShowing == true

    /** 弹出音量对话框。 */
    private fun showVolumeDialog(
        mode: Int,
        volumeLevel: Int,
        minLevel: Int,
        maxLevel: Int,
        volumeUp: Boolean
    ) {
        // Unlike most helpers, only a null activity stops this early; the finishing state is
        // checked just before the show and dismiss calls.
        if (context.activity == null) {
            return
        }
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "Show BNVolumeDialog Loading ")
        }
        try {
            // The Bluetooth dialog is used only when Bluetooth is connected, the bottom volume bar
            // is hidden and voice is not muted. Any other case uses the system dialog.
            if (BluetoothManager.getInstance().isConnected() && !isBottomDialogShowing
                && !RouteGuideManager.getInstance().getController().isVoiceMuted()
            ) {
                // 蓝牙已连接时使用蓝牙音量对话框
                if (volumeDialog !is BluetoothVolumeDialog) {
                    // A dialog of the other variant is closed before replacement, so two volume
                    // windows never coexist. A null field also fails the is-check and gets a fresh
                    // instance.
                    if (volumeDialog != null && volumeDialog!!.isShowing && isActivityAlive()) {
                        volumeDialog?.dismiss()
                    }
                    volumeDialog = VolumeDialogFactory.createBluetoothVolumeDialog(context.activity, context)
                }
            } else {
                if (volumeDialog !is SystemVolumeDialog) {
                    if (volumeDialog != null && volumeDialog!!.isShowing && isActivityAlive()) {
                        volumeDialog?.dismiss()
                    }
                    volumeDialog = VolumeDialogFactory.createSystemVolumeDialog(context.activity, context)
                }
            }

            // The dismiss listener nulls the field, so after any dismissal the next call builds a
            // new dialog of whichever variant fits.
            if (volumeDialog?.isShowing != true && isActivityAlive()) {
                volumeDialog?.setOnDismissListener { volumeDialog = null }
                volumeDialog?.show()
            }
            // The volume is pushed only if a dialog is visible after the show attempt. For
            // example, while the activity is finishing, no show happens and nothing is updated.
            if (volumeDialog?.isShowing == true) {
                volumeDialog?.updateVolume(
                    mode,
                    volumeLevel,
                    minLevel,
                    maxLevel,
                    volumeUp,
                    NewGuideModule.getInstance().isNightMode,
                    ScreenUtil.getInstance().getStatusBarHeight(context.activity))
            }
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(TAG, "showVolume,error = $e")
            }
        }
    }

    /** 消息对话框（默认“取消/打开”）。 */
    private fun showMessageDialog(
        subListener: BNBaseDialog.OnNaviClickListener?,
        dismissListener: DialogInterface.OnDismissListener?,
        cancelable: Boolean
    ) {
        // Returns silently when the activity is missing or finishing; any later exception is
        // swallowed.
        if (!isActivityAlive()) {
            return
        }
        try {
            // Built once with fixed texts; later calls never change the title, message or
            // first-button action.
            if (messageDialog == null) {
                messageDialog = BNMessageDialog(context.activity).setTitleText(null)
                    .setMessage(ViewUtils.getString(R.string.alert_bt_osc_msg))
                    .setFirstBtnText(ViewUtils.getString(R.string.alert_cancel))
                    .setSecondBtnText(ViewUtils.getString(R.string.alert_bt_osc_open))
                    .setOnFirstBtnClickListener {
                        try {
                            if (messageDialog?.isShowing == true && isActivityAlive()) {
                                messageDialog?.dismiss()
                            }
                        } catch (e: Exception) {
                        }
                    }
                    .setMessageGravity(Gravity.START)
            }

            // Null listeners leave any listener from an earlier call in place, because the dialog
            // instance is shared across calls.
            if (dismissListener != null) {
                messageDialog?.setOnDismissListener(dismissListener)
            }
            if (subListener != null) {
                // The caller's action runs first, then the dialog closes if it is still visible
                // and the activity is alive.
                messageDialog?.setOnSecondBtnClickListener {
                    subListener.onClick()
                    try {
                        if (messageDialog?.isShowing == true && isActivityAlive()) {
                            messageDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            // Colors and style are reapplied on every fresh show, and the outside-touch cancel
            // flag comes from the caller each time.
            if (messageDialog?.isShowing != true && isActivityAlive()) {
                messageDialog?.apply {
                    setFirstBtnTextColor(ViewUtils.getColor(R.color.nsdk_color_dialog_content_text))
                    setSecondBtnTextColor(ViewUtils.getColor(R.color.nsdk_color_dialog_other_btn_text))
                    updateStyle()
                    setCanceledOnTouchOutside(cancelable)
                    show()
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun dismissMessageDialog() {
        // The field stays set after dismiss, so the next showMessageDialog reuses the same
        // instance.
        if (messageDialog?.isShowing == true && isActivityAlive()) {
            messageDialog?.dismiss()
        }
    }

    /** 悬浮窗权限提示。 */
    private fun showFloatDialog() {
        // Returns when the activity is finishing or a float dialog is already visible; otherwise a
        // fresh dialog replaces the field.
        if (context.activity.isFinishing) {
            return
        }
        if (floatDialog?.isShowing == true) {
            return
        }
        floatDialog = BNDialog(context.activity).apply {
            setContentMessage(ViewUtils.getString(R.string.nsdk_string_rg_float_dialog_description))
            setFirstBtnText(ViewUtils.getString(R.string.nsdk_string_rg_float_dialog_cancle))
            setSecondBtnTextColorHighLight()
            setSecondBtnText(ViewUtils.getString(R.string.nsdk_string_rg_float_dialog_ok))
            setOnSecondBtnClickListener {
                // The confirm button opens the system overlay-permission settings screen through
                // the module manager.
                BNaviModuleManager.openSystemSettings(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            }
        }
        try {
            if (!context.activity.isFinishing) {
                floatDialog?.show()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, "dialog show failed because activity is NOT running!")
        }
    }

    private fun dismissFloatDialog() {
        if (floatDialog != null) {
            // While the activity is finishing, nothing is done and the field keeps its dialog.
            val activityFinishing = context.activity.isFinishing
            if (!activityFinishing) {
                try {
                    if (floatDialog?.isShowing == true) {
                        floatDialog?.dismiss()
                    }
                } catch (e: Exception) {
                    // ignore
                }
                floatDialog = null
            }
        }
    }

    /** 悬浮窗开关引导。 */
    private fun showFloatOpenGuide() {
        if (context.activity.isFinishing) {
            return
        }
        try {
            // A new guide replaces the field on each call, without checking for one already
            // visible.
            floatGuideDialog = BNImageTextDialog(context.activity).enableBackKey(true)
                .setTopImageDrawable(ViewUtils.getDrawable(R.drawable.nsdk_drawable_float_guid_dialog))
                .setBottomImageDrawable(ViewUtils.getDrawable(R.drawable.nsdk_drawable_image_text_btn_bottom_bg))
                .setTitleText(ViewUtils.getString(R.string.nsdk_string_rg_float_open_guide_title))
                .setContentMessage(ViewUtils.getString(R.string.nsdk_string_rg_float_open_guide_message))
                .setFirstBtnText(ViewUtils.getString(R.string.nsdk_string_rg_float_open_guide_text_no_use))
                .setSecondBtnText(ViewUtils.getString(R.string.nsdk_string_rg_float_open_guide_text_use))
                .setSecondBtnChecked()
                .setOnSecondBtnClickListener {
                    UserOpStatistics.getInstance().record("3.x.7", "2", null, null)
                    // The float setting is enabled for the current guide mode before the
                    // permission check, so it is saved even if the user then declines the system
                    // permission.
                    SettingManager.getInstance().setFloatOpenEnabled(true, context.guideMode)

                    // Without overlay permission, the float permission dialog comes next; with it,
                    // the controller's overlay guide takes over.
                    if (!AccountManager.isPermissionGranted(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                        showFloatDialog()
                    } else {
                        RouteGuideController.getInstance().showOverlayPermissionGuide()
                    }
                }
                .setOnFirstBtnClickListener {
                    UserOpStatistics.getInstance().record("3.x.7", "3", null, null)
                }
                .apply {
                    // As with the tunnel tip, the field is set before show so it holds this
                    // instance even if show throws.
                    floatGuideDialog = this
                    show()
                }
            // These lines run only after show returns. The display is recorded and the tunnel tip
            // closed only when show did not throw.
            UserOpStatistics.getInstance().record("3.x.7", "1", null, null)
            dismissTunnelDialog()
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(TAG, e)
            }
        }
    }

    private fun dismissFloatGuideDialog() {
        // The field is cleared whenever an activity exists, including when it is finishing and no
        // dismiss call was made.
        if (floatGuideDialog != null && context.activity != null) {
            try {
                if (!context.activity.isFinishing) {
                    if (floatGuideDialog?.isShowing == true) {
                        floatGuideDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException(TAG, e)
                }
            }
            floatGuideDialog = null
        }
    }

    /** 进度框；画中画模式下不显示。 */
    private fun showProgressDialog(progressMsg: String?): BNCommonProgressDialog? {
        if (context.activity == null) {
            return null
        }
        // In picture-in-picture mode this returns null without touching any existing progress
        // dialog.
        if (RouteGuideManager.getInstance().isInPip) {
            if (LogModule.ROUTE_GUIDE.isEnabled) {
                LogModule.ROUTE_GUIDE.log(TAG, "showLoading but in pip, return")
            }
            return null
        }
        try {
            if (progressDialog == null && context.activity != null) {
                progressDialog = BNCommonProgressDialog(context.activity)
            }
            // The message is replaced on every call, so a visible dialog shows the newest text.
            progressDialog?.setMessage(progressMsg)
            // Cancelling the progress dialog notifies the current subview, if there is one.
            progressDialog?.setOnCancelListener { context.subview?.onDismissed() }
            if (progressDialog?.isShowing != true && isActivityAlive()) {
                progressDialog?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The instance is returned even when show was skipped, but the API path ignores this
        // value.
        return progressDialog
    }

    private fun dismissProgressDialog() {
        try {
            // A normal dismiss keeps the field, so the same dialog is reused.
            if (progressDialog != null && isActivityAlive()) {
                progressDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            progressDialog = null
        }
    }

    /** 算路退出确认。 */
    private fun showRecalcQuitDialog() {
        // Without an activity no one can be asked, so route calculation is stopped and route data
        // cleared, matching the confirm button's action.
        if (context.activity == null) {
            LogUtil.e(TAG, "showReCalRouteQuitDialog mActivity == null")
            BNRoutePlaner.getInstance().stopRouteCalc()
            BNRoutePlaner.getInstance().clearRouteData()
            return
        }
        if (recalcQuitDialog?.isShowing == true) {
            return
        }
        try {
            // Built anew whenever none is visible; the message depends on whether GPS demo mode is
            // on.
            recalcQuitDialog = BNDialog(context.activity).enableBackKey(true)
                .setTitleText(ViewUtils.getString(R.string.nsdk_string_rg_nav_title_tip))
                .setContentMessage(
                    ViewUtils.getString(
                        if (FeatureSwitch.isGpsDemo()) R.string.nsdk_string_rg_nav_gps_demo_exit
                        else R.string.nsdk_string_rg_nav_yaw_exit
                    )
                )
                .setSecondBtnText(ViewUtils.getString(R.string.nsdk_string_rg_exit_check))
                .setSecondBtnTextColorHighLight()
                .setOnSecondBtnClickListener {
                    BNRoutePlaner.getInstance().stopRouteCalc()
                    BNRoutePlaner.getInstance().clearRouteData()
                }
                .setFirstBtnText(ViewUtils.getString(R.string.nsdk_string_rg_nav_dialog_cancel))
                .setOnFirstBtnClickListener {
                    // Cancel restores the previous route instead of ending the calculation.
                    BNRoutePlaner.getInstance().restoreRoute()
                }

            // With setCancelable(false) the platform cancel path is off, so the dialog normally
            // ends through a button. hideAllDialogs can still close it with neither route action
            // run.
            recalcQuitDialog?.setCancelable(false)
            if (recalcQuitDialog?.isShowing != true && isActivityAlive()) {
                recalcQuitDialog?.show()
            }
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(TAG, e)
            }
        }
    }

    private fun dismissRecalcQuitDialog() {
        try {
            // There is no activity check here. Any exception from dismiss is logged, and the field
            // is cleared afterwards either way.
            if (recalcQuitDialog?.isShowing == true) {
                recalcQuitDialog?.dismiss()
            }
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(TAG, e)
            }
        }
        recalcQuitDialog = null
    }

    /** 一键隐藏全部引导弹窗。 */
    private fun hideAllDialogs() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "hideAllDialogs: ")
        }
        // The helpers are independent of each other. Afterwards the bottom bar and the progress
        // dialog keep their instances for reuse, while the message and day/night dialogs are not
        // touched.
        dismissFirstGuideDialog()
        dismissTunnelDialog()
        dismissFloatGuideDialog()
        dismissFloatDialog()
        dismissGpsDialog()
        dismissPowerSaveDialog()
        dismissProgressDialog()
        dismissRecalcQuitDialog()
        dismissBottomDialog()
        dismissVolumeDialog()
    }

    private fun dismissVolumeDialog() {
        try {
            // If the dialog is not visible or the activity is gone, the field is left as is; its
            // dismiss listener may also null it.
            if (isActivityAlive() && volumeDialog != null && volumeDialog!!.isShowing) {
                volumeDialog?.dismiss()
                volumeDialog = null
            }
        } catch (e: Exception) {
            //ignore
            volumeDialog = null
        }
    }

    /** 是否有任一引导弹窗正在显示。 */
    private fun hasAnyDialogShowing(): Boolean {
        // The first visible dialog found returns true. The message and volume dialogs are never
        // checked.
        if (recalcQuitDialog?.isShowing == true) {
            return true
        }
        if (tunnelDialog?.isShowing == true) {
            return true
        }
        if (isFloatGuideShowing) {
            return true
        }
        if (floatDialog?.isShowing == true) {
            return true
        }
        if (firstGuideDialog?.isShowing == true) {
            return true
        }
        if (gpsDialog?.isShowing == true) {
            return true
        }
        if (powerSaveDialog?.isShowing == true) {
            return true
        }
        if (progressDialog?.isShowing == true) {
            return true
        }
        if (recalcQuitDialog?.isShowing == true) {
            return true
        }
        if (isBottomDialogShowing) {
            return true
        }
        if (isDayNightDialogShowing) {
            return true
        }
        return false
    }

    /** 隐藏日夜引导弹窗。 */
    fun hideDayNightDialog() {
        // finally clears the field whenever a dialog was held and an activity exists, even if
        // dismiss throws or the activity is finishing.
        if (dayNightDialog != null && context.activity != null) {
            try {
                if (!context.activity.isFinishing) {
                    if (dayNightDialog?.isShowing == true) {
                        dayNightDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException("hideDayNightGuideDialog", e)
                }
            } finally {
                dayNightDialog = null
            }
        }
    }

    /** 日夜模式引导。 */
    private fun showDayNightGuide() {
        // All eligibility checks run before any window work, so a refused request leaves the
        // tunnel tip in place.
        if (!canShowDayNightGuide()) {
            return
        }
        val act = context.activity ?: return
        if (act.isFinishing) {
            return
        }
        val listener = object : BNImageCheckboxDialog.OnClickListener {
            override fun onItemChecked(type: Int) {
                // A checked item closes the dialog first. Type 2 stores day/night setting 1, and
                // any other type stores 2, each with its own statistic.
                hideDayNightDialog()
                if (type == 2) {
                    UserOpStatistics.getInstance().record("3.13.1.2", "2", null, null)
                    SettingManager.getInstance().setDayNightSetting(1)
                } else {
                    UserOpStatistics.getInstance().record("3.13.1.2", "1", null, null)
                    SettingManager.getInstance().setDayNightSetting(2)
                }
            }

            override fun onAutoHide(type: Int) {
                // Auto-hide maps types the same way as a check, but it does not call
                // hideDayNightDialog; it only clears the field afterwards.
                if (type == 2) {
                    UserOpStatistics.getInstance().record("3.13.1.3", "2", null, null)
                    SettingManager.getInstance().setDayNightSetting(1)
                } else {
                    UserOpStatistics.getInstance().record("3.13.1.3", "1", null, null)
                    SettingManager.getInstance().setDayNightSetting(2)
                }
                dayNightDialog = null
            }
        }
        // The tunnel tip is closed first so the two guides never overlap.
        dismissTunnelDialog()
        dayNightDialog = BNImageCheckboxDialog(act, false).apply {
            setBottomBackground(R.drawable.bnav_shape_drawable_round_b_white)
            setTopImageDrawable(R.drawable.nsdk_drawable_day_night_guide_top)
            setTitle(ViewUtils.getString(R.string.nsdk_day_night_guide_title))
            setFirstItemMainText(ViewUtils.getString(R.string.nsdk_day_night_guide_day_mian_title))
            setSecondItemMainText(ViewUtils.getString(R.string.nsdk_day_night_guide_auto_main_title))
            setOnClickListener(listener)
            // setAutoHideTime gets 20 * 1000 ms, so the guide closes itself after twenty seconds.
            setAutoHideTime(20 * 1000)
            show()
        }
        // The shown flag is saved right after show, so canShowDayNightGuide refuses every later
        // request.
        BNCommSettingManager.getInstance().setDayNightGuideHasShow()
        UserOpStatistics.getInstance().recordSingle("3.13.1.1")
    }

    private fun canShowDayNightGuide(): Boolean {
        // Each check can refuse. The guide appears only when none applies and the stored day/night
        // setting equals 2.
        if (!isDialogCanShow) {
            return false
        }
        if (DynamicUiManager.getInstance().isActive()) {
            return false
        }
        // Any stored NAVI_MODE_DAY_AND_NIGHT key blocks the guide, whatever its value.
        if (BNCommSettingManager.getInstance().containsKey("NAVI_MODE_DAY_AND_NIGHT")) {
            return false
        }
        if (BNCommSettingManager.getInstance().isDayNightGuideHasShowed()) {
            return false
        }
        if (CommonToolManager.getInstance().isCommonToolEnabled()) {
            return false
        }
        return SettingManager.getInstance().dayNightSetting == 2
    }

    private val isDialogCanShow: Boolean
        get() {
            // naviMode 2 refuses the dialog before any location lookup.
            if (2 == ProNaviConfig.naviMode) {
                return false
            }
            val locData = LocationApi.getInstance().locator.getLocationData(3, 3000)
            // Only a location of type 1 with speed at most 1.0 allows the dialog. Example: type 1
            // at speed 0.5 gives true, and type 1 at speed 3.2 gives false. A null result or any
            // other type also gives false and logs the reason.
            return if (locData != null && locData.locationType == 1) {
                if (locData.speed > 1.0f) {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e(TAG, "isDialogCanShow-> return false! locData.speed=" + locData.speed)
                    }
                    false
                } else {
                    true
                }
            } else {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(
                        TAG,
                        "isDialogCanShow-> return false! locData=" + (if (locData == null) "null" else locData.locationType)
                    )
                }
                false
            }
        }

    private val isDayNightDialogShowing: Boolean
        get() = dayNightDialog?.isShowing == true

    /** 悬浮窗开关引导检查。 */
    private fun checkFloatOpenGuide() {
        // Every condition must hold: navigating, the float-guide flag not yet saved, foreground,
        // no day/night dialog, no dynamic UI, the float setting switch on and the indoor-park
        // check false.
        if (RouteGuideManager.isNavigating() && !BNCommSettingManager.getInstance().isRGFloatOpenGuideHasShow
            && isForeground
            // 渠道标识不为 litemap
            && "onsdk" != "litemap"
            && !isDayNightDialogShowing
            && !DynamicUiManager.getInstance().isActive()
            && FunctionSwitch.FUNC_FLOAT_SETTING.isEnabled()
            && !IndoorParkMessenger.isStateOne(RouteGuideManager.getInstance().dataModel)
        ) {
            val carSpeed = context.getLogicModel(SpeedModel::class.java).curSpeed
            // A car speed above 1 returns here without saving the shown flag, so the next resume
            // tries again.
            if (carSpeed > 1) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "showRGFloatOpenGuidDialog onForeground carSpeed: $carSpeed"
                    )
                }
                return
            }
            val curLocation = LocationApi.getInstance().locator.getLocationData(3, 3000)
            // As in isDialogCanShow, only location type 1 goes on. Otherwise the flag stays
            // unsaved and a later resume retries.
            if (curLocation != null && curLocation.locationType == 1) {
                val openGuideState = SettingManager.getInstance().getOpenGuideState(context.guideMode)

                // The shown flag is saved whenever the state is 1, even when the guide was skipped
                // because this guide mode had already shown it.
                if (openGuideState == 1) {
                    if (!SettingManager.getInstance().isFloatOpenGuideShown(context.guideMode)) {
                        showFloatOpenGuide()
                    }
                    BNCommSettingManager.getInstance().setRGFloatOpenGuideHasShow()
                }
            } else {
                if (LogUtil.LOGGABLE) {
                    LogUtil.e(TAG, "showRGFloatOpenGuidDialog-> 丢星！")
                }
            }
        }
    }

    private fun handleLongTunnelNotification() {
        // The LONG_TUNNEL_TIPS flag defaults to true, so the tip stays eligible until saved false.
        // The other conditions require non-car mode, portrait, no route calculation, no float or
        // day/night guide, no dynamic UI, a ready route guide and the navigation switch on.
        if (BNCommSettingManager.getInstance().getFirstGuide("LONG_TUNNEL_TIPS", true)
            && !(context.isCarMode)
            && !BNRoutePlaner.getInstance().isRouteCalculating()
            && !isFloatGuideShowing
            && !isDayNightDialogShowing
            && !DynamicUiManager.getInstance().isActive()
            && RouteGuideManager.getInstance().isRouteGuideReady()
            && context.isPortrait
            && NaviSwitch.isEnabled()
        ) {
            val bundle = Bundle()
            BNRouteGuider.getInstance()
                .getRouteInfoInUniform(21, 0, bundle)
            // Only the bHasLongTunnel flag of the filled bundle is read, and it defaults to false
            // when the key is absent.
            val hasLongTunnel = bundle.getBoolean("bHasLongTunnel", false)
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "handleFirstGuideNotification-> hasLongTunnel=$hasLongTunnel")
            }
            if (hasLongTunnel) {
                showTunnelTipsDialog()
                // The flag is saved after the show attempt even if that attempt failed inside its
                // own catch, so the tip is tried only once.
                BNCommSettingManager.getInstance().saveFirstGuide("LONG_TUNNEL_TIPS", false)
            }
        }
    }

    private val isFloatGuideShowing: Boolean
        get() = floatGuideDialog?.isShowing == true

    /** Activity 存在且未结束。 */
    private fun isActivityAlive(): Boolean =
        context.activity != null && !context.activity.isFinishing

}
