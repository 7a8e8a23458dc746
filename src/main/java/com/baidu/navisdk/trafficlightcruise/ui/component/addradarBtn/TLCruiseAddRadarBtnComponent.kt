/*
 * Controls a button that offers to add the traffic-light radar entry to the home page. Once the
 * view is ready, the button's visibility comes from a cloud-config switch and from whether the
 * entry is already on the home page. That result is filtered by the current scene and applied on
 * the main thread. Tapping the button shows a reused confirmation dialog: confirming calls
 * AccountManager.addToHomepage and re-reads the state, while declining or cancelling only records
 * a statistic. onViewDestroyed dismisses and drops the dialog and detaches the click listener.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.addradarBtn

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.annotation.IdRes
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.interfaces.AddRadarCallback
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.widget.BNBackgroundDialog
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * @Description: 红绿灯巡航“添加红绿灯雷达至首页”控制Component
 */
class TLCruiseAddRadarBtnComponent(
    context: TLCruiseUiContext
) : CruiseComponent<TLCruiseUiContext>(context) {

    /**
     * The add is attempted only when AccountManager.getMoreCount() is below 9; at 9 or more, a
     * toast tells the user to change it from the home page instead.
     */
    private fun addRadarToHomepage() {
        UserOpStatistics.getInstance().addValues("51.0.51.1882", "1", "1")
        val more = AccountManager.getMoreCount()
        if (LogModule.CRUISE.isEnabled()) LogModule.CRUISE.e(
            TAG,
            "called addRadarToHomepage, moreCount = $more"
        )
        if (more < 9) {
            // This key and type pair must match the pair checked in initBtnVisibility, or the
            // button would not reflect the added entry.
            val key = "红绿灯雷达"
            val type = 1224
            // The callback object overrides no member.
            val api = object : AddRadarCallback {}
            AccountManager.addToHomepage(key, type, api)
        } else {
            TipTool.onCreateToastDialog(context.getActivity(), "添加失败，请到首页设置")
        }
    }

    override fun getComponentName(): String {
        return "TLCruiseAddRadarBtnComponent"
    }

    @IdRes
    private fun getRadarBtnId(): Int {
        return R.id.bnav_ic_add_tl_radar_btn
    }

    private var mAddRadarBtn: View? = null
    /**
     * Cloud-config switch; the button can show only when this is true and mHasAddToHome is false.
     */
    private var mShowAddRadarBtnAble = false
    private var mHasAddToHome = false
    private var mAddRadarDialog: BNBackgroundDialog? = null


    private fun initBtnVisibility() {
        mShowAddRadarBtnAble = CloudConfigManager.getInstance().tlRadarConfig.showAddRadarBtn
        mHasAddToHome = AccountManager.hasAddedToHomepage("红绿灯雷达", 1224)
        if (LogModule.CRUISE.isEnabled()) LogModule.CRUISE.e(
            TAG,
            "called initBtnVisibility, mShowAddRadarBtnAble = $mShowAddRadarBtnAble, mHasAddToHome = $mHasAddToHome"
        )
        // Example: with the switch on and the entry not yet added, this passes true; with the
        // switch off or the entry already added, it passes false and the button is hidden.
        updateRadarBtnVisibility(mShowAddRadarBtnAble && !mHasAddToHome)
    }

    private fun setupClickListener() {
        initBtnVisibility()
        mAddRadarBtn?.setOnClickListener { v ->
            onRadarBtnClick(v)
        }
    }

    private fun showAddRadarDialog() {
        val dialogImgUrl = CloudConfigManager.getInstance().tlRadarConfig.dialogImgUrl
        if (LogModule.CRUISE.isEnabled()) LogModule.CRUISE.e(
            TAG,
            "called showDialog, dialogImgUrl = $dialogImgUrl"
        )
        // Built once and reused across clicks until onViewDestroyed clears it.
        if (mAddRadarDialog == null) {
            mAddRadarDialog = BNBackgroundDialog.Builder(context.getActivity())
                .setIcon(dialogImgUrl)
                .setTitle("添加「巡航」至首页")
                .setMessage("实时探测红绿灯和路况")
                .setNegativeButton("以后再说") { dialog, which ->
                    onNegativeClick(dialog, which)
                }
                .setPositiveButton("立即添加") { dialog, which ->
                    onPositiveClick(dialog, which)
                }.setCloseButtonVisibility(false).setOnCancelListener { dialog ->
                    onDialogCancel(dialog)
                }
                .create()
        }
        mAddRadarDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
    }

    private fun onDialogCancel(dialog: DialogInterface) {
        UserOpStatistics.getInstance().addValues("51.0.51.1882", "1", "3")
    }

    private fun onNegativeClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        UserOpStatistics.getInstance().addValues("51.0.51.1882", "1", "2")
    }

    private fun onPositiveClick(dialog: DialogInterface, which: Int) {
        addRadarToHomepage()
        // Re-reads the cloud switch and the home page state, so the button hides once
        // hasAddedToHomepage reports the entry.
        initBtnVisibility()
    }

    private fun onRadarBtnClick(v: View) {
        if (LogModule.CRUISE.isEnabled()) LogModule.CRUISE.e(TAG, "click mAddRadarBtn.")
        showAddRadarDialog()
    }

    private fun applyVisibilityOnUi(isValidScene: Boolean, visibility: Boolean) {
        applyVisibility(isValidScene, visibility)
    }

    private fun applyVisibility(isValidScene: Boolean, visibility: Boolean) {
        val targetVisibility = if (isValidScene && visibility) View.VISIBLE else View.GONE
        mAddRadarBtn?.visibility = targetVisibility
    }

    private fun updateRadarBtnVisibility(visibility: Boolean) {
        // The scene is invalid on a tablet with a landscape screen, in a landscape layout, or on
        // the "navirouteguide_destrecpanel" page; in those cases the button is GONE whatever
        // visibility is.
        val isValidScene =
            !(context.isLandscapeScreen() && context.isTabletMode()) && !context.isLandscapeLayout() && context.getPageName() != "navirouteguide_destrecpanel"
        if (LogModule.CRUISE.isEnabled()) LogModule.CRUISE.e(
            TAG,
            "called setAddRadarBtnVisibility, visibility = $visibility, isValidScene = $isValidScene"
        )
        // The exposure event is recorded only when the button is about to be made visible.
        if (isValidScene && visibility) {
            UserOpStatistics.getInstance().addEvent("51.0.0.1883")
        }
        // Views may only be changed on the main thread, so calls from other threads are posted
        // through the activity.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            applyVisibility(isValidScene, visibility)
        } else {
            context.getActivity().runOnUiThread {
                applyVisibilityOnUi(
                    isValidScene,
                    visibility
                )
            }
        }
    }

    override fun bindViews(index: Int, parentView: View?): View? {
        mAddRadarBtn = parentView?.findViewById(getRadarBtnId())
        return mAddRadarBtn
    }

    override fun onViewReady() {
        super.onViewReady()
        setupClickListener()
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Dropping the dialog makes the next showAddRadarDialog build a new one for the current
        // activity.
        mAddRadarDialog?.dismiss()
        mAddRadarDialog = null
        mAddRadarBtn?.setOnClickListener(null)
    }
}
