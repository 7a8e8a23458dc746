/*
 * Shows a parking-tip panel as a bucket item during route guidance, driven by the visibility
 * LiveData of ParkingTipViewModel. observeData registers an observer that stores the flag in
 * shouldShow, asks the base class to refresh visibility, and, when the flag is true, pushes the
 * view model's parkingInfo into the ParkTopPanel and logs a component event. getVisibility
 * combines shouldShow with the J-mode panel state. onCreateView builds the ParkTopPanel once and
 * sizes it. A long click offers a dialog whose confirm button turns the destination-parking
 * recommendation setting off.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.parktip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.ParkingTipViewModel
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.logic.service.settings.RGSettingsService
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.park.top.ParkTopPanel
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule

internal class ParkTipPanelItem(
    uiContext: RouteGuideUiContext,
    data: BucketItemConfig,
    owner: LifecycleOwner
) : BucketItem(uiContext, data, owner) {
    override val uiContext: RouteGuideUiContext
        get() = super.uiContext as RouteGuideUiContext


    private var viewModel =
        uiContext.getUiModel(ParkingTipViewModel::class.java)

    /**
     * Seeded from the LiveData's current value at construction, so an item created after the flag
     * was set starts visible; a missing view model or null value gives false.
     */
    private var shouldShow: Boolean =
        viewModel?.panelVisibleLiveData?.value ?: false

    //地址信息 view
    private var parkTopPanel: ParkTopPanel? = null

    /**
     * Seven other item names are declared as conflicting with this panel; the base class decides
     * what a conflict does.
     */
    override fun getConflictItems(): Array<String> {
        return arrayOf(
            "BrowseMap",
            "EnlargeRoadmap",
            "Voice",
            "NearbySearch",
            "OnWaySearch",
            "DynamicLayer",
            "ArriveDest"
        )
    }

    /**
     * 状态组件是否可被点击
     */
    override fun isClickable(): Boolean {
        return true
    }

    fun getPanelView(): View? {
        return getView()
    }

    /**
     * The J-mode check wins: with showLiveData true and shouldShow true the result is still GONE.
     * A missing PanelViewModel or null value counts as not shown.
     */
    override fun getVisibility(orientation: Int): Int {
        val viewModel = uiContext.getUiModel(PanelViewModel::class.java)
        val isShowJPanelView = viewModel?.showLiveData()?.value == true
        if (isShowJPanelView) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.debug(getLogTag(), "getVisibility: isShowJPanelView")
            }
            return View.GONE
        }
        if (!shouldShow) {
            return View.GONE
        }
        return View.VISIBLE
    }

    override fun onCreateView(
        parentView: ViewGroup,
        index: Int,
        context: Context,
        forceLayout: Boolean
    ): View {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.debug("RGNEChargePanelItem", "onCreateView: $index, $forceLayout")
        }
        // 添加这个view到bucket上
        if (parkTopPanel == null) {
            parkTopPanel = ParkTopPanel(uiContext)
        }
        val view = parkTopPanel!!.createView(
            context, parentView, index, forceLayout
        )
        // Replaces any layout params createView set, so the size always comes from
        // createLayoutParams.
        view.layoutParams = createLayoutParams(index, forceLayout)
        return view
    }

    override fun setVisible(visible: Boolean) {
        super.setVisible(visible)
        // Keeps the inner panel's visibility in step with the bucket item's.
        parkTopPanel?.setVisible(visible)
    }

    /**
     * A null or false value gives shouldShow false. Visibility is refreshed before the data is
     * set, and data plus the event are sent only when the flag is true.
     */
    private val observer = Observer<Boolean> {
        shouldShow = it == true
        this@ParkTipPanelItem.refreshVisible()
        if (shouldShow) {
            parkTopPanel?.setData(viewModel?.parkingInfo)
            reportComponentEvent()
        }
    }

    private fun reportComponentEvent() {
        val eventLogger =
            uiContext.eventLogger.forComponent("RGBucketGroupComponent")
        eventLogger.event(2010).send()
    }

    /**
     * Reloads parkingInfo each time the item becomes visible, so the panel shows current data even
     * if it was hidden when the value changed.
     */
    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        if (visibility == View.VISIBLE) {
            parkTopPanel?.setData(viewModel?.parkingInfo)
            reportComponentEvent()
        }
    }

    override fun getOnLongClickListener(): View.OnLongClickListener {
        return View.OnLongClickListener {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.debug("RGAlongRecommendPanelItem", "[getOnLongClickListener]")
            }
            // The flag is written before the dialog opens, so it is stored even if the user
            // cancels.
            uiContext.preferenceService?.putBoolean(
                "has_long_click", true
            )
            val buffer = StringBuffer()
                .append(uiContext.getString(R.string.bnav_close_panel_tips))
                .append(uiContext.getString(R.string.bnav_close_panel_dest_park))
                .append(uiContext.getString(R.string.bnav_close_panel_end))
            // Confirm switches the destination-parking recommendation off through
            // RGSettingsService; cancel and dismiss do nothing. If that service is absent the safe
            // cast yields null and confirm has no effect.
            CommonDialog.create().setWidth(150)
                .setHeight(100).setIcon(
                    ViewUtils.getDrawable(
                        R.drawable.nsdk_notification_fail
                    )
                ).setMessage(
                    buffer.toString()
                ).setDuration(20000)
                .setCancelable(true).setCanceledOnTouchOutside(
                    true
                ).setConfirmText(uiContext.getString(R.string.nsdk_string_common_alert_confirm))
                .setCancelText(uiContext.getString(R.string.nsdk_string_common_alert_cancel))
                .setListener(object : MapModeSubview3.SubViewListener {
                    override fun onConfirm() {
                        (uiContext.getLogicService("RGSettingsService") as RGSettingsService<*>?)?.updateDestParkRecommendSwitch(false)
                    }

                    override fun onCancel() {
                    }

                    override fun onDismiss() {
                    }
                }).show()
            // Returning true consumes the long click so no ordinary click follows.
            true
        }
    }

    /**
     * index and forceLayout are not read; width and height come from the 120dp and 80dp dimens,
     * looked up under the "common_panel" key of the UI adapter service.
     */
    private fun createLayoutParams(index: Int, forceLayout: Boolean): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(
            uiContext.uiAdapterService.queryDimen(
                "common_panel",
                R.dimen.navi_dimens_120dp,
            ),
            uiContext.uiAdapterService.queryDimen(
                "common_panel",
                R.dimen.navi_dimens_80dp,
            )
        )
    }

    override fun observeData() {
        // Without an owner nothing is observed and shouldShow keeps its initial value.
        val lifecycleOwner = owner ?: return
        viewModel?.panelVisibleLiveData
            ?.observe(lifecycleOwner, observer)
    }

    /**
     * Removes the same observer instance observeData added, so the two calls pair up.
     */
    override fun unobserveData() {
        viewModel?.panelVisibleLiveData
            ?.removeObserver(observer)
    }
}
